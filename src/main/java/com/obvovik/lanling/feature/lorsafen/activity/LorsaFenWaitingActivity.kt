/*
 * Runs the waiting screen of a voice match: it asks the server to join the match, then polls the
 * queue rank and queue membership until a call is found, the wait times out or the user leaves.
 * After a one-second delay initData calls apply, and the reply comes back through the event
 * handler registered in initEvent. Replies tagged with this screen's requestTag drive mMatchStatus
 * and decide whether to open the call, keep waiting (waitingMatch starts three timers) or finish.
 * A looping ringtone plays while the screen is started, and a float window is handed the screen
 * when it stops. On destroy, the status picks between an analytics event and an exit request, and
 * the polls are disposed.
 */
package com.obvovik.lanling.feature.lorsafen.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.Keep
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.lorsafen.LorsaFenApplyMatchEvent
import com.obvovik.lanling.event.lorsafen.LorsaFenCurrentRankEvent
import com.obvovik.lanling.event.lorsafen.LorsaFenExitMatchEvent
import com.obvovik.lanling.event.lorsafen.LorsaFenIsInQueueEvent
import com.obvovik.lanling.event.lorsafen.LorsaFenReceiveEvent
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.lorsafen.VoiceCallFloatWindowManager
import com.obvovik.lanling.router.Router
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams
import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import e.i0.app.init.ActivityHolder
import app.base.dialog.ToolbarActivity
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.lorsafen.notification.LorsaFenNotifier
import e.i0.app.config.ApiUrls
import app.permission.PermissionUtils
import app.user.UserSession
import display.AnalyticsManager

/**
 * Also a dismiss listener for priority dialogs; any such dismissal closes the whole task.
 */
@Keep
class LorsaFenWaitingActivity : ToolbarActivity(), PriorityDialogFragment.DismissListener {

    /**
     * A plain object used only for its identity, so events from requests made by this instance can
     * be told apart from those of other instances.
     */
    private val requestTag = Any()
    /**
     * Rotating position in the subtitle maps, kept in 0 until subtitleCount - 1 by the modulo in
     * initData.
     */
    private var mSubtitleIndex = 0
    /**
     * Null whenever no ringtone is held; closeRingtone resets it to null so the next playRingtone
     * creates a fresh player.
     */
    private var mRingtoneMediaPlayer: android.media.MediaPlayer? = null
    /**
     * Handle of the 5-second rank poll, replaced on every startRankTimer call.
     */
    private var mRankDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Handle of the 30-second queue check, started by checkIsInQueue.
     */
    private var mIsInQueueDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Set when the server accepts the wait; it stays 0 if waiting never began, and the exit
     * analytics then report a wait of 0.
     */
    private var mWaitStartTime = 0.toLong()


    /**
     * 匹配状态
     */
    private var mMatchStatus = 0

