/*
 * Carries the apply-match response and parses its JSON into CallParams once, when the event is
 * built.
 */
package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.JsonData

/**
 * 参与匹配的回调
 */
class LorsaFenApplyMatchEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val callParams = CallParams.fromJson(jsonData)
}
