/*
 * Voice counterpart of the video click handler. It logs voice_call_click with the source read at
 * tap time. If a call is already running, it shows a busy toast; otherwise it enqueues an intimacy
 * check with where set to the voice-call type for the dialog's current user. Unlike the video
 * handler, the busy path records no try_launch_video attempt.
 */
package com.obvovik.lanling.feature.chat.fragment

import app.chat.calldialog.ChatCallOutDialogFragment
import android.view.View
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import e.i0.app.init.ToastHelper
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.feature.chat.data.intimacy.IntimacyData
import com.obvovik.lib_av.AudioStateManager
import kotlin.jvm.internal.Ref

class CallOutVoiceClickListener(private val from: Ref.ObjectRef<String>):(View)->Unit {

    override fun invoke(v: View) {
        val clickWrapper = CommonUtils.createBundleWrapper("voice_call_click")
        CommonUtils.putStringParam(clickWrapper, "from", from.element)
        CommonUtils.logBundleWrapper(clickWrapper)
        if (AudioStateManager.isCalling()) {
            val wrapper = CommonUtils.createBundleWrapper("chat_call_icon_click")
            CommonUtils.putStringParam(wrapper, "result", "calling")
            CommonUtils.logBundleWrapper(wrapper)
            ToastHelper.getInstance().showToastRes(R.string.call_is_calling_toast)
        } else {
            // A null current user skips the request, so the tap ends after logging.
            val user = ChatCallOutDialogFragment.currentUser
            user?.let {
                val type = IntimacyData.WHERE.VOICE_CALL.type
                val uid = it.uid
                val request = JsonEventRequest(ChatCallOutDialogFragment.LOCK, CheckIntimacyEvent::class.java)
                val requestData = request.requestData
                // Set before enqueue so the request is flagged to post its event on failure as
                // well.
                request.setPostEventWhenFail(true)
                requestData.setRequestUrl(ApiUrls.checkIntimacyUrl)
                requestData.addQueryData("where", type)
                requestData.addQueryData("toUid", uid)
                request.enqueue()
            }
        }
    }
}
