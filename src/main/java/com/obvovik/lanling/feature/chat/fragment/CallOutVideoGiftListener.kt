/*
 * Video option handler for when calls are gated behind gifts. It logs video_call_click with the
 * source read at tap time and records a try_launch_video attempt for the dialog's current user. It
 * then shows a toast asking for gifts instead of starting a call.
 */
package com.obvovik.lanling.feature.chat.fragment

import app.chat.calldialog.ChatCallOutDialogFragment
import android.view.View
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import app.user.UserSession
import com.obvovik.base.model.User
import e.i0.app.init.ToastHelper
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import kotlin.jvm.internal.Ref

class CallOutVideoGiftListener(private val from: Ref.ObjectRef<String>):(View)->Unit {

    override fun invoke(v: View) {
        val clickWrapper = CommonUtils.createBundleWrapper("video_call_click")
        CommonUtils.putStringParam(clickWrapper, "from", from.element)
        CommonUtils.logBundleWrapper(clickWrapper)
        val user:User?=ChatCallOutDialogFragment.currentUser
        // The target uid is null when the dialog has no current user.
        VideoCallData.postCallEvent(UserSession.getInstance().uid, user?.uid, from = "call", eventName = "try_launch_video")
        ToastHelper.getInstance().showToastRes(R.string.video_give_me_some_gifts_i_may_answer_your_call)
    }
}
