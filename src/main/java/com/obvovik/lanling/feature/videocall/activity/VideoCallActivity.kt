/*
 * Hosts a one-to-one video call screen and hands its work to a VideoCallViewController created in
 * onCreate, then drives that controller from the lifecycle callbacks. onStart starts the call
 * through CallManager, logs a caller or callee event and sets the shared audio state to waiting.
 * onStop shows a call notification when a remote party is present, and stops the call if the
 * screen is only leaving the foreground. onResume stops the call service, and onDestroy tears down
 * timers, ringtone, notification and gift animation before resetting the call.
 */
package com.obvovik.lanling.feature.videocall.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.Chronometer
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.chat.VideoCallInfoRefreshEvent
import com.obvovik.lanling.feature.videocall.controller.VideoCallViewController
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import com.obvovik.lanling.feature.videocall.util.VideoCallNotificationUtils
import com.obvovik.lib_av.AudioStateManager
import e.i0.app.init.ActivityHolder
import app.core.feature.page.videocall.VideoCallActivityHolder
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import app.av.agora.CallManager
import executor.MainHandler

class VideoCallActivity : ToolbarActivity() {

    var viewController: VideoCallViewController? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        // FLAG_SECURE keeps the call window out of screenshots and non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.video_call_activity)
        // The screen in front until now is the one the call returns to.
        VideoCallActivityHolder.currentActivity = ActivityHolder.getInstance().getActivity()
        viewController = VideoCallViewController(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewController?.apply {
            disposeTimers()
            netStatusSubject?.onComplete()
            releaseRingtone()
            // The chronometer is looked up through the controller's fragmentActivity and may be
            // absent, hence the safe call.
            val chronometer = fragmentActivity.findViewById<Chronometer>(LanlingR.id.voice_calling_time)
            chronometer?.stop()
            VideoCallNotificationUtils.getInstance().stopCallService()
            // The dismissal is delayed by 1500 ms on the main handler, so it runs after this
            // activity has already been destroyed.
            MainHandler.handler.postDelayed({ VideoCallViewController.dismissCallNotification() }, 1500L)
            clearGiftAnimation()
            CallManager.instance.resetCall(connected)
        }
        // Posted even when viewController is null, after all the controller cleanup above.
        VideoCallInfoRefreshEvent().post()
    }

    /**
     * Left empty so the back key cannot leave the call screen.
     */
    override fun onBackPressed() {
        // do nothing
    }

    override fun onResume() {
        super.onResume()
        viewController?.apply {
            // Points the controller at whatever activity ActivityHolder reports as current, which
            // need not be this one.
            activity = ActivityHolder.getInstance().getActivity()
            VideoCallNotificationUtils.getInstance().stopCallService()
        }
    }

    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
        viewController?.apply {
            CallManager.instance.startCall()
            callParams?.apply {
                // The caller takes the sender uid from the session, and the callee takes it from
                // fromUser. Scene and logFrom come from the launching intent and may be null.
                if (isCaller) {
                    VideoCallData.postCallEvent(
                        UserSession.getInstance().uid,
                        toUser.uid,
                        channelId,
                        fragmentActivity.intent.getStringExtra("scene"),
                        fragmentActivity.intent.getStringExtra(
                            "logFrom"
                        ),
                        eventName = "can_launch_video"
                    )
                } else {
                    VideoCallData.postCallEvent(
                        fromUser.uid,
                        toUser.uid,
                        channelId,
                        fragmentActivity.intent.getStringExtra("scene"),
                        fragmentActivity.intent.getStringExtra(
                            "logFrom"
                        ),
                        eventName = "another_pop_video"
                    )
                }

                // Runs on every start, including a return from the background, with callParams
                // serialised as the state's payload.
                AudioStateManager.updateCurrentAudioState(
                    AudioStateManager.AudioState(
                        "audio_single_waiting",
                        toJson()
                    )
                )
            }
        }

    }

    override fun onStop() {
        super.onStop()
        viewController?.apply {
            // A notification is shown only when a remote uid is known and the audio-single state
            // reports ongoing.
            if (!TextUtils.isEmpty(remoteUid)
                && AudioStateManager.isAudioSingleOngoing()
            ) {
                callParams?.apply {
                    VideoCallNotificationUtils.getInstance()
                        .showCallNotification(this, isCaller, false)
                }

            }
            // If the activity is not finishing, the screen is only going to the background. A
            // finishing screen leaves the cleanup to resetCall in onDestroy.
            if (!fragmentActivity.isFinishing) {
                CallManager.instance.stopCall()
            }
        }
    }

}
