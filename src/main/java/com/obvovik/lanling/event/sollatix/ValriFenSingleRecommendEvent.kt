/*
 * Parses the response to a single-chat start request into a User and CallParams, each built by its
 * own fromJson from the user and callParams objects.
 */
package com.obvovik.lanling.event.sollatix

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.JsonData

/**
 * des:启动单聊请求（返回）
 **/
class ValriFenSingleRecommendEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    val callParams: CallParams
    val user:User
    init {
        user = User.fromJson(jsonData.optJson("user"))
        val callParamsJson  = jsonData.optJson("callParams")
        callParams = CallParams.fromJson(callParamsJson)
    }
}
