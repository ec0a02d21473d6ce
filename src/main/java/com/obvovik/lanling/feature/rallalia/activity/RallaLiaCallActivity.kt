/*
 * Runs a one-to-one call screen whose state lives in a RallaLiaCallController created in onCreate
 * and driven from the activity's lifecycle callbacks. onStart calls CallManager.startCall and
 * onStop calls CallManager.stopCall, so the two stay paired across visibility changes. The
 * notifier's startCall runs in onStop and its stopCall runs in onResume and onDestroy. onDestroy
 * tears down the controller's subscriptions, timer, renderer listener and call state.
 */
package com.obvovik.lanling.feature.rallalia.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Chronometer
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import com.obvovik.lib_av.AudioStateManager
import app.util.CommonUtils
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import app.media.focus.RallaLiaCallController
import app.rallalia.notification.RallaLiaNotifier
import app.av.agora.CallManager
import app.av.agora.SingletonHolder
import e.i0.app.init.ActivityHolder
import executor.MainHandler

class RallaLiaCallActivity : ToolbarActivity() {
    private var callController: RallaLiaCallController? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(R.layout.video_match_activity)
        setDarkStatusBar()
        // The controller is assigned only here; if this has not run, every other callback skips
        // its work through the ?.apply null check.
        callController = RallaLiaCallController(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        callController?.apply {
            // Disposes the controller's six subscriptions before its own onDestroyed runs; the
            // leading null is passed through as given.
            CommonUtils.disposeAll(
                null,
                pendingDisposable,
                networkStatusDisposable,
                coinCountDownDisposable,
                faceDetectCountDisposable,
                connectTimeoutDisposable,
                timeoutDisposable
            )
            onDestroyed()
            fragmentActivity.findViewById<Chronometer?>(com.obvovik.lanling.R.id.voice_call_timer)?.stop()
            SingletonHolder.instance.getRenderer()?.setOnTrackStatusChangedListener(null)
            networkStatusSubject?.onComplete()
            CallManager.instance.resetCall()
            RallaLiaNotifier.instance.stopCall()
            // The beauty effect is released 1500 ms later on the main handler, after the renderer
            // listener is cleared and the call is reset.
            MainHandler.handler.postDelayed(
                { RallaLiaCallController.releaseBeautyEffect() },
                1_500L
            )
        }
    }

    override fun onResume() {
        super.onResume()
        callController?.apply {
            // The controller's activity reference is refreshed from ActivityHolder each time the
            // screen returns to the foreground.
            activity = ActivityHolder.getInstance().activity
            RallaLiaNotifier.instance.stopCall()
        }
    }

    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
        callController?.apply {
            CallManager.instance.startCall()
            callParams?.apply {
                // Only the caller posts the can_launch_video event; both sides then record the
                // "audio_single_waiting" state with the params as JSON.
                if (isCaller) {
                    VideoCallData.postCallEvent(
                        UserSession.getInstance().uid,
                        toUser.uid,
                        channelId,
                        fragmentActivity.intent.getStringExtra("scene"),
                        "match",
                        eventName = "can_launch_video"
                    )
                }
                AudioStateManager.updateCurrentAudioState(
                    AudioStateManager.AudioState("audio_single_waiting", toJson())
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The empty body with no super call means the back key does not finish this screen.
     */
    override fun onBackPressed() {
        // do nothing
    }

    override fun onStop() {
        super.onStop()
        callController?.apply {
            // The notifier's startCall runs only when callId is non-empty and the single audio
            // state is ongoing; CallManager.stopCall runs in every case.
            if (!TextUtils.isEmpty(callId) && AudioStateManager.isAudioSingleOngoing()) {
                callParams?.let {
                    RallaLiaNotifier.instance.startCall(it, isCaller, false)
                }
            }
            CallManager.instance.stopCall()
        }
    }
}
