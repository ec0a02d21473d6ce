/*
 * Adds no fields of its own; any response data stays with the BaseJsonEvent base.
 */
package com.obvovik.lanling.event.chat.intimacy

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class CloseIntimacyAlertEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
}
