/*
 * Reads whether a verify-and-voice dialog is needed and, when it is not, toasts a send-success
 * message.
 */
package com.obvovik.lanling.event.sollatix

import e.i0.app.init.ToastHelper
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData
import executor.MainHandler

/**
 *  des:疯狂认识（批量打招呼结果）
 **/
class ValriFenBatchEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val showVerifyAndVoiceDialog:Boolean
    init {
        showVerifyAndVoiceDialog = jsonData.optBoolean("showVerifyAndVoiceDialog")
        if(!showVerifyAndVoiceDialog){
            // Posting through MainHandler runs the toast on the main thread, whichever thread
            // parses the response.
            MainHandler.handler.post {
                ToastHelper.getInstance().showToast("消息发送成功", true)
            }
        }

    }

}
