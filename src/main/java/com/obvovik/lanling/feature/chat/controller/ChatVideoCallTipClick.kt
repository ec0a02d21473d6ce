/*
 * Handles a tap on the video call tip. It passes two runnables to checkPermissionThen, which
 * decides which of them runs. doNext checks three cases in order: already in a call, no network,
 * and otherwise starting the call. cancelNext logs a without_permission result. The in-call and
 * without_permission paths both log a chat_video_call_tip_click event and post a try_launch_video
 * call event.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.moment.photo.CollectionUtils
import app.request.EventRequestFactory
import app.util.CommonUtils
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import com.obvovik.lib_av.AudioStateManager

internal fun ChatViewController.onVideoCallTipClick(it: View) {
    val doNext = Runnable {
        // The in-call check comes first, so a user already in a call gets the toast even while
        // offline.
        if (AudioStateManager.isInCall()) {
            val event = CommonUtils.createBundleWrapper("chat_video_call_tip_click")
            CommonUtils.putStringParam(event, "result", "calling")
            CommonUtils.logBundleWrapper(event)
            ToastHelper.getInstance().showToastRes(com.weldeto.haitangjiaoyou.R.string.call_is_calling_toast)
            VideoCallData.postCallEvent(
                    UserSession.getInstance().uid, chatIntentModel?.user?.uid,
                    from = "call", eventName = "try_launch_video")
        } else if (!CollectionUtils.isNetworkConnected(CommonUtils.getAppContext())) {
            EventRequestFactory.trackEvent("without_network", "result", "chat_video_call_tip_click", "result", "without_network")
        } else {
            // The call starts only when both the model and its user exist. If either is missing,
            // this branch does nothing, not even the success tracking.
            chatIntentModel?.let { model ->
                model.user?.let { user ->
                    EventRequestFactory.trackEvent("success", "result", "chat_video_call_tip_click", "result", "success")
                    presenter.startVideoCall(user, model)
                }
            }
        }

    }
    val cancelNext = Runnable {
        val event = CommonUtils.createBundleWrapper("chat_video_call_tip_click")
        CommonUtils.putStringParam(event, "result", "without_permission")
        CommonUtils.logBundleWrapper(event)
        VideoCallData.postCallEvent(
                UserSession.getInstance().uid, chatIntentModel?.user?.uid,
                from = "call", eventName = "try_launch_video")
    }
    checkPermissionThen(doNext, cancelNext)
}
