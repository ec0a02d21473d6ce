/*
 * One-String variant that ignores its argument, shows a permission-reminder toast, and posts a
 * call event from the current user to the chat partner in the controller's intent model.
 */
package com.obvovik.lanling.feature.chat.controller

import com.obvovik.lanling.feature.videocall.data.VideoCallData

import e.i0.app.init.ToastHelper

import app.user.UserSession

internal class CameraAudioPermissionDeniedStringAction(private val controller: ChatViewController) : Function1<String, Unit> {
    public override fun invoke(it: String) {
        ToastHelper.getInstance().showToast("请检查您的相机或录音权限是否开启", true)
        val uid: String? = controller.chatIntentModel?.user?.uid
        VideoCallData.postCallEvent(UserSession.instance.uid, uid, from = "call", eventName = "try_launch_video")
    }
}
