/*
 * Reads a sollatix result and, when no verify-and-voice dialog is requested, queues a success
 * toast.
 */
package com.obvovik.lanling.event.coin

import android.text.TextUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.BaseJsonEvent
import e.i0.app.init.ToastHelper
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData
import executor.MainHandler

class CoinSollatixEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val uid: String
    val showVerifyAndVoiceDialog: Boolean
    var giftKey: String?

    init {
        uid = jsonData.optString("uid")
        showVerifyAndVoiceDialog = jsonData.optBoolean("showVerifyAndVoiceDialog")
        giftKey = jsonData.optString("giftKey")
        // Shows the toast only when the dialog flag is false and both uid and giftKey are
        // non-empty. TextUtils.isEmpty treats null as empty too. Posting to MainHandler runs the
        // toast later instead of inside the constructor.
        if (!showVerifyAndVoiceDialog && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(giftKey)) {
            MainHandler.handler.post { ToastHelper.getInstance().showToast(CommonUtils.getStringRes(R.string.sollatix_success_toast), true) }
        }
    }
}