    /**
     * Wires the two buttons and the ripple loop; it must run after setContentView, since every
     * view is looked up by id.
     */
    private fun initBind() {
        CommonUtils.setOnClickListener(this.findViewById<Button>(R.id.back)) {
            // Disabling the button blocks duplicate exit requests; ErrorMessageEvent enables it
            // again when the request fails.
            val button = this@LorsaFenWaitingActivity.findViewById<Button>(R.id.back)
            button.setEnabled(false)
            this@LorsaFenWaitingActivity.exit("back")
        }
        // Minimizing reuses the back logic, which brings another screen forward without finishing
        // this one.
        CommonUtils.setOnClickListener(this.findViewById<TextView>(R.id.minimum_button)) {
            this@LorsaFenWaitingActivity.onBackPressed()
        }
        this.findViewById<LottieAnimationView>(R.id.ripple).addAnimatorUpdateListener(object :
            android.animation.ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: android.animation.ValueAnimator) {
                // The animated value is read as a Float; a null value is skipped rather than cast.
                if (valueAnimator.animatedValue != null) {
                    val value = valueAnimator.animatedValue as Float
                    // Jump back near the start just before the end so the ripple loops seamlessly
                    if (value * 100 >= 99.92f) {
                        this@LorsaFenWaitingActivity.findViewById<LottieAnimationView>(R.id.ripple).setProgress(
                            0.0197f
                        )
                    }
                }
            }
        })
    }


    /**
     * Checks that audio is free, records the entry, shows the user's avatar, then schedules the
     * match request and the subtitle rotation.
     */
    private fun initData() {
        // A call already in progress blocks matching; the screen shows a toast and finishes before
        // any request or timer is set up.
        if (!AudioStateManager.isAudioIdle()) {
            ToastHelper.getInstance().showToastRes(R.string.call_is_calling_toast)
            this.finish()
            return
        }
        // Missing extras fall back to fixed analytics labels, with an empty order type.
        val from = this.getIntent().getStringExtra("from") ?: "voice_match_waiting"
        val payMode = this.getIntent().getStringExtra("pay_mode") ?: "unknown"
        val matchType = this.getIntent().getStringExtra("av_match_type") ?: ""
        AnalyticsManager.getInstance().trackEvent(
            "voice_match_waiting_enter",
            "from",
            from,
            "mode",
            payMode,
            "order_type",
            matchType
        )
        // The numeric and boolean arguments are passed through as they stand; their meaning lies
        // in AvatarBinder.
        AvatarBinder.bindAvatar(
            findViewById<UserAvatarDraweeView>(R.id.avatar),
            UserSession.instance.user,
            96, 0, true, 2, R.color.user_info_avatar_border, false
        )
        // apply runs once, one second after setup, on the main thread.
        CommonUtils.disposeOnLifecycleOwner(
            io.reactivex.Observable.timer(1.toLong(), java.util.concurrent.TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    io.reactivex.functions.Consumer { _ ->
                        this@LorsaFenWaitingActivity.apply()
                    }), this
        )
        // Ticks at once and then every 3 seconds; the index is advanced before the lookup, so the
        // texts shown are index 1, 2, 0, 1 and so on.
        CommonUtils.disposeOnLifecycleOwner(
            io.reactivex.Observable.interval(
                0.toLong(), 3.toLong(),
                java.util.concurrent.TimeUnit.SECONDS
            ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    io.reactivex.functions.Consumer { _ ->
                        mSubtitleIndex = (mSubtitleIndex + 1) % subtitleCount
                        // The map is chosen by the current user's sex on every tick; a key missing
                        // from the map gives null and leaves the old text shown.
                        var stringResId: Int? = null
                        if (UserSession.instance.user.isMale()) {
                            stringResId = maleSubtitleMap.get(mSubtitleIndex)
                        } else {
                            stringResId = femaleSubtitleMap.get(mSubtitleIndex)
                        }
                        if (stringResId != null) {
                            this@LorsaFenWaitingActivity.findViewById<TextView>(R.id.subtitle)
                                .setText(stringResId)
                        }
                    }), this
        )
    }

    /**
     * Every handler runs on the main thread. Each handler except LorsaFenReceiveEvent ignores
     * events whose tag differs from requestTag.
     */
    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
            fun onEvent(event: LorsaFenExitMatchEvent) {
                if (event.isNotFromThisRequestTag(this@LorsaFenWaitingActivity.requestTag)) {
                    return
                }
                // On a failed exit, only a failure event is logged; the screen stays open with the
                // back button still disabled, unless an ErrorMessageEvent enables it.
                if (event.isFailed) {
                    AnalyticsManager.getInstance().trackEvent("voice_match_exit_request_failure")
                    return
                }
                AnalyticsManager.getInstance().trackEvent("voice_match_exit_request_success")

                // Status 3 makes logEventForExitBeforeMatch do nothing in onDestroy, so no second
                // exit request is sent.
                this@LorsaFenWaitingActivity.mMatchStatus = 3
                this@LorsaFenWaitingActivity.finishAndRemoveTask()
            }

            @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
            fun onEvent(event: LorsaFenReceiveEvent) {
                // Status 2 is set before finishing so onDestroy neither logs an early exit nor
                // sends an exit request.
                this@LorsaFenWaitingActivity.mMatchStatus = 2
                this@LorsaFenWaitingActivity.processCall(event.callParams)
                this@LorsaFenWaitingActivity.finishAndRemoveTask()
            }

            @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
            fun onEvent(event: LorsaFenIsInQueueEvent) {
                if (event.isNotFromThisRequestTag(this@LorsaFenWaitingActivity.requestTag)) {
                    return
                }
                // When the server reports the user is no longer queued, the screen finishes with
                // status still 1, so onDestroy sends an exit request with reason kill_app.
                if (!event.isInQueue) {
                    this@LorsaFenWaitingActivity.finishAndRemoveTask()
                }
            }

            @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
            fun onEvent(event: ErrorMessageEvent) {
                if (event.isNotFromThisRequestTag(this@LorsaFenWaitingActivity.requestTag)) {
                    return
                }
                // Re-enables the back button that the click handler disabled, so the user can try
                // to exit again.
                val button = this@LorsaFenWaitingActivity.findViewById<Button>(R.id.back)
                button.setEnabled(true)
            }

            @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
            fun onEvent(event: LorsaFenApplyMatchEvent) {
                if (event.isNotFromThisRequestTag(this@LorsaFenWaitingActivity.requestTag)) {
                    return
                }
                // A failed match request stops both polls and leaves the screen open with status
                // 0.
                if (event.isFailed) {
                    this@LorsaFenWaitingActivity.dispose()
                    return
                }
                val callParams = event.callParams
                // Invalid call params mean no partner yet: status becomes 1 and the queue check,
                // the five-minute timeout and the rank poll start.
                if (callParams.isInvalid()) {
                    this@LorsaFenWaitingActivity.mWaitStartTime =
                        System.currentTimeMillis()
                    this@LorsaFenWaitingActivity.mMatchStatus = 1
                    this@LorsaFenWaitingActivity.waitingMatch()
                } else {
                    // Valid params mean an immediate match. The status is set before finishing so
                    // onDestroy stays quiet, and the call screen opens with true as its third
                    // argument, where processCall passes false.
                    this@LorsaFenWaitingActivity.mMatchStatus = 2
                    this@LorsaFenWaitingActivity.finishAndRemoveTask()
                    val payMode = this@LorsaFenWaitingActivity.getIntent().getStringExtra("pay_mode")
                        ?: "unknown"
                    val matchType = this@LorsaFenWaitingActivity.getIntent().getStringExtra("av_match_type") ?: ""
                    Router.getInstance().startLorsaFenCall(
                        this@LorsaFenWaitingActivity,
                        event.callParams,
                        true,
                        payMode,
                        matchType
                    )
                }
            }

            @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
            fun onEvent(event: LorsaFenCurrentRankEvent) {
                if (event.isNotFromThisRequestTag(this@LorsaFenWaitingActivity.requestTag)) {
                    return
                }
                // The rank number from the event is formatted as a string into the text, and the
                // rank view is revealed on the first reply.
                val countText = this@LorsaFenWaitingActivity.getString(
                    R.string.voice_match_waiting_rank_desc, event.result.toString()
                )
                this@LorsaFenWaitingActivity.findViewById<TextView>(R.id.rank_desc)
                    .setText(countText)
                this@LorsaFenWaitingActivity.findViewById<View>(R.id.rank_desc)
                    .setVisibility(View.VISIBLE)
            }
        })
    }

    /**
     * Binds views, registers the event handler before initData queues any request, then starts the
     * data flow.
     */
    override fun onCreateSafelyAfterAppFinishInit(bundle: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(bundle)
        this.setContentView(R.layout.voice_match_waiting_activity)
        this.setDarkStatusBar()
        this.initBind()
        this.initEvent()
        this.initData()
    }

    /**
     * The ringtone starts on every start, so it resumes after onStop released it.
     */
    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
        this.playRingtone()
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        super.onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
        // Remembers the activity that ActivityHolder reports, for onBackPressed to return to.
        this.mMainTaskTopActivity = ActivityHolder.getInstance().getActivity()
        VoiceCallFloatWindowManager.getInstance().showWindowIfNecessary()
    }

    override fun onStop() {
        super.onStop()
        // The -1L and null arguments are passed through unchanged; the screen is handed to the
        // float window manager each time it stops, and the ringtone is then released.
        VoiceCallFloatWindowManager.getInstance()
            .addWindowIfNecessary(this, -1L, true, null)
        this.closeRingtone()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The status must be read before dispose; status 1 still sends an exit request at this
        // point.
        this.logEventForExitBeforeMatch()
        this.dispose()
        VoiceCallFloatWindowManager.getInstance().smallWindowDisplayAfterMinimum = false
        VoiceCallFloatWindowManager.getInstance().removeWindow(this)
    }

    /**
     * Sends the match request; its result, including failures because of setPostEventWhenFail,
     * comes back as LorsaFenApplyMatchEvent.
     */
    private fun apply() {
        AnalyticsManager.getInstance().trackEvent("voice_match_request_start")
        val request = JsonEventRequest(requestTag, LorsaFenApplyMatchEvent::class.java)
        request.getRequestData().setRequestUrl(ApiUrls.VOICE_MATCH_APPLY)
        // Without this, a failed request would post no event and the screen would never leave
        // status 0 on its own.
        request.setPostEventWhenFail(true)
        request.enqueue()
    }

    /**
     * The first check runs 30 seconds after waiting begins and then every 30 seconds; each reply
     * is handled as LorsaFenIsInQueueEvent.
     */
    private fun checkIsInQueue() {
        this.mIsInQueueDisposable = io.reactivex.Observable.interval(
            30.toLong(), 30.toLong(),
            java.util.concurrent.TimeUnit.SECONDS
        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer {
                val request = JsonEventRequest(
                    this@LorsaFenWaitingActivity.requestTag, LorsaFenIsInQueueEvent::class.java
                )
                request.getRequestData().setRequestUrl(ApiUrls.VOICE_MATCH_IS_IN_QUEUE)
                request.enqueue()
            })
    }

    /**
     * Stops and releases the player, then drops the reference; doing nothing when it is already
     * null makes repeated calls harmless.
     */
    private fun closeRingtone() {
        if (this.mRingtoneMediaPlayer != null) {
            this.mRingtoneMediaPlayer!!.pause()
            this.mRingtoneMediaPlayer!!.stop()
            this.mRingtoneMediaPlayer!!.reset()
            this.mRingtoneMediaPlayer!!.release()
            this.mRingtoneMediaPlayer!!.setOnPreparedListener(null as android.media.MediaPlayer.OnPreparedListener?)
            this.mRingtoneMediaPlayer = null as android.media.MediaPlayer?
        }
    }

    /**
     * Stops the rank and queue polls. The timers handed to disposeOnLifecycleOwner are not touched
     * here.
     */
    private fun dispose() {
        if (this.mRankDisposable != null) {
            this.mRankDisposable!!.dispose()
        }

        if (this.mIsInQueueDisposable != null) {
            this.mIsInQueueDisposable!!.dispose()
        }
    }

    /**
     * The exit result arrives as LorsaFenExitMatchEvent. Success finishes the screen, while
     * failure only logs.
     */
    private fun exit(reason: String) {
        // Logs the wait time and the reason before the request is sent.
        this.logEventForExitRequestStart(reason)
        val request = JsonEventRequest(this.requestTag, LorsaFenExitMatchEvent::class.java)
        request.getRequestData().setRequestUrl(ApiUrls.VOICE_MATCH_EXIT)
        request.setPostEventWhenFail(true)
        request.enqueue()
    }

    /**
     * Any dismissed priority dialog ends the waiting screen and its task.
     */
    override fun onDismiss() {
        this.finishAndRemoveTask()
    }

    /**
     * Null until the first resume; onBackPressed then treats it as having no other screen to
     * return to.
     */
    private var mMainTaskTopActivity: Activity? = null


    /**
     * Status 0 (never queued) only logs; status 1 (still waiting) asks the server to drop the
     * user; statuses 2 and 3 do nothing.
     */
    private fun logEventForExitBeforeMatch() {
        when (this.mMatchStatus) {
            0 -> AnalyticsManager.getInstance().trackEvent("voice_match_exit_before_match")
            1 -> {
                this.exit("kill_app")
                return
            }
            else -> {
                return
            }
        }
    }

    /**
     * Reports how long the user waited before asking to exit, in whole seconds, with the reason
     * given by the caller.
     */
    private fun logEventForExitRequestStart(reason: String) {
        var waitMillis = 0L
        if (this.mWaitStartTime != 0L) {
            waitMillis = System.currentTimeMillis() - this.mWaitStartTime
        }
        // Integer division drops the remainder: a wait of 95,400 ms is reported as 95.
        val waitSeconds = waitMillis / 1000

        val bundle = Bundle()
        bundle.putLong("wait_time", waitSeconds)
        bundle.putString("reason", reason)

        val analyticsTracker = AnalyticsManager.getInstance().tracker
        // With no tracker available, the event is skipped quietly.
        if (analyticsTracker != null) {
            analyticsTracker.trackEvent("voice_match_exit_request_start", bundle)
        }
    }

    /**
     * Does not finish this screen, so matching goes on in the background while another screen is
     * brought forward.
     */
    override fun onBackPressed() {
        var intent: android.content.Intent?
        var topActivity = this.mMainTaskTopActivity
        if (topActivity != null) {
            intent = topActivity.intent
        } else {
            intent = null
        }
        // With nothing remembered, or when the remembered screen is this one, MainActivity opens;
        // otherwise that screen's own intent is started again.
        if (topActivity == null || topActivity is LorsaFenWaitingActivity) {
            this.startActivity(android.content.Intent(this, MainActivity::class.java))
        } else if (intent != null) {
            // These flags reuse the existing instance of the remembered screen instead of stacking
            // a new copy.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP or android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP)
            this.startActivity(intent)
        }
    }

    /**
     * Creates a player only when none is playing, so a second start does not layer two ringtones.
     */
    private fun playRingtone() {
        if ((this.mRingtoneMediaPlayer == null || !this.mRingtoneMediaPlayer!!.isPlaying())) {
            try {
                // The application context is used for the player, and MediaPlayer.create may
                // return null, which is checked next.
                this.mRingtoneMediaPlayer = android.media.MediaPlayer.create(
                    CommonUtils.getAppContext(),
                    R.raw.voice_match_waiting_raw
                )
                if (this.mRingtoneMediaPlayer != null) {
                    this.mRingtoneMediaPlayer!!.setLooping(true)
                    this.mRingtoneMediaPlayer!!.start()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Chooses how to present a call that arrives while waiting.
     */
    private fun processCall(callParams: CallParams) {
        val powerManager =
            CommonUtils.getAppContext().getSystemService(Context.POWER_SERVICE) as PowerManager
        // If the screen is not interactive or the network check fails, the call is shown through
        // LorsaFenNotifier; otherwise the call screen opens at once.
        if ((!powerManager.isInteractive || !PermissionUtils.NetworkChecker.isNetworkAvailable())) {
            LorsaFenNotifier.instance.showCall(callParams, false, true)
        } else {
            val payMode = this.getIntent().getStringExtra("pay_mode") ?: ""
            val matchType = this.getIntent().getStringExtra("av_match_type") ?: ""
            Router.getInstance().startLorsaFenCall(this, callParams, false, payMode, matchType)
        }
    }

    /**
     * Five minutes after waiting begins, an exit request with reason timeout is sent and a toast
     * is shown; the screen closes only when that exit succeeds.
     */
    private fun startQuitTimer() {
        CommonUtils.disposeOnLifecycleOwner(
            io.reactivex.Observable.timer(5.toLong(), java.util.concurrent.TimeUnit.MINUTES)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer { _ ->
                    this@LorsaFenWaitingActivity.exit("timeout")
                    ToastHelper.getInstance()
                        .showToastRes(R.string.voice_match_waiting_timeout_toast)
                }), this
        )
    }

    private fun startRankTimer() {
        // The old subscription is disposed first, so calling this again never runs two rank polls
        // at the same time.
        if (this.mRankDisposable != null) {
            this.mRankDisposable!!.dispose()
        }

        // The first rank request is sent at once, then one every 5 seconds; each reply is handled
        // as LorsaFenCurrentRankEvent.
        this.mRankDisposable = io.reactivex.Observable.interval(
            0.toLong(), 5.toLong(),
            java.util.concurrent.TimeUnit.SECONDS
        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer {
                val request = JsonEventRequest(
                    this@LorsaFenWaitingActivity.requestTag,
                    LorsaFenCurrentRankEvent::class.java
                )
                request.getRequestData().setRequestUrl(ApiUrls.VOICE_MATCH_CURRENT_RANK)
                request.enqueue()
            })
    }


    /**
     * Starts all waiting timers; it is called only after the server accepts the user into the
     * queue.
     */
    private fun waitingMatch() {
        this.checkIsInQueue()
        this.startQuitTimer()
        this.startRankTimer()
    }

    companion object {
        /**
         * Must equal the number of keys in each subtitle map, keys 0 to 2, or some ticks would
         * find no text.
         */
        const val subtitleCount = 3
        val maleSubtitleMap: MutableMap<Int, Int> = java.util.LinkedHashMap()
        val femaleSubtitleMap: MutableMap<Int, Int> = java.util.LinkedHashMap()

        init {
            maleSubtitleMap.put(0, R.string.voice_match_waiting_male_subtitle_0)
            maleSubtitleMap.put(1, R.string.voice_match_waiting_male_subtitle_1)
            maleSubtitleMap.put(2, R.string.voice_match_waiting_male_subtitle_2)
            femaleSubtitleMap.put(0, R.string.voice_match_waiting_female_subtitle_0)
            femaleSubtitleMap.put(1, R.string.voice_match_waiting_female_subtitle_1)
            femaleSubtitleMap.put(2, R.string.voice_match_waiting_female_subtitle_2)
        }
    }
}
