/*
 * Runs the waiting screen for a video match, from sending the match request to either starting a
 * call or leaving the queue. One second after creation it sends the apply request. Its result
 * either launches the call at once or starts waiting, which adds a queue check every 30 seconds,
 * rank polling every 5 seconds and a 5-minute quit timer. Every response arrives as a bus event
 * and is matched to this screen through the shared requestTag. mMatchStatus records how far the
 * match got, and onDestroy reads it to decide between logging and sending an exit request.
 */
package com.obvovik.lanling.feature.rallalia.activity

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.annotation.Keep
import androidx.constraintlayout.widget.Group

import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import app.user.UserSession
import e.i0.app.config.ApiUrls
import app.image.AvatarBinder
import app.rallalia.notification.RallaLiaNotifier
import app.rallalia.request.MatchApplyRequestHandler
import app.rallalia.request.RallaLiaRequests
import app.base.dialog.PriorityDialogFragment
import app.base.dialog.ToolbarActivity
import app.util.CommonUtils

import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.rallalia.RallaLiaApplyMatchEvent
import com.obvovik.lanling.event.rallalia.RallaLiaCurrentRankEvent
import com.obvovik.lanling.event.rallalia.RallaLiaCurrentRateEvent
import com.obvovik.lanling.event.rallalia.RallaLiaExitMatchEvent
import com.obvovik.lanling.event.rallalia.RallaLiaIsInQueueEvent
import com.obvovik.lanling.event.rallalia.RallaLiaReceiveEvent
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import com.obvovik.lanling.router.Router
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import app.permission.PermissionUtils.NetworkChecker

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class RallaLiaWaitingActivity : ToolbarActivity(), PriorityDialogFragment.DismissListener {
    /**
     * Set only when the apply response says to keep waiting; while it stays 0,
     * logEventForExitRequestStart reports a wait_time of 0.
     */
    private var mWaitStartTime = 0L
    /**
     * Created by playRingtone and released and set to null by closeRingtone, so each resume builds
     * a fresh player.
     */
    private var mRingtoneMediaPlayer: MediaPlayer? = null
    /**
     * Cycles 0, 1, 2. The first subtitle tick fires immediately and increments before reading, so
     * subtitle 1 is shown first, then 2, 0, 1, and so on.
     */
    private var mSubtitleIndex = 0
    /**
     * 0 means no apply result yet, 1 means waiting in the queue, 2 means a call was handed off,
     * and 3 means the exit request succeeded; logEventForExitBeforeMatch acts only on 0 and 1.
     */
    private var mMatchStatus = 0
    /**
     * The queue and rank pollers are not tied to the lifecycle, so dispose() must cancel them
     * through these fields.
     */
    private var mIsInQueueDisposable: Disposable? = null
    private var mRankDisposable: Disposable? = null
    /**
     * Refreshed from ActivityHolder on every resume.
     */
    private var mMainTaskTopActivity: Activity? = null
    /**
     * One object identity shared by every request this screen sends; handlers drop events carrying
     * any other tag.
     */
    private val requestTag = Any()

    companion object {
        // Used as the modulus for mSubtitleIndex, so it has to equal the number of entries in each
        // subtitle map.
        const val subtitleCount = 3

        // The subtitle map is picked on every tick from the current user's gender and keyed by
        // mSubtitleIndex.
        val maleSubtitleMap = mapOf(
                0 to AppR.string.voice_match_waiting_male_subtitle_0,
                1 to AppR.string.voice_match_waiting_male_subtitle_1,
                2 to AppR.string.voice_match_waiting_male_subtitle_2
        )

        val femaleSubtitleMap = mapOf(
                0 to AppR.string.voice_match_waiting_female_subtitle_0,
                1 to AppR.string.voice_match_waiting_female_subtitle_1,
                2 to AppR.string.voice_match_waiting_female_subtitle_2
        )
    }

    /**
     * Stamped on every successful apply response, whether it starts waiting or launches a call;
     * logMatchExit measures from it.
     */
    private var matchAppliedStartTime: Long = 0
    /**
     * Becomes true when the one-second delay fires, just before the apply request is built.
     */
    private var matchStartDelayPassed: Boolean = false

    /**
     * Tapping back disables the button until either the exit succeeds or an ErrorMessageEvent with
     * this tag enables it again.
     */
    private fun initBind() {
        CommonUtils.setOnClickListener(findViewById<Button>(R.id.back)) {
            findViewById<Button>(R.id.back).isEnabled = false
            exit("back")
            RallaLiaRequests.exitMatch(requestTag)
        }
        // When the ripple's animated fraction times 100 reaches 99.92, progress jumps back to
        // 0.0197, so the repeating segment never replays the first part of the animation.
        findViewById<LottieAnimationView>(R.id.ripple).addAnimatorUpdateListener {
            if (it.animatedValue as Float * 100 >= 99.92f) {
                findViewById<LottieAnimationView>(R.id.ripple).progress = 0.0197F
            }
        }
    }

    /**
     * Only logs and sends the request; the screen closes when a successful RallaLiaExitMatchEvent
     * comes back.
     */
    private fun exit(reason: String) {
        logEventForExitRequestStart(reason)
        RallaLiaRequests.exitMatch(requestTag)
    }

    /**
     * If a call is already active, the screen shows a toast and finishes before any timer or
     * request is set up. Missing extras fall back to "" for from and the match type, and to
     * "unknown" for the pay mode.
     */
    private fun initData() {
        if (AudioStateManager.isInCall()) {
            ToastHelper.getInstance().showToastRes(AppR.string.call_is_calling_toast)
            finish()
            return
        }
        val from = intent.getStringExtra("from") ?: ""
        var payMode = "unknown"
        intent.getStringExtra("pay_mode")?.let {
            payMode = it
        }
        var matchType = ""
        intent.getStringExtra("av_match_type")?.let {
            matchType = it
        }
        val enterBundle = CommonUtils.createBundleWrapper("video_match_waiting_enter")
        CommonUtils.putStringParam(enterBundle, "from", from)
        CommonUtils.putStringParam(enterBundle, "mode", payMode)
        CommonUtils.putStringParam(enterBundle, "oder_type", matchType)
        CommonUtils.logBundleWrapper(enterBundle)
        AvatarBinder.bindAvatar(findViewById<UserAvatarDraweeView>(R.id.avatar), UserSession.getInstance().user, 96,
                borderWidth = 2, borderColor = AppR.color.user_info_avatar_border)

        // The apply request goes out one second after entry. isPostEventWhenFail makes a failed
        // request still deliver RallaLiaApplyMatchEvent, so its failure branch runs.
        CommonUtils.disposeOnLifecycleOwner(
                Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Marks the request phase as started, which logMatchExit uses to tell
                            // an exit before the request from one after it.
                            matchStartDelayPassed = true
                            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_match_request_start"))
                            val requestTag = requestTag
                            val request = JsonEventRequest(requestTag, RallaLiaApplyMatchEvent::class.java)
                            val requestData = request.requestData
                            request.setPostEventWhenFail(true)
                            requestData.requestUrl = ApiUrls.applyMatchUrl
                            request.requestHandler = MatchApplyRequestHandler(requestTag)
                            request.enqueue()
                        },
                this
        )
        // With an initial delay of 0 the first subtitle appears at once, then every 3 seconds; the
        // subscription is disposed through the lifecycle owner.
        CommonUtils.disposeOnLifecycleOwner(
                Observable.interval(0, 3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Example: an index of 2 becomes (2 + 1) % 3 = 0.
                            mSubtitleIndex = (mSubtitleIndex + 1) % subtitleCount
                            val subtitleStringRes =
                                    (if (UserSession.getInstance().user.isMale()) maleSubtitleMap else femaleSubtitleMap)[mSubtitleIndex]
                            // A lookup in a Kotlin map returns a nullable value, so a missing key
                            // leaves the current text unchanged.
                            if (subtitleStringRes != null) {
                                findViewById<TextView>(R.id.subtitle).setText(subtitleStringRes)
                            }
                        },
                this
        )
        // The rate is requested once per entry, and its answer fills the rate group in the
        // RallaLiaCurrentRateEvent handler.
        run { // get current rate
            val requestTag = requestTag
            val request = JsonEventRequest(requestTag, RallaLiaCurrentRateEvent::class.java)
            request.requestData.requestUrl = ApiUrls.currentRateUrl
            request.enqueue()
        }
    }

    /**
     * Binds one handler object to this activity, and every callback runs on the main thread. The
     * binding happens before initData, so the rate request it sends right away already has a
     * subscriber.
     */
    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RallaLiaExitMatchEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                if (event.isFailed) {
                    CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_match_exit_request_failure"))
                } else {
                    // Status 3 makes onDestroy skip both the log and a second exit request.
                    mMatchStatus = 3
                    CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_match_exit_request_success "))
                    finishAndRemoveTask()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RallaLiaReceiveEvent) {
                mMatchStatus = 2
                processCall(event.callParams)
                finishAndRemoveTask()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RallaLiaIsInQueueEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                // Only a response saying the user is out of the queue closes the screen; an
                // in-queue answer changes nothing.
                if (event.isInQueue.not()) {
                    finishAndRemoveTask() // no longer in the server's queue, exit
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: ErrorMessageEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                // Lets the user tap back again after a failed request.
                findViewById<Button>(R.id.back).isEnabled = true
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RallaLiaApplyMatchEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                // On failure the pollers are cancelled and a call event is posted with only the
                // caller's uid; the screen stays open.
                if (event.isFailed) {
                    dispose()
                    VideoCallData.postCallEvent(UserSession.getInstance().uid, from = "match", eventName = "try_launch_video")
                    return
                }
                matchAppliedStartTime = System.currentTimeMillis()
                // Invalid call params mean no partner was found yet, so the screen starts waiting.
                // Status 1 makes onDestroy send an exit request with the reason kill_app.
                if (event.callParams.isInvalid) {
                    // waiting
                    mWaitStartTime = System.currentTimeMillis()
                    mMatchStatus = 1
                    waitingMatch()
                    VideoCallData.postCallEvent(UserSession.getInstance().uid, event.callParams.toUser.uid, event.callParams.channelId, from = "match", eventName = "try_launch_video")
                } else {
                    // launch call
                    closeRingtone()
                    // A valid partner is found: the ringtone stops, the task finishes, and the
                    // call screen opens with true as the third argument, where processCall passes
                    // false.
                    mMatchStatus = 2
                    finishAndRemoveTask()
                    var payMode = "unknown"
                    intent.getStringExtra("pay_mode")?.let {
                        payMode = it
                    }
                    var matchType = ""
                    intent.getStringExtra("av_match_type")?.let {
                        matchType = it
                    }
                    Router.getInstance().startRallaLiaCall(this@RallaLiaWaitingActivity, event.callParams, true, payMode, matchType)
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RallaLiaCurrentRankEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                // Fills the rank placeholder with the polled result and shows the view, which
                // stays visible after the first response.
                findViewById<TextView>(R.id.rank_desc).text =
                        getString(AppR.string.video_match_waiting_rank_desc, event.result.toString())
                findViewById<TextView>(R.id.rank_desc).visibility = View.VISIBLE
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RallaLiaCurrentRateEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                // Hidden for male users and shown for all others; the rate is appended to a fixed
                // label.
                findViewById<Group>(R.id.groupRate).visibility = if (UserSession.getInstance().user.isMale) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.tvRate).text = "您过去30天好评率为：" + event.rate
            }
        })
    }

    /**
     * If the screen is on and the network is available, the call screen opens directly with the
     * call's scenario. Otherwise the notifier starts the call as callee with isGroupCall set to
     * true. The extras are read again with the same defaults as initData.
     */
    private fun processCall(params: CallParams) {
        val pm = CommonUtils.getAppContext().getSystemService(Context.POWER_SERVICE) as PowerManager
        if (pm.isInteractive && NetworkChecker.isAvailable()) {
            var payMode = "unknown"
            intent.getStringExtra("pay_mode")?.let {
                payMode = it
            }
            var matchType = ""
            intent.getStringExtra("av_match_type")?.let {
                matchType = it
            }
            Router.getInstance().startRallaLiaCall(this, params, false, payMode, matchType, params.scenario)
        } else {
            RallaLiaNotifier.startCall(
                    params,
                    isCaller = false,
                    isGroupCall = true
            )
        }
    }

    /**
     * Runs only after an apply response with invalid call params.
     */
    private fun waitingMatch() {
        checkIsInQueue()
        startQuitTimer()
        startRankTimer()
    }

    private fun checkIsInQueue() {
        // The first check runs 30 seconds after waiting starts, then every 30 seconds until
        // dispose().
        mIsInQueueDisposable = Observable.interval(30, 30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val requestTag = requestTag
                    val request = JsonEventRequest(requestTag, RallaLiaIsInQueueEvent::class.java)
                    val requestData = request.requestData
                    requestData.requestUrl = ApiUrls.checkInQueueUrl
                    request.enqueue()
                }
    }

    /**
     * After 5 minutes of waiting it sends an exit request with the reason timeout and shows a
     * toast; the screen still closes only when that exit succeeds.
     */
    private fun startQuitTimer() {
        CommonUtils.disposeOnLifecycleOwner(
                Observable.timer(5, TimeUnit.MINUTES)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            exit("timeout")
                            ToastHelper.getInstance().showToastRes(AppR.string.voice_match_waiting_timeout_toast)
                        }),
                this
        )
    }

    private fun startRankTimer() {
        // Cancels any earlier rank poller so that starting waitingMatch again never leaves two
        // running.
        if (mRankDisposable != null) {
            mRankDisposable!!.dispose()
        }

        // Asks for the rank at once, then every 5 seconds.
        mRankDisposable = Observable.interval(0, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val requestTag = requestTag
                    val request = JsonEventRequest(requestTag, RallaLiaCurrentRankEvent::class.java)
                    val requestData = request.requestData
                    requestData.requestUrl = ApiUrls.currentRankUrl
                    request.enqueue()
                }
    }

    /**
     * Runs in this order: layout, then click and animation bindings, then event handlers, then the
     * requests in initData.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(AppR.layout.video_match_waiting_activity)
        setDarkStatusBar()
        initBind()
        initEvent()
        initData()
    }

    /**
     * playRingtone returns early if a player is already playing.
     */
    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        super.onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
        mMainTaskTopActivity = ActivityHolder.getInstance().activity
        playRingtone()
    }

    /**
     * Pausing releases the player so that playRingtone can create a new one on resume.
     */
    override fun onPause() {
        super.onPause()
        closeRingtone()
    }

    private fun playRingtone() {
        if (mRingtoneMediaPlayer != null && mRingtoneMediaPlayer!!.isPlaying) {
            return
        }
        try {
            // MediaPlayer.create returns null when it cannot prepare the resource, which the safe
            // calls absorb; any thrown exception is only printed.
            mRingtoneMediaPlayer = MediaPlayer.create(CommonUtils.getAppContext(), AppR.raw.voice_match_waiting_raw)
            mRingtoneMediaPlayer?.isLooping = true
            mRingtoneMediaPlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every call is a safe call, so it has no effect when no player exists.
     */
    private fun closeRingtone() {
        mRingtoneMediaPlayer?.pause()
        mRingtoneMediaPlayer?.stop()
        mRingtoneMediaPlayer?.reset()
        mRingtoneMediaPlayer?.release()
        mRingtoneMediaPlayer?.setOnPreparedListener(null)
        mRingtoneMediaPlayer = null
    }

    /**
     * The empty body ignores the system back action, so leaving the queue goes through the
     * on-screen back button.
     */
    override fun onBackPressed() {

    }

    /**
     * Cancels the manually held pollers, then logs or sends an exit according to mMatchStatus.
     */
    override fun onDestroy() {
        super.onDestroy()
        dispose()
        logEventForExitBeforeMatch()
    }

    /**
     * Closing the priority dialog removes this whole task.
     */
    override fun onDismiss() {
        finishAndRemoveTask()
    }

    private fun dispose() {
        if (mRankDisposable != null) {
            mRankDisposable!!.dispose()
        }
        if (mIsInQueueDisposable != null) {
            mIsInQueueDisposable!!.dispose()
        }
    }

    /**
     * Example: with mWaitStartTime 90,500 ms in the past, the integer division reports a wait_time
     * of 90 seconds.
     */
    private fun logEventForExitRequestStart(reason: String) {
        val waitTime = if (mWaitStartTime == 0L)
            0L
        else
            System.currentTimeMillis() - mWaitStartTime
        val seconds: Long = waitTime / 1000
        val bundle = CommonUtils.createBundleWrapper("video_match_exit_request_start")
        CommonUtils.putLongParam(bundle, "wait_time", seconds)
        CommonUtils.putStringParam(bundle, "reason", reason)
        CommonUtils.logBundleWrapper(bundle)
    }

    private fun logEventForExitBeforeMatch() {
        // Statuses 2 and 3 match no branch, so nothing is logged or sent.
        when (mMatchStatus) {
            0 -> {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_match_exit_before_match"))
            }
            1 -> {
                // destroyed while still waiting for a match
                exit("kill_app")
            }
        }
    }

    /**
     * Logs an exit, using the reason back and the seconds since the apply response, once the
     * one-second delay has passed; before that it logs an exit before the match.
     */
    private fun logMatchExit() {
        if (matchStartDelayPassed.not()) {
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_match_exit_before_match"))
        } else {
            val matchWaitStartTime = matchAppliedStartTime
            val waitingMatchTime = System.currentTimeMillis() - matchWaitStartTime
            val seconds: Long = waitingMatchTime / 1000
            val bundle = CommonUtils.createBundleWrapper("video_match_exit_request_start")
            CommonUtils.putLongParam(bundle, "wait_time", seconds)
            CommonUtils.putStringParam(bundle, "reason", "back")
            CommonUtils.logBundleWrapper(bundle)
        }
    }
}
