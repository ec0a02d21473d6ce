/*
 * Adds no fields to its base class; the type alone tells listeners which response arrived.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class BlackUserEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData)
