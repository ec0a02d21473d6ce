/*
 * Starts a video call screen once the camera, microphone and storage permissions are granted.
 * After the grant it checks the network and remote uid, may auto-accept, loads the remote user in
 * the background and binds the local preview. A caller then joins the channel and shows the
 * inviting layout; a callee starts the ringtone, a periodic vibration tick and a received-call
 * report to the server. Denial or a do-not-ask-again result shows a toast and ends the call.
 */
package com.obvovik.lanling.feature.videocall.controller

import app.room.effect.putString
import android.Manifest
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import e.i0.app.config.ApiUrls
import app.core.ui.feature.audio.focus.StringTaskRunnable
import app.audio.focus.VideoCallResultCallback
import app.moment.photo.CollectionUtils
import app.av.agora.CallManager
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop
import java.util.concurrent.TimeUnit

suspend fun VideoCallViewController.initPermissions() {
    // The task starts from the default camera and record set, and the three permissions below are
    // added to it.
    val task = Task(fragmentActivity, Permission.defaultCameraRecord)
    task.addPermissions(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    task.onGranted {
        // Without a network connection the call ends at once and none of the setup below runs.
        if (!CollectionUtils.isNetworkConnected(CommonUtils.getAppContext())) {
            finishCall()
        } else {
            // An empty remote uid leaves nobody to call or answer, so the call ends and
            // return@onGranted skips the rest.
            if (TextUtils.isEmpty(remoteUid)) {
                finishCall()
                return@onGranted
            }
            // With autoPick set the call is accepted immediately; the ringtone, preview and layout
            // setup below still run afterwards.
            if (autoPick) {
                acceptCall()
            }
            // Captured in a local so both the background action and the completion callback use
            // the uid read at this moment.
            val uid = remoteUid
            // Runs StringTaskRunnable(uid) on the schedulers from applySchedulers and binds the
            // remote user once it completes; the disposable is stored in ringtoneDisposable.
            ringtoneDisposable =
                Completable.fromAction(StringTaskRunnable(uid))
                    .compose { CommonUtils.applySchedulers(it) }
                    .subscribe { bindRemoteUser(uid) }

            // The microphone starts muted for both caller and callee.
            CallManager.engine.setMicMuted(true)
            // This cast is not optional: it throws if local_video_container is missing or is not a
            // FrameLayout, unlike the nullable casts below.
            val fl = fragmentActivity.findViewById<View>(R.id.local_video_container) as FrameLayout
            //绑定本地视图
            CallManager.engine.setLocalView(fl)
            //开始计时
            callStartTime = System.currentTimeMillis()
        // isCaller selects the outgoing path; the else branch handles an incoming call.
        if (isCaller) {
            //主动呼叫人
            callParams?.let {
                //加入频道
                CallManager.engine.joinCall(it, VideoCallResultCallback(this))
                // The ringtone plays only when callParams is non-null; with null params the caller
                // neither joins nor rings.
                playRingtone()
            }
            // Nullable casts let a layout without these views skip the text and visibility updates
            // instead of crashing.
            val voiceStatus =
                fragmentActivity.findViewById<View>(R.id.voice_status) as TextView?
            voiceStatus?.text = fragmentActivity.getString(com.weldeto.haitangjiaoyou.R.string.video_call_inviting)
            val voiceCallLayout =
                fragmentActivity.findViewById<View>(R.id.voice_call_layout) as Group?
            voiceCallLayout?.visibility = View.VISIBLE
            // This lookup is not null-checked, so both caller and callee layouts must contain
            // waiting_text.
            fragmentActivity.findViewById<TextView>(R.id.waiting_text).setText(com.weldeto.haitangjiaoyou.R.string.video_just_wait_for_a_moment)
        }
        else {//被叫状态
            // The callee rings right away; no channel is joined on this path in this function.
            playRingtone()
            //每6秒回调一次
            val interval = Flowable.interval(
                0L,
                6L,
                TimeUnit.SECONDS
            )
            // Ticks that arrive faster than the main thread handles them are dropped rather than
            // buffered; the disposable is stored in shieldTimerDisposable.
            shieldTimerDisposable =
                FlowableOnBackpressureDrop(interval).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Each tick's count is passed on; errors go to logError so the stream has an
                    // error handler.
                    vibrateOnRing(it)
                }, { logError(it) })


            val voiceStatus =
                fragmentActivity.findViewById<View>(R.id.voice_status) as TextView?
            voiceStatus?.text = fragmentActivity.getString(com.weldeto.haitangjiaoyou.R.string.video_call_invited)
            val voiceReceiveLayout =
                fragmentActivity.findViewById<View>(R.id.voice_receive_layout) as Group?
            voiceReceiveLayout?.visibility = View.VISIBLE
            fragmentActivity.findViewById<TextView>(R.id.waiting_text).setText(com.weldeto.haitangjiaoyou.R.string.video_answer_this_call_right_now)
            //埋点
            callParams?.getFuid()?.let { fuid ->
                CommonUtils.logBundleWrapper(
                    CommonUtils.createBundleWrapper("video_call_receiver_enter").apply { putString("fromUid", fuid) }
                )
            }
            // Tells the server the call reached this device by posting the channel id and the
            // caller's fuid; the request is enqueued with no result handling in this function.
            callParams?.let {
                val channelId = it.channelId
                val fuid = it.getFuid()
                val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.VIDEO_CALL_RECEIVED_URL)
                requestData.addPostData("channelId", channelId)
                requestData.addPostData("uid", fuid)
                request.enqueue()
            }
        }
    }
    }
    // Denial and the do-not-ask-again case both show the same toast, asking the user to check
    // whether permissions are enabled, and end the call.
    task.onDenied {
        ToastHelper.getInstance().showToast("请检查权限是否开启", true)
        finishCall()
    }
    task.onHoldDoNotAskAgain {
        ToastHelper.getInstance().showToast("请检查权限是否开启", true)
        finishCall()
    }
    // None of the callbacks above run until request() is called, so they must be registered before
    // this line.
    task.request()
}
