/*
 * Runs one video call screen. It reads the call setup from the hosting activity's intent, wires
 * the on-screen buttons, and registers itself with CallManager to receive call engine callbacks.
 * Those callbacks move the screen from ringing to connected to ended: they toggle view groups,
 * start the call chronometer, send server requests and send events built with createBiLog. RxJava
 * subscriptions drive the timed parts: order-status polling, the coin countdown, face-detection
 * prompts, the hangup confirmation and shield overlays. Each subscription is kept in a Disposable
 * field so it can be replaced or cancelled. Ending a call goes through hangUp or finishCall, which
 * release audio focus and finish the activity.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.SystemClock
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.room.effect.createBiLog
import app.room.effect.putBooleanParam
import app.room.effect.putIntParam
import app.room.effect.putLongParam
import app.room.effect.putStringParam
import app.room.effect.send
import app.util.CommonUtils.urlDecode
import app.av.agora.CallManager
import app.av.agora.SingletonHolder
import call.listener.CallEventAdapter
import app.core.av.message.CallMessageHolder
import app.storage.MmkvStore as BaseSharePref
import e.i0.app.init.ToastHelper
import app.user.UserSession as AccountManager
import app.user.UserManager
import app.image.AvatarBinder
import app.init2.ConfigManager
import app.init2.GiftAnimManager
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.feature.job.data.JobManager as BackgroundJobManager
import app.core.feature.page.videocall.VideoCallActivityHolder
import app.core.feature.page.videocall.controller.GiftSvgaCallback
import app.audio.focus.VideoCallEventHandler
import app.audio.focus.VideoCallHangupDialogListener
import app.base.dialog.BaseFragment
import com.facebook.drawee.view.SimpleDraweeView
import com.faceunity.nama.ui.FaceUnityView
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.chat.VideoCallInfoEvent
import com.obvovik.lanling.event.coin.CheckOrderStatusEvent
import com.obvovik.lanling.event.videocall.VideoShieldEvent
import com.obvovik.lanling.event.voicecall.HangupEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import com.obvovik.lanling.feature.videocall.util.VideoCallNotificationUtils
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.util.NetworkStatusManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import executor.AsyncTaskRunner as ThreadUtils
import display.DebugFlags
import async.supplyAsync
import callback.CallCallback as ResultCallback
import java.util.LinkedList
import java.util.Queue
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import app.util.CommonUtils.applySchedulers
import app.util.CommonUtils.disposeAll
import app.util.CommonUtils.getAppContext
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.getStringRes
import app.util.CommonUtils.hideView
import app.util.CommonUtils.showView
import app.util.CommonUtils.onClick

/**
 * Every findViewById in this class looks up views of mFragmentActivity. The class receives engine
 * callbacks by extending CallEventAdapter and adding itself as a CallManager listener in init.
 */
