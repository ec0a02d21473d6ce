/*
 * Handles a tap on the video-call option of the call-out dialog. It logs a video_call_click event
 * tagged with the source. Then it either stops because a call is already running, or enqueues an
 * intimacy check for the dialog's current user with where set to the video-call type. That check
 * is typed with CheckIntimacyEvent and tagged with the dialog's LOCK.
 */
package com.obvovik.lanling.feature.chat.fragment

import app.chat.calldialog.ChatCallOutDialogFragment
import android.view.View
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import app.user.UserSession
import com.obvovik.base.net.request.JsonEventRequest
import e.i0.app.init.ToastHelper
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.feature.chat.data.intimacy.IntimacyData
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import com.obvovik.lib_av.AudioStateManager
import kotlin.jvm.internal.Ref

class CallOutVideoClickListener(val from: Ref.ObjectRef<String>):(View)->Unit {

    override fun invoke(v: View) {
        val clickWrapper = CommonUtils.createBundleWrapper("video_call_click")
        // from.element is read on every tap rather than at construction, so later changes the
        // owner makes to the Ref are picked up.
        CommonUtils.putStringParam(clickWrapper, "from", from.element)
        CommonUtils.logBundleWrapper(clickWrapper)
        if(AudioStateManager.isCalling()){
            val wrapper = CommonUtils.createBundleWrapper("chat_call_icon_click")
            CommonUtils.putStringParam(wrapper, "result","calling")
            CommonUtils.logBundleWrapper(wrapper)
            ToastHelper.getInstance().showToastRes(R.string.call_is_calling_toast)
            val user = ChatCallOutDialogFragment.currentUser
            // The busy path still records a try_launch_video attempt; if no current user is set, a
            // null uid is passed.
            VideoCallData.postCallEvent(UserSession.getInstance().uid, user?.uid, from = "call", eventName = "try_launch_video")
        }else{
            val user = ChatCallOutDialogFragment.currentUser
            // With no current user, no request is made and the tap only logs.
            user?.let{
                val type = IntimacyData.WHERE.VIDEO_CALL.type
                val uid = it.uid
                val request = JsonEventRequest(ChatCallOutDialogFragment.LOCK, CheckIntimacyEvent::class.java)
                val requestData = request.requestData
                request.setPostEventWhenFail(true)
                requestData.setRequestUrl(ApiUrls.checkIntimacyUrl)
                requestData.addQueryData("where", type)
                requestData.addQueryData("toUid", uid)
                request.enqueue()
            }
        }
    }
}
