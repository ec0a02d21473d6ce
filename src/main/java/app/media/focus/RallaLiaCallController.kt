/*
 * Runs the screen of a one-to-one video call for the hosting activity. The constructor reads the
 * call parameters from the intent, registers this object with CallManager, wires the buttons,
 * permissions, audio focus and network tip, and starts the order-status poll. CallManager
 * callbacks (CallEventAdapter) then drive the rest: the connect timeout, the call timer, the
 * face-detect countdown for non-male users, coin countdowns and hangups. Fields such as
 * callDuration, callConnected and the Disposable handles are shared between these callbacks. Every
 * ending funnels into finishActivity, usually through finishCall, which first hangs up otherFuid
 * and releases the beauty renderer.
 */
package app.media.focus

import com.obvovik.lanling.feature.rallalia.controller.RallaLiaCallGiftClick
import com.obvovik.lanling.feature.rallalia.controller.RallaLiaCallSwitchCameraClick
import com.obvovik.lanling.feature.rallalia.controller.RallaLiaCallHangupClick
import com.obvovik.lanling.feature.rallalia.controller.RallaLiaCallChargeClick
import com.obvovik.lanling.feature.rallalia.controller.RallaLiaCallSpeakerToggleClick
import com.obvovik.lanling.feature.rallalia.controller.RallaLiaCallBeautyClick
import com.obvovik.lanling.feature.rallalia.controller.RallaLiaCallFaceUnityHideClick
import com.obvovik.lanling.feature.rallalia.controller.RallaLiaCallSwapVideoClick
import com.obvovik.lanling.feature.rallalia.controller.RallaLiaCallPermissionsGranted
import com.obvovik.lanling.feature.rallalia.controller.RallaLiaCallPermissionsDenied
import com.obvovik.lanling.feature.rallalia.controller.RallaLiaCallPermissionsDoNotAskAgain
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.SystemClock
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.faceunity.nama.ui.FaceUnityView
import com.weldeto.haitangjiaoyou.R
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import app.user.UserSession as UserData
import app.user.UserManager
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.utils.time.CountDown
import app.base.dialog.BaseFragment as BaseDialogFragment
import app.init2.ConfigManager
import com.obvovik.lanling.event.coin.CheckOrderStatusEvent
import com.obvovik.lanling.event.videocall.VideoShieldEvent
import com.obvovik.lanling.feature.job.data.JobManager
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import app.rallalia.dialog.RallaLiaEvaluateDialog
import app.rallalia.log.RallaLiaLogger
import app.rallalia.notification.RallaLiaNotifier
import app.image.AvatarBinder
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lib_av.datamodel.CallParams
import call.listener.CallEventAdapter
import app.av.agora.CallManager
import app.av.agora.SingletonHolder
import call.signal.CallMessage
import app.util.CommonUtils
import display.DisplayUtil
import executor.MainHandler
import executor.AsyncTaskRunner as TaskExecutor
import kotlin.jvm.internal.Ref
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Queue
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import `in`.srain.cube.util.NetworkStatusManager

/**
 * Receives call events once init registers it with CallManager. It is also the OnDestroyListener
 * of the evaluation dialog opened by showRechargeDialog, so that dialog's destruction comes back
 * here as onDestroyed.
 */