class VideoCallViewController(private val mFragmentActivity: FragmentActivity) : CallEventAdapter(),
    BaseFragment.OnDestroyListener {
    /**
     * The call-info request and every order-status poll carry this same tag object. Other requests
     * here each get a fresh Any().
     */
    val requestTag = Any()
    val fragmentActivity: FragmentActivity get() = mFragmentActivity
    private val logTag = "==>VideoCallViewController"
    /**
     * Focus changes are ignored. The same instance is passed to requestAudioFocus in init and to
     * abandonAudioFocus in finishCall, so the request that is dropped is the one that was made.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { }
    var activity: Activity? = null
    private var ringtonePlayer: MediaPlayer? = null
    private var vibrator: Vibrator? = null
    /**
     * Set to true in onUserHangup when the call goes live, and back to false in onHangupWithType.
     * It decides whether hanging up needs the delayed confirm dialog, and feeds the argument given
     * to resetEngine on rtc_error.
     */
    var connected = false
    /**
     * Set to true by a "local_received" reply and cleared by "accept". onHangupConfirmed passes it
     * as the missed-call notification flag.
     */
    private var localReceived = false
    /**
     * Kept so that onUserHangup can dismiss a hangup confirmation that is still open when the call
     * connects.
     */
    private var confirmDialog: AlertDialog? = null

    // 是否是主叫
    val isCaller = mFragmentActivity.intent.getBooleanExtra(
        "key_chat_call_is_caller",
        false
    )

    //是否是自动点击接听
    val autoPick = mFragmentActivity.intent.getBooleanExtra(
        "key_chat_call_auto_pick",
        false
    )
    /**
     * Null when the extra is missing or is not a CallParams. In that case remoteUid is also null,
     * and init removes the task.
     */
    val callParams = mFragmentActivity.intent.getSerializableExtra("key_chat_call_call_param") as? CallParams
    val remoteUid = callParams?.getFuid()
    val enterFrom = mFragmentActivity.intent.getStringExtra("from")
    /**
     * Last value from onCallDuration. While it is zero, reportCallRecord sends a hangup report
     * instead of a connected-call report, and the end-of-call flow skips the profit dialog.
     */
    private var callDuration = 0L
    /**
     * Created by initNetworkWatch. A value pushed into it shows the non-wifi toast once no further
     * value has arrived for 2 s.
     */
    var netStatusSubject: PublishSubject<Boolean>? = null
    var shieldTimerDisposable: Disposable? = null

    var ringtoneDisposable: Disposable? = null
    // 网络状态监听
    private var netStatusDisposable: Disposable? = null
    // 金币计费倒计时
    var coinCountDownDisposable: Disposable? = null
    // 挂断确认按钮倒计时
    private var hangupCountDownDisposable: Disposable? = null
    // 订单状态轮询
    private var callTimeoutDisposable: Disposable? = null
    private var speakerOn = false
    /**
     * Only read in this class. Every wait_time field and the 10 s hangup rule are measured from
     * it, in milliseconds.
     */
    var callStartTime = 0L
    /**
     * Set by displayGiftAnimation and cleared on a load error or by clearGiftAnimation.
     */
    var giftPlaying = false
    /**
     * Pending gifts. displayGiftAnimation takes the next one after a failed load, and
     * clearGiftAnimation empties the queue.
     */
    val giftQueue: Queue<NormalGift> = LinkedList()
    private var giftDisposable: Disposable? = null

    /**
     * The 4 s face prompt timer in onUserHangup rotates through these by tick modulo size: ticks
     * 0, 1, 2, 3 pick entries 0, 1, 2, 0.
     */
    private val faceDetectTips = arrayOf(
        "未完成露脸检测会被对方投诉、差评哦",
        "美颜功能已上线，可正视屏幕露脸检测",
        "露脸检测通过，好感度及评价明显提升哟"
    )

    /**
     * In the videoTrial scenario, this single entry is shown on every tick instead of the rotating
     * tips.
     */
    private val videoTrialTips = arrayOf(
        "请尽快露脸，未完成露脸检测只能获得70%收益"
    )

    private var faceCountDisposable: Disposable? = null
    private var faceTimeoutDisposable: Disposable? = null
    /**
     * Written by the module manager's track-status listener. The 1 s face timer only counts down
     * on ticks where this is true.
     */
    private var faceDetected = false
    /**
     * Once true, the track listener stops updating faceDetected and onUserHangup skips the face
     * prompt. onHangupClicked also skips the income dialog, and the disconnect flow goes to the
     * evaluate-dialog branch.
     */
    var faceDetectSkipped = false
    /**
     * True while local video is drawn in the remote container and remote video in the local one.
     */
    var videoSwapped = false
    /**
     * Shield events that arrive while the cover is up wait here and are then shown one after
     * another.
     */
    private val shieldEvents: Queue<VideoShieldEvent> = LinkedBlockingQueue()
    private var shieldShowing = false

    companion object {
        /**
         * Stops the call service through VideoCallNotificationUtils, passing false.
         */
        fun dismissCallNotification() {
            VideoCallNotificationUtils.getInstance().stopCallService(false)
        }
    }

    init {
        // Without a remote uid or an entry source there is nothing to set up. The task is removed,
        // and none of the listeners, requests or timers below are started.
        if (remoteUid == null || enterFrom == null) {
            mFragmentActivity.finishAndRemoveTask()
        } else {
            // Defaults to "default" when the intent has no where extra, so the enter event always
            // carries the field.
            val where = mFragmentActivity.intent.getStringExtra("where") ?: "default"
            val pageEnterLog = createBiLog("video_call_page_enter")
            pageEnterLog.putStringParam("channelId", callParams?.channelId ?: "")
            pageEnterLog.putBooleanParam("is_caller", isCaller)
            pageEnterLog.putStringParam("where", where)
            pageEnterLog.send()
            mFragmentActivity.findViewById<FaceUnityView>(LanlingR.id.face_unity_view).checkGroupNavBar?.visibility = View.GONE
            SingletonHolder.getModuleManager()?.let { moduleManager ->
                mFragmentActivity.findViewById<FaceUnityView>(LanlingR.id.face_unity_view).setModuleManager(moduleManager)
                // For track type 1024, a status of 1 or more sets faceDetected and a lower status
                // clears it. The write is posted to the UI thread and ignored once face detection
                // has been skipped.
                moduleManager.setOnTrackStatusChangedListener { type, status ->
                    if (type == 1024) {
                        ThreadUtils.runOnUiThread {
                            if (!faceDetectSkipped) {
                                faceDetected = status >= 1
                            }
                        }
                    }
                }
            }
            // Registers for engine callbacks. Every override below depends on this call.
            CallManager.instance.addCallListener(this)
            // Scene sent with the info request. It is "videoTrial" only when the payload scenario
            // says so, and "videoCall" otherwise, including when callParams is null.
            val scenario = if (callParams == null) "videoCall"
            else if (callParams.getPayloadStringParams("scenario") == "videoTrial") "videoTrial"
            else "videoCall"
            remoteUid?.let {
                val request = JsonEventRequest(requestTag, VideoCallInfoEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.VIDEO_CALL_INFO)
                requestData.addQueryData("toUid", it)
                // Tells the server which side is asking: "call" for the caller, "answer" for the
                // callee.
                requestData.addQueryData("type", if (isCaller) "call" else "answer")
                requestData.addQueryData("scene", scenario)
                request.enqueue()
            }
            // With debug flags on, the speakerphone is flipped from the engine's current state and
            // the icon is updated. A null engine state passes null and shows the off icon.
            if (DebugFlags.isEnabled()) {
                val enabled = CallManager.instance.isSpeakerphoneEnabled()?.not()
                CallManager.instance.setSpeakerphoneEnabled(enabled)
                updateSpeakerIcon(enabled == true)
            }
            // Gift and charge clicks are handed to helper click classes that are given this
            // controller.
            mFragmentActivity.findViewById<TextView>(LanlingR.id.voice_calling_gift)?.onClick(VideoCallGiftClick(this))
            mFragmentActivity.findViewById<TextView>(LanlingR.id.voice_calling_switch_camera)?.onClick {
                CallManager.instance.switchCamera()
            }
            mFragmentActivity.findViewById<TextView>(LanlingR.id.voice_calling_switch_speaker)?.onClick {
                onSpeakerClicked()
            }
            // The in-call and waiting hangup buttons both go through the same confirmation logic
            // in onHangupClicked.
            mFragmentActivity.findViewById<TextView>(LanlingR.id.voice_calling_hangup)?.onClick {
                onHangupClicked()
            }
            mFragmentActivity.findViewById<TextView>(LanlingR.id.voice_call_hangup)?.onClick {
                onHangupClicked()
            }
            // Buttons for the callee on the incoming-call screen.
            mFragmentActivity.findViewById<TextView>(LanlingR.id.voice_receive_hangup)?.onClick { refuseCall() }
            mFragmentActivity.findViewById<TextView>(LanlingR.id.voice_receive_answer)?.onClick { acceptCall() }
            val chargeButton = mFragmentActivity.findViewById<Button>(LanlingR.id.charge_button)
            chargeButton.onClick(VideoCallChargeClick(this))
            // GiftSvgaCallback is given this controller so it can act on SVGA playback events.
            mFragmentActivity.findViewById<SVGAImageView>(LanlingR.id.svga_animation_view)
                .callback = GiftSvgaCallback(this)
            mFragmentActivity.findViewById<AppCompatTextView>(LanlingR.id.beauty_button)?.onClick {
                mFragmentActivity.findViewById<FaceUnityView>(LanlingR.id.face_unity_view)?.visibility = View.VISIBLE
            }
            mFragmentActivity.findViewById<View>(LanlingR.id.face_unity_header)?.onClick {
                mFragmentActivity.findViewById<FaceUnityView>(LanlingR.id.face_unity_view)?.visibility = View.GONE
            }
            // Tapping the local container toggles which container each stream is drawn in.
            mFragmentActivity.findViewById<FrameLayout>(LanlingR.id.local_video_container)?.onClick {
                switchVideoView(!videoSwapped)
            }

            // EventHandler
            AppEventBus.bindContainerAndHandler(mFragmentActivity, VideoCallEventHandler(this))
            initNetworkWatch()
            // Permission setup waits until the activity's lifecycle reaches at least CREATED.
            mFragmentActivity.lifecycleScope.launchWhenCreated {
                initPermissions()
            }
            val audioManager =
                getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Stream type 0 is AudioManager.STREAM_VOICE_CALL. Transient focus is requested for
            // the call.
            audioManager.requestAudioFocus(audioFocusListener, 0, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            // speakerOn starts false, so the earpiece branch changes nothing here. Only a wired
            // headset or A2DP output makes this step enable the speakerphone.
            if (audioManager.isWiredHeadsetOn || audioManager.isBluetoothA2dpOn) {
                switchToSpeaker()
            } else {
                switchToEarpiece()
            }
            // The first order-status check runs 75 s after launch, then every 30 s. onUserHangup
            // restarts it with a 5 s first delay.
            startOrderPolling(75L, 30L)
        }
    }

    /**
     * Hands a job keyed by a fresh random UUID to the background runner each time destruction is
     * reported.
     */
    override fun onDestroyed() {
        val jobId = UUID.randomUUID().toString()
        ThreadUtils.runInBackground(BackgroundJobManager.instance.Job(jobId))
    }

    /**
     * Logging out just closes the screen through finishCall. No hangup request is sent here.
     */
    override fun logout() {
        finishCall()
    }

    /**
     * Always binds the joined user's video to the remote container, whatever videoSwapped says.
     */
    override fun onUserJoined(fuid: String) {
        CallManager.instance.setupRemoteVideo(
            mFragmentActivity.findViewById<FrameLayout>(LanlingR.id.remote_video_container),
            fuid
        )
    }

    // 收到消息
    override fun onCallMessage(message: CallMessageHolder) {
        // Only "action" and "system" messages are handled. Other types are ignored.
        when (message.type) {
            "action" -> {
                // A hangup action from the peer ends the call with reason coin_not_enough and no
                // missed-call notification. Only the caller reports the call record first.
                if (message.data?.optString("actionType") == "hangup") {
                    if (isCaller) {
                        reportCallRecord()
                    }
                    hangUp("coin_not_enough", false)
                }
            }
            "system" -> {
                val subtype = message.data?.optString("subtype")
                // An empty or missing earningDesc hides the tip instead of showing blank text.
                if (subtype == "earningTip") {
                    val earningTip = mFragmentActivity.findViewById<TextView>(LanlingR.id.earning_tip)
                    val earningDesc = message.data?.optString("earningDesc")
                    if (!TextUtils.isEmpty(earningDesc)) {
                        earningTip?.visibility = View.VISIBLE
                        earningTip?.text = earningDesc
                    } else {
                        earningTip?.visibility = View.GONE
                    }
                } else if (subtype == "coinNotEnough") {
                    // The charge layout is visible only while the server is still driving the
                    // countdown.
                    val countDown = CountDown.createFromJson(message.data?.optJson("countDown"))
                    mFragmentActivity.findViewById<LinearLayout>(LanlingR.id.charge_layout).visibility =
                        if (!countDown.shouldDoUpdateByServers()) View.GONE else View.VISIBLE
                    // A newer coinNotEnough message replaces any running countdown instead of
                    // starting a second ticker.
                    coinCountDownDisposable?.dispose()
                    coinCountDownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Once the server stops driving the countdown, the ticker disposes
                            // itself. The charge layout is left as it is.
                            if (!countDown.shouldDoUpdateByServers()) {
                                coinCountDownDisposable?.dispose()
                                return@subscribe
                            }
                            // On a tick where zero seconds remain, the configured tip sound plays
                            // as effect 1 at 80.0 and the volume is set to 20.
                            if (countDown.getRemainSecondsByServers() == 0L) {
                                val url = ConfigManager.getInstance().getConfig("callCoinNotEnoughTip")
                                CallManager.instance.playEffect(1, url, 80.0)
                                CallManager.instance.setVolume(20)
                            }
                            mFragmentActivity.findViewById<TextView>(LanlingR.id.count_down_desc).text =
                                mFragmentActivity.getString(
                                    R.string.call_coin_not_enough_count_down_desc,
                                    countDown.getDigitalCountDownTextByServers()
                                )
                        }
                }
            }
        }
    }

    /**
     * The icon follows the engine's reported state, not isOpen. Nothing changes if the engine
     * returns null.
     */
    override fun onSpeakerChanged(isOpen: Boolean) {
        CallManager.instance.isSpeakerphoneEnabled()?.let {
            updateSpeakerIcon(it)
        }
    }

    /**
     * Any status callback is treated as a cancel. A failure event with reason cancel is sent and
     * the screen closes. wait_time is in whole seconds: 12 500 ms since callStartTime gives 12.
     */
    override fun onUserStatus(fuid: String, code: Int?) {
        val failureLog = createBiLog("video_call_failure")
        failureLog.putLongParam("wait_time", (System.currentTimeMillis() - callStartTime) / 1000)
        failureLog.putStringParam("reason", "cancel")
        failureLog.putStringParam("from", enterFrom ?: "default")
        failureLog.putBooleanParam("isCalled", isCaller)
        failureLog.send()
        finishCall()
    }

    override fun onUserError(fuid: String, errorType: String) {
        // Only no_response asks the server for a missed-call notification. rtc_error and unlisted
        // types close without a toast.
        val sendMissingCallNotification = when (errorType) {
            "no_response" -> {
                ToastHelper.getInstance().showToast("对方暂不方便接听", true)
                true
            }
            "unknown" -> {
                ToastHelper.getInstance().showToast("未知错误", true)
                false
            }
            "illegal_argument" -> {
                ToastHelper.getInstance().showToast("参数错误", true)
                false
            }
            "rtc_error" -> false
            "not_login" -> {
                ToastHelper.getInstance().showToast("暂未连接上服务器，请稍后再试", true)
                false
            }
            else -> false
        }
        val failureLog = createBiLog("video_call_failure")
        failureLog.putLongParam("wait_time", (System.currentTimeMillis() - callStartTime) / 1000)
        failureLog.putStringParam("reason", errorType)
        failureLog.putStringParam("from", enterFrom ?: "default")
        failureLog.putBooleanParam("isCalled", isCaller)
        failureLog.send()
        hangUp(errorType, sendMissingCallNotification)
        // The engine reset runs after hangUp. Its flag is true when connected is set or no
        // duration was reported. For example, connected false with callDuration 5 passes false.
        if (errorType == "rtc_error") {
            CallManager.instance.resetEngine(connected || callDuration <= 0L)
        }
    }

    override fun onUserReply(fuid: String, state: String, roomId: Int) {
        // Reply states from the peer. Any state not listed does nothing.
        when (state) {
            "accept" -> {
                // Accepting clears localReceived, so a hangup confirmed later no longer asks for a
                // missed-call notification.
                localReceived = false
                val joinLog = createBiLog("video_call_join_channel")
                joinLog.putBooleanParam("is_caller", isCaller)
                joinLog.putIntParam("result", roomId)
                joinLog.send()
            }
            "refuse", "busy_line" -> {
                ToastHelper.getInstance().showToast("对方暂不方便接听", true)
                val failureLog = createBiLog("video_call_failure")
                failureLog.putLongParam("wait_time", (System.currentTimeMillis() - callStartTime) / 1000)
                failureLog.putStringParam("reason", state)
                failureLog.putStringParam("from", enterFrom ?: "default")
                failureLog.putBooleanParam("isCalled", isCaller)
                failureLog.send()
                // "refuse" asks for a missed-call notification and "busy_line" does not. Both show
                // the same toast.
                hangUp(state, state == "refuse")
            }
            "local_received" -> {
                localReceived = true
            }
        }
    }

    /**
     * An expired token ends the call with reason unknown and no missed-call notification.
     */
    override fun onTokenExpired() {
        hangUp("unknown", false)
    }

    /**
     * Handled as the moment the call goes live. The confirm dialog is dropped, connected is set,
     * the chronometer starts from now, and the waiting and incoming groups give way to the in-call
     * group.
     */
    override fun onUserHangup(fuid: String) {
        confirmDialog?.dismiss()
        connected = true
        mFragmentActivity.findViewById<Chronometer>(LanlingR.id.voice_calling_time)?.apply {
            base = SystemClock.elapsedRealtime()
            start()
        }
        mFragmentActivity.findViewById<Group>(LanlingR.id.user_info_group)?.visibility = View.GONE
        mFragmentActivity.findViewById<Group>(LanlingR.id.voice_call_layout)?.visibility = View.GONE
        mFragmentActivity.findViewById<LinearLayout>(LanlingR.id.waiting_layout).visibility = View.GONE
        mFragmentActivity.findViewById<Group>(LanlingR.id.voice_receive_layout)?.visibility = View.GONE
        mFragmentActivity.findViewById<Group>(LanlingR.id.voice_calling_layout)?.visibility = View.VISIBLE
        hideView(mFragmentActivity.findViewById<TextView>(LanlingR.id.tvCallTip))
        // Stops the ringtone and vibration left over from the waiting phase.
        stopCall()
        // Only the caller sends the connect event. CALL_CONNECTED is posted only when callParams
        // and its channelId are present.
        if (isCaller) {
            val time = (System.currentTimeMillis() - callStartTime) / 1000
            val connectLog = createBiLog("video_call_connect_success")
            connectLog.putLongParam("wait_time", time)
            connectLog.putStringParam("from", enterFrom ?: "default")
            connectLog.send()
            callParams?.let { params ->
                params.channelId?.let { channelId ->
                    val scenario = params.getPayloadStringParams("scenario")
                    val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
                    val requestData = request.requestData
                    requestData.setRequestUrl(ApiUrls.CALL_CONNECTED)
                    requestData.addPostData("fromUid", fuid)
                    requestData.addPostData("channelId", channelId)
                    requestData.addPostData("scenario", scenario)
                    requestData.addPostData("from", "call")
                    request.enqueue()
                }
            }
        }
        // Restarts polling now that the call is live: the first check comes in 5 s, then every 30
        // s.
        startOrderPolling(5L, 30L)
        if ((callParams?.getPayloadStringParams("scenario")).equals("videoTrial")) {
            createBiLog("video_try_connected").send()
        }
        // The face prompt runs only while face detection has not been skipped.
        if (!faceDetectSkipped) {
            mFragmentActivity.findViewById<ConstraintLayout>(LanlingR.id.face_detect_layout)?.visibility = View.VISIBLE
            // The rotating-tip timer is created at most once. Disposing it hides the face image
            // through doOnDispose.
            if (faceCountDisposable == null) {
                faceCountDisposable = Observable.interval(0L, 4L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose {
                        mFragmentActivity.findViewById<ImageView>(LanlingR.id.face_detect_image).visibility = View.GONE
                    }
                    .subscribe { tick ->
                        val isVideoTrial = callParams?.getPayloadStringParams("scenario") == "videoTrial"
                        if (isVideoTrial) {
                            mFragmentActivity.findViewById<TextView>(LanlingR.id.face_detect_tips).text = videoTrialTips[0]
                        } else {
                            mFragmentActivity.findViewById<TextView>(LanlingR.id.face_detect_tips).text =
                                faceDetectTips[(tick % faceDetectTips.size).toInt()]
                        }
                    }
            }
            var detectShown = false
            var countNum = 3
            // Counts 3, 2, 1, 0 on the 1 s ticks where a face is detected, so ticks without a face
            // pause the countdown. The first detected tick also stops the tip rotation. At 0 the
            // layout hides and this timer is disposed.
            faceTimeoutDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .filter { faceDetected }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    faceCountDisposable?.dispose()
                    // detectShown limits the event, the SMILE_DETECTED_SHOW request and the view
                    // switch to the first detected tick.
                    if (!detectShown) {
                        createBiLog("video_call_smile_detected_show").send()
                        callParams?.let { params ->
                            val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
                            val requestData = request.requestData
                            requestData.setRequestUrl(ApiUrls.SMILE_DETECTED_SHOW)
                            requestData.addPostData("otherUid", params.fromUser.uid)
                            requestData.addPostData("channelId", params.channelId)
                            request.enqueue()
                        }
                        mFragmentActivity.findViewById<ImageView>(LanlingR.id.face_detect_image).visibility = View.GONE
                        mFragmentActivity.findViewById<TextView>(LanlingR.id.face_detect_count_down).visibility = View.VISIBLE
                        mFragmentActivity.findViewById<TextView>(LanlingR.id.face_detect_tips).text =
                            "请微笑面对镜头3s钟，给对方留下一个好印象"
                    }
                    detectShown = true
                    mFragmentActivity.findViewById<TextView>(LanlingR.id.face_detect_count_down)?.text =
                        String.format("%ss", countNum.toString())
                    // Checked before the decrement, so "0s" is displayed on the final tick just
                    // before the layout hides.
                    if (countNum <= 0) {
                        mFragmentActivity.findViewById<ConstraintLayout>(LanlingR.id.face_detect_layout).visibility = View.GONE
                        faceTimeoutDisposable?.dispose()
                    }
                    countNum--
                }, {
                    it?.printStackTrace()
                }, {
                    mFragmentActivity.findViewById<ConstraintLayout>(LanlingR.id.face_detect_layout).visibility = View.GONE
                })
        }
        mFragmentActivity.findViewById<AppCompatTextView>(LanlingR.id.beauty_button)?.visibility = View.VISIBLE
        // The beauty hint appears only while the stored flag is still true. The flag defaults to
        // true and is written false right after the first display.
        if (BaseSharePref.getInstance().getBoolean("key_show_beauty_setting_hint", true)) {
            mFragmentActivity.findViewById<Group>(LanlingR.id.beautyHint)?.let { showView(it) }
            mFragmentActivity.findViewById<ImageView>(LanlingR.id.ivBeautyHintClose).setOnClickListener {
                hideView(mFragmentActivity.findViewById<Group>(LanlingR.id.beautyHint))
            }
            BaseSharePref.getInstance().putBoolean("key_show_beauty_setting_hint", false)
        }
        mFragmentActivity.findViewById<TextView>(LanlingR.id.voice_calling_switch_speaker)?.visibility = View.VISIBLE
    }

    /**
     * Local mute moves audio to the speaker and unmute moves it back to the earpiece. Each is a
     * no-op when already in that state.
     */
    override fun onLocalMuteChanged(mute: Boolean) {
        if (mute) switchToSpeaker() else switchToEarpiece()
    }

    override fun onPeerMuteChanged(mute: Boolean, uid: String) {
    }

    /**
     * Shows the video-off tip over the remote view while the peer's video is muted.
     */
    override fun onRemoteMuteChanged(fuid: String, mute: Boolean) {
        mFragmentActivity.findViewById<TextView>(LanlingR.id.remote_video_off_tip).visibility =
            if (mute) View.VISIBLE else View.GONE
    }

    override fun onCallEnded() {
        finishCall()
    }

    /**
     * Any CallParams delivered while this screen is open closes it, whatever the value.
     */
    override fun onCallParams(callParams: CallParams?) {
        finishCall()
    }

    /**
     * Only quality value 1 has an effect: it sets the volume to 100.
     */
    override fun onNetworkQuality(quality: Int) {
        if (quality == 1) {
            CallManager.instance.setVolume(100)
        }
    }

    /**
     * The stored value feeds the hangup log's total_time, the record type in reportCallRecord, and
     * the rtc_error reset flag.
     */
    override fun onCallDuration(duration: Long) {
        callDuration = duration
    }

    /**
     * Sends the same join-channel event as an accepted reply, but with the engine's result code.
     */
    override fun onCallResponse(params: CallParams?, responseType: String?, result: Int) {
        if (responseType == "accept") {
            val joinLog = createBiLog("video_call_join_channel")
            joinLog.putBooleanParam("is_caller", isCaller)
            joinLog.putIntParam("result", result)
            joinLog.send()
        }
    }

    /**
     * Debounce merges bursts: several pushes within 2000 ms produce one toast 2 s after the last
     * one. On error, the chain is rebuilt by calling this method again, which creates a new
     * subject.
     */
    @SuppressLint("CheckResult")
    fun initNetworkWatch() {
        netStatusSubject = PublishSubject.create()
        netStatusSubject?.let { subject ->
            netStatusDisposable = subject.debounce(2000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastHelper.getInstance().showToast("当前为非 wifi 网络, 不影响通话功能使用", true)
                }, {
                    initNetworkWatch()
                })
        }
        // Only the network state at setup is pushed here. The toast tells the user the call still
        // works off wifi.
        if (!NetworkStatusManager.INSTANCE.isWifiConnected) {
            netStatusSubject?.onNext(true)
        }
    }

    /**
     * Does nothing while a ringtone is already playing. Otherwise it creates a looping player.
     * MediaPlayer.create returns null on failure, hence the safe calls.
     */
    fun playRingtone() {
        if (ringtonePlayer != null && ringtonePlayer!!.isPlaying) return
        try {
            ringtonePlayer = MediaPlayer.create(
                mFragmentActivity,
                R.raw.raw_chat_voice_ringtone
            )
            ringtonePlayer?.isLooping = true
            ringtonePlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call vibrates for 2000 ms. The Vibrator is looked up once and reused until stopCall
     * clears it.
     */
    fun startVibrate(tick: Long) {
        if (vibrator == null) {
            vibrator = mFragmentActivity.getSystemService("vibrator") as? Vibrator
        }
        vibrator?.vibrate(2000L)
    }

    /**
     * Cancels the call-time subscriptions. The ringtone and gift subscriptions are not part of
     * this set.
     */
    fun disposeTimers() {
        disposeAll(
            null, shieldTimerDisposable,
            netStatusDisposable, coinCountDownDisposable, hangupCountDownDisposable,
            faceCountDisposable, faceTimeoutDisposable, callTimeoutDisposable
        )
    }

    /**
     * speakerOn is the state that switchToSpeaker and switchToEarpiece compare against, so a
     * manual toggle keeps them in step.
     */
    private fun onSpeakerClicked() {
        speakerOn = !speakerOn
        updateSpeakerIcon(speakerOn)
        CallManager.instance.setSpeakerphoneEnabled(speakerOn)
    }

    /**
     * Before connecting, and within 10 000 ms of callStartTime, the confirm button stays locked
     * for a countdown. Otherwise, a user who is not male and has not skipped face detection sees
     * the income warning dialog. Everyone else sees a plain confirm dialog.
     */
    fun onHangupClicked() {
        val waitedLongEnough = System.currentTimeMillis() - callStartTime >= 10000L
        if (!connected && !waitedLongEnough) {
            val builder = AlertDialog.Builder(mFragmentActivity)
            builder.setMessage(R.string.video_call_hangup_confirm_dialog_message)
            builder.setPositiveButton(R.string.action_delay_confirm) { dialog, which -> onHangupConfirmed(dialog, which) }
            builder.setNegativeButton(R.string.action_cancel) { _, _ -> }
            val dialog = builder.create()
            confirmDialog = dialog
            dialog.show()
            val positiveButton = confirmDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
            val negativeButton = confirmDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton?.setTextColor(getColorRes(R.color.colorPrimaryText))
            positiveButton?.setTextColor(getColorRes(R.color.colorSecondaryText))
            positiveButton?.isEnabled = false
            // Emits 1 to 4 at 0, 1, 2 and 3 s, so the button reads 3s, 2s, 1s, 0s. On completion
            // it switches to the confirm label and becomes enabled.
            hangupCountDownDisposable = Observable.intervalRange(1L, 4L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tick ->
                    if (positiveButton != null) {
                        positiveButton.text = String.format("%ss后可挂断", (4 - tick).toString())
                    }
                }, {
                    it?.printStackTrace()
                }, {
                    positiveButton?.setText(R.string.action_confirm)
                    positiveButton?.isEnabled = true
                    positiveButton?.setTextColor(getColorRes(R.color.colorPrimaryText))
                })
        } else if (!faceDetectSkipped && !AccountManager.instance.user.isMale) {
            val supportFragmentManager = mFragmentActivity.supportFragmentManager
            val title = getStringRes(R.string.video_call_female_cancel_income_dialog_title)
            val content = urlDecode(getStringRes(R.string.video_call_female_cancel_income_dialog_content))
            val positive = getStringRes(R.string.video_call_female_cancel_income_dialog_positive)
            val negative = getStringRes(R.string.video_call_female_cancel_income_dialog_negative)
            LanLingNormalDialog.show(
                supportFragmentManager,
                title,
                content,
                positive,
                negative,
                VideoCallHangupDialogListener(this)
            )
        } else {
            val builder = AlertDialog.Builder(mFragmentActivity)
            builder.setMessage(R.string.video_call_hangup_confirm_dialog_message)
            builder.setPositiveButton(R.string.action_confirm) { dialog, which -> onHangupConfirmed(dialog, which) }
            builder.setNegativeButton(R.string.action_cancel) { _, _ -> }
            val dialog = builder.create()
            confirmDialog = dialog
            dialog.show()
        }
    }

    /**
     * Reports the record first, then hangs up with localReceived as the missed-call flag.
     */
    private fun onHangupConfirmed(dialog: DialogInterface, which: Int) {
        reportCallRecord()
        hangUp("hangup", localReceived)
    }

    /**
     * Picks exactly one report. With callDuration 30, the connected-call report receives 30. With
     * 0, the caller or callee hangup report is sent instead. Nothing is sent when remoteUid is
     * null.
     */
    fun reportCallRecord() {
        val hasDuration = callDuration > 0L
        remoteUid?.let {
            if (hasDuration) {
                VideoCallData.reportConnectedCall(it, callDuration.toInt(), enterFrom ?: "video_call", callParams)
            } else if (isCaller) {
                VideoCallData.reportCallerHangup(it, enterFrom ?: "video_call", callParams)
            } else {
                VideoCallData.reportCalleeHangup(it, enterFrom ?: "video_call", callParams)
            }
        }
    }

    /**
     * Tells the engine and the server that this side ended the call, with type positive, then
     * finishes. With no remoteUid, only finishCall runs. sendHangup becomes
     * sendMissingCallNotificationMsg.
     */
    fun hangUp(state: String, sendHangup: Boolean) {
        val uid = remoteUid
        if (uid != null) {
            CallManager.instance.hangup(uid, "positive", null)
            val hangupLog = createBiLog("video_call_hangup")
            hangupLog.putLongParam("total_time", callDuration)
            hangupLog.putStringParam("from", enterFrom ?: "default")
            hangupLog.putStringParam("type", "positive")
            hangupLog.putBooleanParam("isCalled", isCaller)
            hangupLog.putStringParam("reason", state)
            hangupLog.send()
            val request = JsonEventRequest(Any(), HangupEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.HANGUP)
            requestData.addPostData("channelId", callParams?.channelId)
            requestData.addPostData("anotherUid", remoteUid)
            requestData.addPostData("typeForLog", state)
            requestData.addPostData("from", enterFrom)
            requestData.addPostData("sendMissingCallNotificationMsg", sendHangup)
            request.enqueue()
        }
        finishCall()
    }

    /**
     * Guarded by speakerOn, so repeated calls do not re-issue the engine command.
     */
    fun switchToEarpiece() {
        if (!speakerOn) return
        speakerOn = false
        CallManager.instance.setSpeakerphoneEnabled(false)
    }

    /**
     * Same guard as switchToEarpiece, in the other direction.
     */
    fun switchToSpeaker() {
        if (speakerOn) return
        speakerOn = true
        CallManager.instance.setSpeakerphoneEnabled(true)
    }

    /**
     * The button-click event is sent only on the callee side and only with callParams. The accept
     * response goes to the engine either way.
     */
    fun acceptCall() {
        callParams?.takeIf { isCaller.not() }?.let {
            VideoCallData.logButtonClick(
                uid = it.fromUser.uid,
                ruid = it.toUser.uid,
                channelId = it.channelId,
                scene = mFragmentActivity.intent.getStringExtra("scene"),
                logFrom = mFragmentActivity.intent.getStringExtra("logFrom"),
                btnName = "another_click_video"
            )
        }
        CallManager.instance.respondCall(remoteUid, "accept")
    }

    /**
     * Disables the refuse button against repeat taps and re-enables it only if the engine reports
     * an error. The screen is finished at once without waiting for the result.
     */
    fun refuseCall() {
        mFragmentActivity.findViewById<TextView>(LanlingR.id.voice_receive_hangup)?.isEnabled = false
        CallManager.instance.respondCall(remoteUid, "refuse",
            object : ResultCallback {
                override fun onSuccess() {
                }

                override fun onError(e: Throwable) {
                    mFragmentActivity.runOnUiThread {
                        mFragmentActivity.findViewById<TextView>(LanlingR.id.voice_receive_hangup)?.isEnabled = true
                    }
                }
            })
        finishCall()
    }

    /**
     * Releases the focus requested in init, asks the activity to finish, and stops the
     * chronometer.
     */
    fun finishCall() {
        (getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            .abandonAudioFocus(audioFocusListener)
        mFragmentActivity.finish()
        mFragmentActivity.findViewById<Chronometer>(LanlingR.id.voice_calling_time)?.stop()
    }

    /**
     * releaseRingtone is another name for stopCall, and vibrateOnRing another name for
     * startVibrate.
     */
    fun releaseRingtone() = stopCall()

    /**
     * Throws NullPointerException when uid is null because of the !! operator.
     */
    fun bindRemoteUser(uid: String?) = showUserInfo(uid!!)

    fun vibrateOnRing(tick: Long) = startVibrate(tick)

    fun logError(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

    /**
     * Tears the player down to null so playRingtone's guard starts fresh. It also cancels the
     * ringtone subscription and the vibration.
     */
    fun stopCall() {
        ringtonePlayer?.pause()
        ringtonePlayer?.stop()
        ringtonePlayer?.reset()
        ringtonePlayer?.release()
        ringtonePlayer?.setOnPreparedListener(null)
        ringtonePlayer = null
        disposeAll(ringtoneDisposable)
        vibrator?.cancel()
        vibrator = null
    }

    /**
     * Uses the in-memory copy of the user. The avatar is bound at size 96 with a border width of
     * 2.
     */
    fun showUserInfo(uid: String) {
        val user = UserManager.getInstance().fetchFromMemory(uid)
        AvatarBinder.bindAvatar(
            mFragmentActivity.findViewById<UserAvatarDraweeView>(LanlingR.id.user_avatar),
            user,
            96,
            borderWidth = 2,
            borderColor = R.color.user_info_avatar_border
        )
        mFragmentActivity.findViewById<UserNameTextView>(LanlingR.id.user_nickname)?.setUser(user)
    }

    // 展示礼物动画
    fun displayGiftAnimation(normalGift: NormalGift) {
        // When this user is the recipient, the bill is acknowledged to the server before playback.
        if (AccountManager.instance.isSelf(normalGift.toUid)) {
            val billId = normalGift.billId
            val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.RECEIVE_GIFT)
            requestData.addPostData("billId", billId)
            request.enqueue()
        }
        giftPlaying = true
        // Cancels any earlier load so only one SVGA load is in flight.
        disposeAll(giftDisposable)
        val key = normalGift.giftKey
        // Only gifts with a local SVGA file are loaded and played.
        if (GiftAnimManager.instance.hasLocalSvga(key)) {
            giftDisposable = GiftAnimManager.loadSvga(normalGift.giftKey)
                .compose<SVGAVideoEntity> { applySchedulers(it) }
                .subscribe(
                    {
                        showGiftAnimation(normalGift, it as SVGAVideoEntity)
                    },
                    {
                        // On load failure, giftPlaying is cleared and the next queued gift, if
                        // any, is tried in the same way.
                        it.printStackTrace()
                        giftPlaying = false
                        giftQueue.poll()?.let { next -> displayGiftAnimation(next) }
                    }
                )
        }
    }

    /**
     * Wraps the parsed entity with dynamic content built from the gift, then starts playback on
     * the shared SVGA view.
     */
    private fun showGiftAnimation(normalGift: NormalGift, entity: SVGAVideoEntity) {
        mFragmentActivity.findViewById<SVGAImageView>(LanlingR.id.svga_animation_view).visibility = View.VISIBLE
        val svgaPlayer: ImageView = mFragmentActivity.findViewById<SVGAImageView>(LanlingR.id.svga_animation_view)
        val dynamicEntity = GiftAnimManager.createDynamicEntity(normalGift)
        svgaPlayer.setImageDrawable(SVGADrawable(entity, dynamicEntity))
        mFragmentActivity.findViewById<SVGAImageView>(LanlingR.id.svga_animation_view).startAnimation()
    }

    /**
     * Drops queued gifts, stops and hides the SVGA view, cancels a pending load, and hides the
     * second animation view.
     */
    fun clearGiftAnimation() {
        giftQueue.clear()
        mFragmentActivity.findViewById<SVGAImageView>(LanlingR.id.svga_animation_view).visibility = View.GONE
        val svgaPlayer = mFragmentActivity.findViewById<SVGAImageView>(LanlingR.id.svga_animation_view)
        svgaPlayer.stopAnimation(svgaPlayer.clearsAfterStop)
        giftDisposable?.dispose()
        giftPlaying = false
        mFragmentActivity.findViewById<SimpleDraweeView>(LanlingR.id.animation_view).visibility = View.GONE
    }

    /**
     * Bounds are set from the drawable's minimum size because setCompoundDrawables uses them as
     * given. The icon is placed above the speaker label.
     */
    fun updateSpeakerIcon(on: Boolean) {
        val drawable = mFragmentActivity.resources.getDrawable(
            if (on) R.drawable.video_call_switch_speaker_on else R.drawable.video_call_switch_speaker_off
        ).apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        mFragmentActivity.findViewById<TextView>(LanlingR.id.voice_calling_switch_speaker)
            ?.setCompoundDrawables(null, drawable, null, null)
    }

    /**
     * No-op when the requested state is already current. Example: with videoSwapped false and
     * argument true, local video goes into the remote container and the remote stream into the
     * local one.
     */
    fun switchVideoView(boolean: Boolean) {
        if (videoSwapped == boolean) return
        videoSwapped = boolean
        val local = mFragmentActivity.findViewById<FrameLayout>(LanlingR.id.local_video_container)
        val remote = mFragmentActivity.findViewById<FrameLayout>(LanlingR.id.remote_video_container)
        val bigContainer = if (videoSwapped) remote else local
        CallManager.instance.setupLocalVideo(bigContainer)
        remoteUid?.let {
            val smallContainer = if (videoSwapped) local else remote
            CallManager.instance.setupRemoteVideo(smallContainer, it)
        }
    }

    /**
     * Shows the cover for event.duration ms, and events arriving meanwhile are queued. Example: A
     * lasts 1000 ms and B arrives during it. When A's timer fires, the cover hides and B is shown
     * at once for its own duration.
     */
    fun showShieldEvent(event: VideoShieldEvent) {
        if (shieldShowing) {
            shieldEvents.offer(event)
        } else {
            mFragmentActivity.findViewById<ImageView>(LanlingR.id.shieldCover).visibility = View.VISIBLE
            shieldShowing = true
            // Blank toast text is skipped, but the cover still shows.
            if (!event.toast.isBlank()) {
                ToastHelper.getInstance().showToast(event.toast, true)
            }
            Single.timer(event.duration, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    shieldShowing = false
                    mFragmentActivity.findViewById<ImageView>(LanlingR.id.shieldCover).visibility = View.GONE
                    if (!shieldEvents.isEmpty()) {
                        showShieldEvent(shieldEvents.poll())
                    }
                }
        }
    }

    /**
     * Negative reports the peer's disconnect to the server with reason other_disconnect and no
     * missed-call notification. Positive only stops the timers. Both then show the end dialog, and
     * any other type just finishes.
     */
    override fun onHangupWithType(fuid: String, hangUpType: String) {
        ToastHelper.getInstance().showToastRes(R.string.video_call_disconnected_toast)
        connected = false
        if (hangUpType == "negative") {
            val hangupLog = createBiLog("video_call_hangup")
            hangupLog.putLongParam("total_time", callDuration)
            hangupLog.putStringParam("from", enterFrom ?: "default")
            hangupLog.putStringParam("type", "negative")
            hangupLog.putBooleanParam("isCalled", isCaller)
            hangupLog.putStringParam("reason", "other_disconnect")
            hangupLog.send()
            val request = JsonEventRequest(Any(), HangupEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.HANGUP)
            requestData.addPostData("channelId", callParams?.channelId)
            requestData.addPostData("anotherUid", remoteUid)
            requestData.addPostData("typeForLog", "other_disconnect")
            requestData.addPostData("from", enterFrom)
            requestData.addPostData("sendMissingCallNotificationMsg", false)
            request.enqueue()
            disposeTimers()
            showDisconnectedDialog()
        } else if (hangUpType == "positive") {
            disposeTimers()
            showDisconnectedDialog()
        } else {
            finishCall()
        }
    }

    private fun showDisconnectedDialog() {
        // The user is fetched asynchronously, and the callback picks the follow-up. Dialogs attach
        // to VideoCallActivityHolder.currentActivity when it is set, since finishCall has just
        // been called on this activity. Users who are not male, with a reported duration, get the
        // profit dialog once started.
        supplyAsync({ UserManager.getInstance().fetchFromMemory(remoteUid) }, { user ->
            if (faceDetectSkipped) {
                finishCall()
                // After skipped face detection, only male users get the evaluate dialog, once the
                // chosen activity is created.
                if (AccountManager.instance.user.isMale) {
                    val activity = VideoCallActivityHolder.currentActivity ?: mFragmentActivity
                    activity.lifecycleScope.launchWhenCreated {
                        showEvaluateDialog(activity, user, this@VideoCallViewController)
                    }
                }
            } else if (!AccountManager.instance.user.isMale && callDuration > 0L) {
                finishCall()
                val activity = VideoCallActivityHolder.currentActivity ?: mFragmentActivity
                activity.lifecycleScope.launchWhenStarted {
                    showProfitDialog(activity, user, this@VideoCallViewController)
                }
            } else {
                finishCall()
            }
        })
    }

    /**
     * Disposes the previous poll first, so only one runs at a time. Each tick queries the order
     * status for the channel, and ticks with no channelId send nothing.
     */
    fun startOrderPolling(time: Long, interval: Long) {
        callTimeoutDisposable?.dispose()
        callTimeoutDisposable =
            Observable.interval(time, interval, TimeUnit.SECONDS)
                .compose<Long> { applySchedulers(it) }
                .subscribe {
                    callParams?.channelId?.let { channelId ->
                        val request = JsonEventRequest(requestTag, CheckOrderStatusEvent::class.java)
                        val requestData = request.requestData
                        requestData.setRequestUrl(ApiUrls.CHECK_ORDER_STATUS)
                        requestData.addQueryData("channelId", channelId)
                        requestData.addQueryData("type", "videoCall")
                        request.enqueue()
                    }
                }
    }
}
