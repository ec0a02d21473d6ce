package com.obvovik.lanling.event.rallalia

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lib_av.datamodel.CallParams

import `in`.srain.cube.request.JsonData

class RallaLiaApplyMatchEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Call parameters are built from the response's data object.
     */
    val callParams = CallParams.fromJson(jsonData)
}