class RallaLiaCallController(val fragmentActivity: FragmentActivity) :
    CallEventAdapter(),
    BaseDialogFragment.OnDestroyListener {
    @JvmField
    var activity: Activity? = null
    /**
     * Holds the repeating order-status poll. scheduleDelayedCheck disposes the old value before
     * replacing it, so only one poll runs at a time.
     */
    var timeoutDisposable: Disposable? = null
    /**
     * Created at most once per controller in onUserHangup, because of its null check. It is
     * disposed on the first counted face-detect tick and in finishActivity.
     */
    private var faceTipsDisposable: Disposable? = null
    /**
     * Holds the one-second face-detect ticker. onFaceDetectTick disposes it once the countdown
     * reaches zero.
     */
    var faceDetectCountDisposable: Disposable? = null
    /**
     * Holds the one-second coin countdown ticker started by a coinNotEnough message. It is
     * replaced on each new message and disposed by updateCoinCountDown once the countdown stops
     * needing server updates.
     */
    var coinCountDownDisposable: Disposable? = null
    /**
     * Holds the five-second timer armed when the callee accepts. It is disposed by onUserHangup,
     * finishActivity and onConnectTimeout itself.
     */
    var connectTimeoutTask: Disposable? = null
    var connectTimeoutDisposable: Disposable? = null
    var pendingDisposable: Disposable? = null
    val mFragmentActivity: FragmentActivity get() = fragmentActivity
    val callId: String? get() = callParams?.channelId
    /**
     * Holds the hangup sound player created in onHangupWithType. releaseMediaPlayer stops it,
     * releases it and sets this field to null.
     */
    var ringtonePlayer: MediaPlayer? = null
    /**
     * Guard flag that makes enableHeadsetRoute and disableHeadsetRoute ignore repeated calls.
     * Because it starts false, the disableHeadsetRoute call in init does nothing.
     */
    private var headsetConnected = false
    private var vibrator: Vibrator? = null
    /**
     * Set true by onUserHangup when the timer starts. onHangupWithType reads it and resets it to
     * decide whether to play the hangup sound.
     */
    private var callConnected = false
    /**
     * Records which layout is in place, so switchVideoContainer rebinds the views only when asked
     * for the other layout.
     */
    var videoSwapped = false
    /**
     * True while the shield cover is visible. Any event arriving during that time waits in
     * shieldEvents.
     */
    private var shieldShowing = false
    /**
     * The last value passed to onCallDuration. saveCallRecord treats a value above 0 as connected,
     * and handleCallFinished uses a value of 10 or more to offer the evaluation dialog.
     */
    private var callDuration: Long = 0
    /**
     * Does nothing itself, but requestAudioFocus and abandonAudioFocus must receive the same
     * instance for finishActivity to release the focus taken in init.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { }
    /**
     * Set only for non-male users by onFaceTrackingStatus. isFaceDetected reads it to gate the
     * face-detect countdown ticks.
     */
    private var faceTracked = false
    /**
     * Read from the intent, defaulting to "unknown". It is forwarded to every logger call and to
     * the waiting screen opened on connect timeout.
     */
    private var payMode = "unknown"
    private var matchType = ""
    /**
     * Used as the request tag of every check-order-status request.
     */
    val lock = Any()
    /**
     * A FIFO queue: hideShield polls it, so queued shield events are shown one after another in
     * arrival order.
     */
    private val shieldEvents: Queue<VideoShieldEvent> = LinkedBlockingQueue()
    private var networkStatusView: TextView? = null
    /**
     * Carries network-type signals into the debounced stream built by initNetworkStatus.
     */
    var networkStatusSubject: PublishSubject<Boolean>? = null
    var networkStatusDisposable: Disposable? = null
    private val faceTips = arrayOf("请尽快露脸，未完成露脸检测只能获得70%收益")

    /**
     * From the intent, defaulting to false. It decides whether the hangup action saves a call
     * record, whether a connect success is reported, and whether an unconnected call is recorded
     * as cancelled or rejected.
     */
    val isCaller: Boolean
    /**
     * Null when the extra is missing or is not a CallParams, because of the safe cast. In that
     * case otherFuid is null too and the activity is finished.
     */
    val callParams: CallParams?
    val otherFuid: String?
    private val fromSource: String?

    init {
        val intent = fragmentActivity.intent
        isCaller = intent.getBooleanExtra("key_chat_call_is_caller", false)
        callParams = intent.getSerializableExtra("key_chat_call_call_param") as? CallParams
        // Everything after this depends on otherFuid. When it is null, the activity is removed and
        // none of the listeners, buttons or timers below are set up.
        otherFuid = if (callParams != null) callParams!!.getFuid() else null
        fromSource = intent.getStringExtra("from")
        payMode = intent.getStringExtra("pay_mode") ?: "unknown"
        matchType = intent.getStringExtra("av_match_type") ?: ""
        if (otherFuid == null) {
            fragmentActivity.finishAndRemoveTask()
        } else {
            // Registering first lets call events reach this controller even while the views are
            // still being wired.
            CallManager.instance.setCallListener(this)
            networkStatusView = fragmentActivity.findViewById(R.id.voice_network_status)
            // The face-unity panel and the face tracking callback are connected only when a
            // preprocessor exists. Without one, faceTracked never becomes true, and the
            // face-detect countdown never advances.
            val appCallListener = SingletonHolder.INSTANCE.preprocessorCallback
            if (appCallListener != null) {
                val faceUnityView = fragmentActivity.findViewById<FaceUnityView>(R.id.face_unity_view)
                faceUnityView.setModuleManager(appCallListener)
                // onFaceEvent moves the status onto the main thread, where the face-detect ticker
                // reads it.
                appCallListener.setOnTrackStatusChangedListener { event, status -> onFaceEvent(event, status) }
            }
            run {
                // Sizes the remote video container to the full screen.
                fragmentActivity.findViewById<View>(R.id.remote_video_container)
                    .layoutParams.width =
                    DisplayUtil.screenWidth
                fragmentActivity.findViewById<View>(R.id.remote_video_container).layoutParams
                    .height = DisplayUtil.screenHeight
                val faceUnityView = fragmentActivity.findViewById<FaceUnityView>(R.id.face_unity_view)
                // Hides the beauty panel's navigation group on this screen.
                faceUnityView.checkGroupNavBar?.visibility = View.GONE
            }
            run {
                // Each button is optional: a null check skips views that the current layout lacks.
                val giftButton = fragmentActivity.findViewById<TextView>(R.id.voice_call_gift)
                if (giftButton != null) {
                    CommonUtils.setOnClickListener(giftButton, RallaLiaCallGiftClick(this))
                }
            }
            run {
                val button = fragmentActivity.findViewById<TextView>(R.id.voice_call_switch_camera)
                if (button != null) {
                    // This handler is a shared object and is not given this controller.
                    CommonUtils.setOnClickListener(button, RallaLiaCallSwitchCameraClick)
                }
            }
            run {
                val button = fragmentActivity.findViewById<TextView>(R.id.voice_call_hangup)
                if (button != null) {
                    CommonUtils.setOnClickListener(button, RallaLiaCallHangupClick(this))
                }
            }
            run {
                // Unlike the other buttons, this view is used without a null check, so the layout
                // must contain charge_button.
                val button = fragmentActivity.findViewById<Button>(R.id.charge_button)
                CommonUtils.setOnClickListener(button, RallaLiaCallChargeClick(this))
            }
            run {
                val button = fragmentActivity.findViewById<TextView>(R.id.voice_call_switch_speaker)
                if (button != null) {
                    CommonUtils.setOnClickListener(button, RallaLiaCallSpeakerToggleClick(this))
                }
            }
            val beautyButton = fragmentActivity.findViewById<AppCompatTextView>(R.id.beauty_button)
            if (beautyButton != null) {
                CommonUtils.setOnClickListener(beautyButton, RallaLiaCallBeautyClick(this))
            }
            run {
                val header = fragmentActivity.findViewById<View>(R.id.face_unity_header)
                if (header != null) {
                    CommonUtils.setOnClickListener(header, RallaLiaCallFaceUnityHideClick(this))
                }
            }
            run {
                val videoContainer = fragmentActivity.findViewById<FrameLayout>(R.id.local_video_container)
                if (videoContainer != null) {
                    CommonUtils.setOnClickListener(videoContainer, RallaLiaCallSwapVideoClick(this))
                }
            }
            // Ties VideoCallEventHandler to this activity on the app event bus, so app events such
            // as shields reach this controller.
            AppEventBus.bindContainerAndHandler(fragmentActivity, VideoCallEventHandler(this))
            initNetworkStatus()
            // Permissions are requested only while the activity is still alive. The grant, deny
            // and do-not-ask-again outcomes each get a handler holding this controller.
            if (!fragmentActivity.isFinishing && !fragmentActivity.isDestroyed) {
                val permissionTask = Task(fragmentActivity, Permission.defaultCameraRecord)
                permissionTask.addPermissions(
                    "android.permission.RECORD_AUDIO",
                    "android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
                permissionTask.onGranted(RallaLiaCallPermissionsGranted(this))
                permissionTask.onDenied(RallaLiaCallPermissionsDenied(this))
                permissionTask.onHoldDoNotAskAgain(RallaLiaCallPermissionsDoNotAskAgain(this))
                permissionTask.request()
            }
            // Focus is taken here and released in finishActivity through the same listener.
            val audioManager = CommonUtils.getAppContext()
                .getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.requestAudioFocus(audioFocusListener, 0, 2)
            // A wired or Bluetooth A2DP headset turns the speaker off through enableHeadsetRoute.
            // Otherwise disableHeadsetRoute runs, which returns at once while headsetConnected is
            // still false.
            if (audioManager.isWiredHeadsetOn || audioManager.isBluetoothA2dpOn) {
                enableHeadsetRoute()
            } else {
                disableHeadsetRoute()
            }
            // The first check runs 75 s after the screen opens and then every 30 s, for example at
            // 75, 105 and 135 s. onUserHangup replaces this schedule with 5 s and 30 s.
            scheduleDelayedCheck(75, 30)
        }
    }

    /**
     * Builds a fresh subject and subscription. onNetworkError calls this again, because an error
     * ends the earlier stream.
     */
    @SuppressLint("CheckResult")
    fun initNetworkStatus() {
        networkStatusSubject = PublishSubject.create()
        networkStatusSubject?.let {
            networkStatusDisposable = it
                .debounce(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { isWifiActive -> showNonWifiTip(isWifiActive) }
                ) { error -> onNetworkError(error) }
        }
        // The non-wifi tip is pushed only when not on wifi. Because of the debounce it appears about
        // 2 s later.
        if (!NetworkStatusManager.INSTANCE.isWifiConnected) {
            // showNonWifiTip ignores the value; only the emission matters.
            networkStatusSubject?.onNext(true)
        }
    }

    /**
     * Finishes the screen. For a male user whose callDuration is at least 10, it also posts the
     * evaluation dialog 1500 ms later. For example, a male user with callDuration 12 gets the
     * dialog, while one with callDuration 9 does not.
     */
    fun handleCallFinished() {
        val user = UserData.getInstance().user
        if (user.isMale && callDuration >= 10) {
            finishActivity()
            // The dialog is shown on ActivityHolder's current activity, because this activity is
            // already finishing.
            MainHandler.handler.postDelayed({ showRechargeDialog() }, 1500)
        } else {
            finishActivity()
        }
    }

    /**
     * Called on the main thread when the shield timer fires. It hides the cover and passes the
     * next queued event, if any, to showShield.
     */
    private fun hideShield(t: Long?) {
        shieldShowing = false
        fragmentActivity.findViewById<View>(R.id.shieldCover).visibility = View.GONE
        if (!shieldEvents.isEmpty()) {
            val event = shieldEvents.poll()
            showShield(event)
        }
    }

    /**
     * While one shield is visible, new events are queued. Otherwise the cover is shown, with an
     * optional toast, for event.duration milliseconds. For example, events lasting 3000 and 2000
     * ms that arrive together give 3000 ms of the first, then 2000 ms of the second.
     */
    fun showShield(event: VideoShieldEvent) {
        if (shieldShowing) {
            shieldEvents.offer(event)
            return
        }
        fragmentActivity.findViewById<View>(R.id.shieldCover).visibility = View.VISIBLE
        shieldShowing = true
        if (!event.toast.isBlank()) {
            ToastHelper.getInstance().showToast(event.toast, true)
        }
        // The timer waits off the main thread and calls hideShield on the main thread.
        Single
            .timer(event.duration.toLong(), TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(
                {
                        t: Long? ->
                    hideShield(
                        t
                    )
                }
            )
            .let {
                // The subscription is disposed along with the activity's lifecycle, so a pending
                // timer cannot touch views after destruction.
                val lifecycle = fragmentActivity.lifecycle
                CommonUtils.disposeOnLifecycleOwner(it, lifecycle)
            }
    }

    /**
     * Delay and interval are in seconds. Each tick only sends a check-order-status request, and
     * calling this again cancels the previous schedule.
     */
    fun scheduleDelayedCheck(delay: Long, interval: Long) {
        timeoutDisposable?.dispose()
        timeoutDisposable = Observable
            .interval(delay, interval, TimeUnit.SECONDS)
            .compose<Long> { CommonUtils.applySchedulers(it) }
            .subscribe(
                {
                        t: Long? ->
                    onCallTick(
                        t
                    )
                }
            )
    }

    /**
     * The tick count is not used; every tick sends one request.
     */
    private fun onCallTick(count: Long?) {
        sendCheckOrderStatus()
    }

    /**
     * Only the quality value 1 is handled. It restores the volume to 100, which may have been
     * lowered to 20 by updateCoinCountDown; other values are ignored.
     */
    override fun onNetworkQuality(quality: Int) {
        if (quality == 1) {
            CallManager.instance.setVolume(100)
        }
    }

    /**
     * Acts only when the cached user for fuid is not male. The status view is shown while status
     * is true, and its text depends on whether that user is the current user.
     */
    override fun onRemoteMuteChanged(fuid: String, status: Boolean) {
        val userManager = UserManager.getInstance()
        userManager.refreshUser(fuid)
        val user = userManager.fetchFromMemory(fuid)
        if (!user.isMale) {
            val statusTextView = fragmentActivity.findViewById<TextView>(R.id.video_status)
            statusTextView?.visibility = if (status) View.VISIBLE else View.GONE
            val tipTextId =
                if (user.isSelf) R.string.video_match_video_status_tip_female_disable_self else R.string.video_match_video_status_tip_female_disable_other
            fragmentActivity.findViewById<TextView>(R.id.video_status)?.text =
                fragmentActivity.getString(tipTextId)
        }
    }

    /**
     * Stores the latest duration. saveCallRecord, handleCallFinished and every hangup log read it.
     */
    override fun onCallDuration(time: Long) {
        callDuration = time
    }

    /**
     * An "accept" response arms the five-second connect timeout; other types are ignored.
     */
    override fun onCallResponse(params: CallParams?, type: String?, num: Int) {
        if (type == "accept") {
            scheduleConnectTimeout()
        }
    }

    /**
     * An "accept" reply arms the connect timeout. A "refuse" or "busy_line" reply logs a launch
     * failure, shows a toast and ends the call, using the reply type as the hangup type. Any other
     * reply is ignored.
     */
    override fun onUserReply(toUid: String, type: String, num: Int) {
        when (type) {
            "accept" -> scheduleConnectTimeout()
            "refuse", "busy_line" -> {
                RallaLiaLogger.logLaunchFailure(type)
                ToastHelper.getInstance().showToast("对方暂不方便接听", true)
                finishCall(type)
                finishActivity()
            }
            else -> {}
        }
    }

    /**
     * Any status ends the screen and is logged as a "cancel" launch failure.
     */
    override fun onUserStatus(toUid: String, status: Int?) {
        RallaLiaLogger.logLaunchFailure("cancel")
        finishActivity()
    }

    /**
     * Any call params received here close the screen.
     */
    override fun onCallParams(params: CallParams?) {
        finishActivity()
    }

    /**
     * Dispatches on toUid. An "action" message with actionType "hangup" ends the call as
     * "coin_not_enough", saving a record first when this side is the caller. A "system" message
     * either updates the earning tip or starts the coin countdown, depending on its subtype.
     */
    override fun onCallMessage(message: CallMessage) {
        val toUid = message.toUid
        if (toUid == "action") {
            if (message.attrs?.optString("actionType") == "hangup") {
                if (isCaller) {
                    saveCallRecord()
                }
                finishCall("coin_not_enough")
            }
        } else if (toUid == "system") {
            if (message.attrs?.optString("subtype") == "earningTip") {
                val earningTipText = fragmentActivity.findViewById<TextView>(R.id.earning_tip)
                val desc = message.attrs?.optString("earningDesc")
                // An empty or missing earningDesc hides the tip.
                if (!TextUtils.isEmpty(desc)) {
                    earningTipText?.visibility = View.VISIBLE
                    earningTipText?.text = desc
                } else {
                    earningTipText?.visibility = View.GONE
                }
            } else if (message.attrs?.optString("subtype") == "coinNotEnough") {
                // The charge layout is visible only while the countdown still needs server
                // updates. The ticker fires at once and then every second.
                val downData = message.attrs?.optJson("countDown")
                val count = CountDown.createFromJson(downData)
                fragmentActivity.findViewById<View>(R.id.charge_layout).visibility =
                    if (count.shouldDoUpdateByServers()) View.VISIBLE else View.GONE
                // Disposing the old ticker first keeps only one countdown running when
                // coinNotEnough messages repeat.
                coinCountDownDisposable?.dispose()
                coinCountDownDisposable =
                    Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(
                        AndroidSchedulers.mainThread()
                    ).subscribe({ t -> updateCoinCountDown(count, t) })
            }
        }
    }

    /**
     * Called when the evaluation dialog from showRechargeDialog is destroyed.
     */
    override fun onDestroyed() {
        finishActivity()
    }

    override fun logout() {
        finishActivity()
    }

    /**
     * An expired token ends the call with the hangup type "unknown".
     */
    override fun onTokenExpired() {
        finishCall("unknown")
    }

    /**
     * Common exit path, which may run more than once. It stops the timer, cancels the connect
     * timeout and face tips, releases the audio focus taken in init, and finishes the activity.
     */
    fun finishActivity() {
        val timer = fragmentActivity.findViewById<Chronometer>(R.id.voice_call_timer)
        timer?.stop()
        connectTimeoutTask?.dispose()
        faceTipsDisposable?.dispose()
        (CommonUtils.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            .abandonAudioFocus(audioFocusListener)
        fragmentActivity.finish()
    }

    /**
     * Shows the beauty button. The speaker icon is updated only when CallManager reports a
     * non-null state.
     */
    override fun onUserJoined(fuid: String) {
        val beautyButton = fragmentActivity.findViewById<AppCompatTextView>(R.id.beauty_button)
        beautyButton?.visibility = View.VISIBLE
        val speakerOn = CallManager.instance.getFuidState() ?: return
        updateSpeakerIcon(speakerOn)
    }

    /**
     * Marks the call as connected. It cancels the connect timeout, starts the timer from zero and
     * hides the user info, and for non-male users starts the face-detect flow. It also stops the
     * ringtone, reports a connect success when this side is the caller, and shortens the
     * order-status poll.
     */
    override fun onUserHangup(fuid: String) {
        connectTimeoutTask?.dispose()
        callConnected = true
        val timer = fragmentActivity.findViewById<Chronometer>(R.id.voice_call_timer)
        if (timer != null) {
            // Setting the base to now makes the Chronometer count from 00:00.
            timer.base = SystemClock.elapsedRealtime()
            timer.start()
        }
        fragmentActivity.findViewById<View>(R.id.user_info_group)?.visibility =
            View.GONE
        if (!UserData.getInstance().user.isMale) {
            fragmentActivity.findViewById<View>(R.id.face_detect_layout)?.visibility =
                View.VISIBLE
            // The null check keeps a second call from starting another tips ticker.
            if (faceTipsDisposable == null) {
                faceTipsDisposable = Observable.interval(0, 4, TimeUnit.SECONDS).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe(Consumer { t -> updateFaceTips(t) })
            }
            // These refs carry the one-time flag and the remaining count across ticks of the
            // ticker below. They start as false and 3.
            val faceDetected = Ref.BooleanRef()
            val countNum = Ref.IntRef()
            countNum.element = 3
            // The interval emits every second, but the filter lets a tick through only while
            // faceTracked is true. The countdown therefore advances only during seconds in which a
            // face is tracked.
            faceDetectCountDisposable =
                Observable.interval(0, 1, TimeUnit.SECONDS).filter {
                    isFaceDetected
                }.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { t -> onFaceDetectTick(faceDetected, countNum, t) },
                    { error -> printError(error) },
                    { hideFaceDetectLayout() }
                )
        }
        // Releases any ringing player and cancels the vibrator.
        releaseMediaPlayer()
        if (isCaller) {
            RallaLiaLogger.logCallConnectSuccess(payMode, matchType)
            val channelId = callParams?.channelId
            val from = fragmentActivity.intent.getStringExtra("logFrom")
            val request = JsonEventRequest(
                Any(),
                NoReceiverJsonEvent::class.java
            )
            request.requestData.setRequestUrl(ApiUrls.VIDEO_MATCH_CONNECT_SUCCESS)
            request.requestData.addPostData("fromUid", fuid)
            request.requestData.addPostData("channelId", channelId)
            request.requestData.addPostData("from", from)
            request.enqueue()
        }
        // Polling resumes 5 s after connection and then repeats every 30 s.
        scheduleDelayedCheck(5, 30)
    }

    private val isFaceDetected: Boolean
        get() = this.faceTracked

    /**
     * The first tick that passes the filter stops the tips, logs an event, reports the smile
     * detection and switches the layout to the countdown. Every tick then shows countNum and
     * decrements it. Starting from 3, the layout shows 3s, 2s, 1s and 0s; at 0 it is hidden and
     * the ticker is disposed.
     */
    private fun onFaceDetectTick(
        faceDetected: Ref.BooleanRef,
        countNum: Ref.IntRef,
        t: Long?
    ) {
        faceTipsDisposable?.dispose()
        if (!faceDetected.element) {
            val bw = CommonUtils.createBundleWrapper("video_call_smile_detected_show")
            CommonUtils.logBundleWrapper(bw)
            if (callParams != null) {
                // The reported uid is callParams.fromUser.uid, not otherFuid.
                val toUid = callParams!!.fromUser.uid
                val channelId = callParams!!.channelId
                val request =
                    JsonEventRequest(
                        Any(), NoReceiverJsonEvent::class.java
                    )
                request.requestData.setRequestUrl(ApiUrls.VIDEO_CALL_SMILE_DETECTED)
                request.requestData.addPostData("otherUid", toUid)
                request.requestData.addPostData(
                    "channelId",
                    channelId
                )
                request.enqueue()
            }
            fragmentActivity.findViewById<View>(R.id.face_detect_image).visibility =
                View.GONE
            fragmentActivity.findViewById<View>(R.id.face_detect_count_down).visibility =
                View.VISIBLE
            fragmentActivity.findViewById<TextView>(R.id.face_detect_tips).text =
                "请微笑面对镜头3s钟，给对方留下一个好印象"
        }
        // Set after the first pass, so the report and the layout switch happen once per ticker.
        faceDetected.element = true
        val countText = fragmentActivity.findViewById<TextView>(R.id.face_detect_count_down)
        countText?.text = String.format("%ss", countNum.element.toString())
        if (countNum.element <= 0) {
            fragmentActivity.findViewById<View>(R.id.face_detect_layout).visibility =
                View.GONE
            faceDetectCountDisposable?.dispose()
        }
        countNum.element--
    }

    /**
     * Only non-male users track faces. A status of 1 or more counts as tracked; for example, 2
     * gives true and 0 gives false.
     */
    private fun onFaceTrackingStatus(faceDetected: Int) {
        if (!UserData.getInstance().user.isMale) {
            faceTracked = faceDetected >= 1
        }
    }

    /**
     * Only event 1024 is handled. The status is applied on the main thread, where the face-detect
     * ticker reads faceTracked.
     */
    fun onFaceEvent(event: Int, status: Int) {
        if (event == 1024) {
            TaskExecutor.runOnMainThread {
                onFaceTrackingStatus(
                    status
                )
            }
        }
    }

    private fun hideFaceDetectLayout() {
        fragmentActivity.findViewById<View>(R.id.face_detect_layout).visibility =
            View.GONE
    }

    private fun printError(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

    private fun updateFaceTips(t: Long?) {
        val index = t!! % faceTips.size
        fragmentActivity.findViewById<TextView>(R.id.face_detect_tips).text = faceTips[0]
    }

    /**
     * Known error types show a toast first. Every type, known or not, is logged and ends the call,
     * using errorType as the hangup type. For "rtc_error", CallManager is also reset after the
     * call is finished.
     */
    override fun onUserError(fuid: String, errorType: String) {
        when (errorType) {
            "no_response" -> ToastHelper.getInstance().showToast("对方暂不方便接听", true)
            "unknown" -> ToastHelper.getInstance().showToast("未知错误", true)
            "illegal_argument" -> ToastHelper.getInstance().showToast("参数错误", true)
            "rtc_error" -> ToastHelper.getInstance().showToast("加入频道失败", true)
            "not_login" -> ToastHelper.getInstance().showToast("暂未连接上服务器，请稍后再试", true)
            else -> {}
        }
        RallaLiaLogger.logLaunchFailure(errorType)
        finishCall(errorType)
        if (errorType == "rtc_error") {
            CallManager.instance.resetCall()
        }
    }

    override fun onPeerMuteChanged(isMute: Boolean, uid: String) {
    }

    /**
     * Both branches go through the guarded headset methods, so a repeated value does not call
     * CallManager again.
     */
    override fun onSpeakerChanged(speakerOn: Boolean) {
        if (speakerOn) {
            enableHeadsetRoute()
        } else {
            disableHeadsetRoute()
        }
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the bounds are set to the drawable's
     * minimum size first. The icon is placed above the speaker button's text.
     */
    fun updateSpeakerIcon(speakerOn: Boolean) {
        val drawableId =
            if (speakerOn) R.drawable.video_call_switch_speaker_on else R.drawable.video_call_switch_speaker_off
        val drawable = fragmentActivity.resources.getDrawable(drawableId)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        fragmentActivity.findViewById<TextView>(R.id.voice_call_switch_speaker)
            ?.setCompoundDrawables(null, drawable, null, null)
    }

    /**
     * Turns the speaker off once; later calls return until disableHeadsetRoute clears the flag.
     */
    fun enableHeadsetRoute() {
        if (headsetConnected) return
        headsetConnected = true
        CallManager.instance.setSpeakerOn(false)
    }

    /**
     * Turns the speaker on once; it does nothing unless enableHeadsetRoute ran before.
     */
    fun disableHeadsetRoute() {
        if (!headsetConnected) return
        headsetConnected = false
        CallManager.instance.setSpeakerOn(true)
    }

    /**
     * Binds fuid's remote video to the full-screen remote container.
     */
    override fun onUserLeft(fuid: String) {
        val layout =
            fragmentActivity.findViewById<FrameLayout>(R.id.remote_video_container)
        CallManager.instance.setRemoteView(layout, fuid)
    }

    /**
     * The error ends the stream, so a new subject and subscription are built.
     */
    private fun onNetworkError(throwable: Throwable) {
        initNetworkStatus()
    }

    /**
     * Shows the same toast whatever the value.
     */
    private fun showNonWifiTip(isWifiActive: Boolean) {
        ToastHelper.getInstance().showToast("当前为非 wifi 网络, 不影响通话功能使用", true)
    }

    // Swaps which container shows the local and which the remote video.
    fun switchVideoContainer(swapped: Boolean) {
        // Rebinds only when the requested layout differs. For example, swapped true puts the local
        // video into the remote container and the peer's video into the small local container. The
        // peer view is rebound only when otherFuid is known.
        if (videoSwapped != swapped) {
            videoSwapped = swapped
            if (swapped) {
                CallManager.instance.setLocalView(
                    fragmentActivity.findViewById<FrameLayout>(R.id.remote_video_container)
                )
                val fuid = otherFuid
                if (fuid != null) {
                    CallManager.instance.setRemoteView(
                        fragmentActivity.findViewById<FrameLayout>(R.id.local_video_container),
                        fuid
                    )
                }
            } else {
                CallManager.instance.setLocalView(
                    fragmentActivity.findViewById<FrameLayout>(R.id.local_video_container)
                )
                val fuid = otherFuid
                if (fuid != null) {
                    CallManager.instance.setRemoteView(
                        fragmentActivity.findViewById<FrameLayout>(R.id.remote_video_container),
                        fuid
                    )
                }
            }
        }
    }

    /**
     * Each call end queues a new JobManager job with a random UUID as its id on the background
     * executor.
     */
    override fun onCallEnded() {
        val jobId = UUID.randomUUID().toString()
        TaskExecutor.execute(JobManager.instance.Job(jobId))
    }

    /**
     * callDuration > 0 counts as connected. An unconnected call is recorded as cancelled by the
     * caller or rejected by the callee. Without otherFuid nothing is recorded.
     */
    fun saveCallRecord() {
        // Example: callDuration 0 for a caller records a cancel, and for a callee records a
        // reject; callDuration 40 records a completed call of 40.
        val connected = callDuration > 0
        val toUid = otherFuid ?: return
        if (connected) {
            VideoCallData.sendCall(
                toUid,
                callDuration,
                fromSource ?: "video_match",
                callParams
            )
        } else if (isCaller) {
            VideoCallData.cancelCall(
                toUid,
                fromSource ?: "video_match",
                callParams
            )
        } else {
            VideoCallData.rejectCall(
                toUid,
                fromSource ?: "video_match",
                callParams
            )
        }
    }

    /**
     * Shows a toast, then takes a snapshot of callConnected and clears it. "positive" and
     * "negative" hangups both go through handleCallFinished; "negative" first logs and reports the
     * other side's disconnect. Any other type just finishes the screen.
     */
    override fun onHangupWithType(fuid: String, hangUpType: String) {
        ToastHelper.getInstance().showToastRes(R.string.video_match_call_disconnected_toast)
        val wasConnected = callConnected
        callConnected = false
        when (hangUpType) {
            "positive" -> handleCallFinished()
            "negative" -> {
                RallaLiaLogger.logHangup(callDuration, "other_disconnect", "negative", payMode, matchType)
                val toUid = otherFuid
                val request =
                    JsonEventRequest(
                        Any(), NoReceiverJsonEvent::class.java
                    )
                request.requestData.setRequestUrl(ApiUrls.VIDEO_MATCH_OTHER_DISCONNECT)
                request.requestData.addPostData("anotherUid", toUid)
                request.requestData.addPostData("typeForLog", "unknown")
                request.enqueue()
                handleCallFinished()
            }
            else -> finishActivity()
        }
        // The hangup sound plays once, and only when the call had connected. Any player that is
        // still playing is released first.
        if (wasConnected) {
            val player = ringtonePlayer
            if (player != null && player.isPlaying) {
                releaseMediaPlayer()
            }
            // MediaPlayer.create returns null when it fails, which the safe calls absorb.
            // Exceptions are printed and not rethrown, so the hangup continues.
            try {
                ringtonePlayer = MediaPlayer.create(fragmentActivity, R.raw.av_call_hangup)
                ringtonePlayer?.isLooping = false
                ringtonePlayer?.start()
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
    }

    /**
     * Tears down the player in the order pause, stop, reset, release, working on a local copy,
     * then clears the field. It also disposes connectTimeoutDisposable and cancels the vibrator.
     */
    fun releaseMediaPlayer() {
        val ringtonePlayer = ringtonePlayer
        ringtonePlayer?.pause()
        ringtonePlayer?.stop()
        ringtonePlayer?.reset()
        if (ringtonePlayer != null) {
            ringtonePlayer.release()
        }
        if (ringtonePlayer != null) {
            ringtonePlayer.setOnPreparedListener(null)
        }
        this.ringtonePlayer = null
        CommonUtils.disposeAll(connectTimeoutDisposable)
        if (vibrator != null) {
            vibrator!!.cancel()
        }
        vibrator = null
    }

    /**
     * Example: an accept at t = 0 with no onUserHangup by t = 5 s fires onConnectTimeout. A new
     * accept restarts the five seconds.
     */
    fun scheduleConnectTimeout() {
        connectTimeoutTask?.dispose()
        connectTimeoutTask = Observable.timer(5, TimeUnit.SECONDS)
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe { tick: Long? -> onConnectTimeout(tick) }
    }

    /**
     * Ends the call as "connect_timeout", opens the waiting screen with the same payMode and
     * matchType, and shows the timeout toast.
     */
    private fun onConnectTimeout(tick: Long?) {
        finishCall("connect_timeout")
        Router.getInstance().openRallaLiaWaiting(
            fragmentActivity,
            "video_match",
            payMode,
            matchType
        )
        ToastHelper.getInstance().showToastRes(R.string.video_match_connect_timeout_toast)
        if (connectTimeoutTask != null) {
            connectTimeoutTask!!.dispose()
        }
    }

    /**
     * Logs the hangup with the given type and "positive", hangs up otherFuid, and queues the
     * renderer release on the renderer's own event queue before finishing the screen.
     */
    fun finishCall(hangupType: String) {
        RallaLiaLogger.logHangup(callDuration, hangupType, "positive", payMode, matchType)
        if (otherFuid != null) {
            CallManager.instance.hangupCall(otherFuid!!, "positive")
        }
        val renderer = SingletonHolder.INSTANCE.preprocessorCallback
        if (renderer != null) {
            renderer.queueEvent(Runnable { renderer.release() })
        }
        finishActivity()
    }

    private fun stopNotification() {
        RallaLiaNotifier.instance.stopCall()
    }

    /**
     * Only sends the request. The response arrives as a CheckOrderStatusEvent tagged with lock,
     * and the tick argument is not used.
     */
    private fun sendCheckOrderStatus(
        tick: Long? = null
    ) {
        val toUid = otherFuid
        val channelId = callParams?.channelId
        val request =
            JsonEventRequest(
                lock,
                CheckOrderStatusEvent::class.java
            )
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.VIDEO_MATCH_CHECK_ORDER_STATUS)
        requestData.addQueryData("otherUid", toUid)
        requestData.addQueryData("channelId", channelId)
        requestData.addQueryData("type", "rallaLia")
        request.enqueue()
    }

    /**
     * Binds the cached user's avatar at size 96 with a 2-wide border, and sets the nickname when
     * that view exists.
     */
    fun loadUserAvatar(toUid: String) {
        val fetchFromMemory = UserManager.getInstance().fetchFromMemory(toUid)
        AvatarBinder.bindAvatar(
            fragmentActivity.findViewById<UserAvatarDraweeView>(R.id.user_avatar),
            fetchFromMemory,
            96,
            borderWidth = 2,
            borderColor = R.color.user_info_avatar_border
        )
        fragmentActivity.findViewById<UserNameTextView>(R.id.user_nickname)
            ?.setUser(fetchFromMemory)
    }

    /**
     * Runs every second. When the server's remaining seconds equal exactly 30, it plays the tip
     * effect and lowers the call volume to 20. Once updates stop, the ticker disposes itself.
     */
    private fun updateCoinCountDown(countDown: CountDown, t: Long?) {
        if (countDown.shouldDoUpdateByServers()) {
            if (countDown.remainSecondsByServers == 30L) {
                val url = ConfigManager.getInstance().getUrl("callCoinNotEnoughTip")
                CallManager.instance.setAudioEffect(1, url, 80.0)
                CallManager.instance.setVolume(20)
            }
            fragmentActivity.findViewById<TextView>(R.id.count_down_desc).text =
                fragmentActivity.getString(
                    R.string.call_coin_not_enough_count_down_desc,
                    countDown.digitalCountDownTextByServers
                )
        } else {
            coinCountDownDisposable?.dispose()
        }
    }

    /**
     * Saves the call record before finishCall closes the screen, using the callDuration known at
     * that moment.
     */
    inner class OnHangUpConfirmedClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            saveCallRecord()
            finishCall("hangup")
        }
    }

    /**
     * Uses ActivityHolder's current activity, because this one was finished first. The dialog
     * cannot be cancelled, and its destruction comes back through onDestroyed.
     */
    private fun showRechargeDialog() {
        val activity = ActivityHolder.getInstance().activity
        val targetUser = UserManager.getInstance().getUser(otherFuid)
        if (activity != null) {
            val fm = activity.supportFragmentManager
            if (fm != null) {
                val args = Bundle()
                args.putSerializable("key_user", targetUser)
                val fragment = RallaLiaEvaluateDialog()
                fragment.arguments = args
                fragment.setCancelable(false)
                fragment.onDestroyListener = this
                fragment.show(fm, RallaLiaEvaluateDialog.TAG)
            }
        }
    }

    fun swapVideoViews(swapped: Boolean) = switchVideoContainer(swapped)

    /**
     * The dialog must not be null; the call is forwarded to a new OnHangUpConfirmedClickListener.
     */
    fun onHangUpConfirmed(dialog: DialogInterface?, which: Int) = OnHangUpConfirmedClickListener().onClick(dialog!!, which)

    companion object {
        /** Releases the camera preprocessor's beauty renderer, if there is one. */
        fun releaseBeautyEffect() {
            SingletonHolder.INSTANCE.preprocessorCallback?.release()
        }
    }
}
