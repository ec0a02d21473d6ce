/*
 * Response event for setting labels that keeps only the base tag and JSON.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class UserSetLabelEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData)
