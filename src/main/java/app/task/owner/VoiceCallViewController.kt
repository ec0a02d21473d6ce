/*
 * Runs a one-to-one voice call screen for a FragmentActivity: it reads the call parameters from
 * the launching intent, wires the on-screen buttons, asks for permissions, and then reacts to
 * call-engine callbacks as a listener registered with CallManager. The init block closes the
 * activity at once unless the CallParams, its fuid and the "from" extra are all present. Ringing
 * (a looping ringtone plus, for the callee, repeated vibration) runs until onUserJoined or
 * stopRingtone. After connecting, the caller polls order status every minute, and a
 * "coinNotEnough" message starts a one-second countdown ticker. Most ending paths, whether hangUp,
 * the failure callbacks or onHangupWithType, reach finishCall, which stops the timers and removes
 * the task; callDuration, connected, the Rx disposables and ringtonePlayer are shared between
 * these callbacks.
 */
package app.task.owner

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import app.user.UserManager
import call.listener.EmptyCallListener
import app.av.agora.CallManager
import call.signal.CallMessage
import app.init2.ConfigManager
import app.image.AvatarRequest
import app.image.AvatarBinder
import e.i0.app.config.ApiUrls
import app.moment.photo.CollectionUtils
import app.floatwindow.OverlayPermissionChecker as OverlayPermission

import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.coin.CheckOrderStatusEvent
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.feature.voicecall.CallFloatWindowManager
import com.obvovik.lanling.feature.voicecall.activity.VoiceCallActivity
import com.obvovik.lanling.feature.voicecall.data.CallData
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams

import `in`.srain.cube.util.NetworkStatusManager
import `in`.srain.cube.views.CheckImageButton

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import display.DisplayUtil
import display.AnalyticsManager as StatManager

/**
 * Extends EmptyCallListener and overrides only the callbacks this screen reacts to; the instance
 * is registered with CallManager in init.
 */
class VoiceCallViewController(val activity: FragmentActivity) : EmptyCallListener() {
    /**
     * Serves as the tag object of the order status request in checkOrderStatus, and is exposed as
     * requestTag.
     */
    val lock = Any()
    val requestTag: Any get() = lock
    /**
     * Throws if the intent carried no CallParams; in that case init has already finished the
     * activity.
     */
    val callParams: CallParams get() = params!!
    private val isCaller: Boolean = activity.intent.getBooleanExtra("key_chat_call_is_caller", false)
    private val params: CallParams? =
        activity.intent.getSerializableExtra("key_chat_call_call_param") as? CallParams
    /**
     * The peer's uid, taken from the call params; it is the target of replies, hang-up signals and
     * tracking bundles.
     */
    private val uuid: String? = params?.fuid
    val fromSource: String? = activity.intent.getStringExtra("from")
    private var avatarView: UserAvatarDraweeView? = null
    /**
     * Last value pushed by onCallDuration; hangUpCall treats any value above zero as "the call was
     * connected".
     */
    private var callDuration: Long = 0
    private var callTimer: Chronometer? = null
    private var cancelButton: ImageButton? = null
    /**
     * Set only in onUserJoined; onHangupWithType uses it to decide whether to play the hang-up
     * tone before finishing.
     */
    private var connected: Boolean = false
    private var countDownDisposable: Disposable? = null
    private var fullscreenExitButton: ImageButton? = null
    private var handsFreeButton: CheckImageButton? = null
    /**
     * Makes disableHandsFree and enableHandsFree act only on a real transition, so repeated calls
     * do nothing.
     */
    private var handsFreeDisabled = false
    private var handsFreeTitle: TextView? = null
    /**
     * Set from outside this class; openCallScreen brings this activity's intent back to the front.
     */
    var lastActivity: Activity? = null
    private var minuteTimerDisposable: Disposable? = null
    private var muteButton: CheckImageButton? = null
    /**
     * Wall-clock milliseconds at which the local mute began; 0 when not muted.
     */
    private var muteStartTime: Long = 0
    private var nameView: UserNameTextView? = null
    private var networkDisposable: Disposable? = null
    private var networkStatusText: TextView? = null
    private var networkSubject: PublishSubject<Boolean>? = null
    private var rejectButton: ImageButton? = null
    private var ringDisposable: Disposable? = null
    /**
     * Holds the looping ringtone while ringing and is reused for the one-shot hang-up tone in
     * onHangupWithType.
     */
    private var ringtonePlayer: MediaPlayer? = null
    private var statusText: TextView? = null
    private var vibrateDisposable: Disposable? = null
    private var vibrator: Vibrator? = null
    // 接听布局
    private var receiveLayout: RelativeLayout? = null
    // 接通之后布局
    private var callLayout: RelativeLayout? = null
    private var answerButton: ImageButton? = null

    init {
        // All three values are required; if any is missing, the else branch removes the task
        // without registering the listener or requesting permissions.
        if (params != null && uuid != null && fromSource != null) {
            CallManager.instance.addCallListener(this)
            // Marks the shared audio state as a single call that is waiting, storing the params as
            // JSON.
            AudioStateManager.setRunning(
                AudioStateManager.AudioState(
                    "audio_single_waiting",
                    params.toJson()
                )
            )

            avatarView = activity.findViewById(R.id.user_avatar)
            nameView = activity.findViewById(R.id.user_nickname)
            statusText = activity.findViewById(R.id.voice_status)
            callTimer = activity.findViewById(R.id.voice_time)
            networkStatusText = activity.findViewById(R.id.voice_network_status)
            callLayout = activity.findViewById(R.id.voice_call_layout)
            muteButton = activity.findViewById(R.id.voice_mute)
            cancelButton = activity.findViewById(R.id.voice_cancel)
            handsFreeButton = activity.findViewById(R.id.voice_hands_free)
            handsFreeTitle = activity.findViewById(R.id.voice_hands_free_title)
            receiveLayout = activity.findViewById(R.id.voice_receive_layout)
            rejectButton = activity.findViewById(R.id.voice_reject)
            answerButton = activity.findViewById(R.id.voice_answer)
            fullscreenExitButton = activity.findViewById(R.id.voice_fullscreen_exit)
            // Both button layouts start gone: the caller waits with the in-call ones (cancel), the
            // callee gets reject and answer until showConnectedLayout.
            (if (isCaller) callLayout else receiveLayout)?.visibility = View.VISIBLE
            // Stretches the blurred avatar background to the full screen size before showUser
            // loads an image into it.
            activity.findViewById<UserAvatarDraweeView>(id.background).layoutParams.width =
                DisplayUtil.screenWidth
            activity.findViewById<UserAvatarDraweeView>(id.background).layoutParams.height =
                DisplayUtil.screenHeight
            // The mute toggle passes its checked state straight to the engine; the UI learns the
            // result through onLocalMuteChanged.
            muteButton?.let {
                CommonUtils.bindSingle(it) { button ->
                    CallManager.instance.muteLocalAudio(button.isChecked)
                }
            }
            handsFreeButton?.let {
                CommonUtils.bindSingle(it) { button ->
                    CallManager.instance.setSpeaker(button.isChecked)
                }
            }
            // hangUpCall runs first so that the server-side cancel, reject or hangup is sent while
            // callDuration is still intact; hangUp then logs, notifies the peer and finishes the
            // activity.
            cancelButton?.let {
                CommonUtils.bindSingle(it) {
                    hangUpCall()
                    hangUp("cancel")
                }
            }
            rejectButton?.let {
                CommonUtils.bindSingle(it) {
                    hangUpCall()
                    hangUp("reject")
                }
            }
            // Only sends the accept reply; the layout switches to the in-call buttons when
            // onUserJoined arrives.
            answerButton?.let {
                CommonUtils.bindSingle(it) {
                    acceptCall()
                    sendTrack("accept", 0)
                }
            }
            // Leaves the call screen for another activity while the call continues; the float
            // window shown in onUserJoined keeps it reachable.
            fullscreenExitButton?.let {
                CommonUtils.bindSingle(it) {
                    openCallScreen()
                }
            }
            var rechargeButton = activity.findViewById<Button>(id.charge_button)
            CommonUtils.bindSingle(rechargeButton) {
                Router.getInstance().openCharge()
            }

            startNetworkMonitor()

            // Permissions are requested only for a live activity; if it is already finishing, no
            // profile is loaded and no ringtone plays.
            if (!activity.isFinishing && !activity.isDestroyed) {
                val task = Task(activity, Permission.defaultCameraRecord)
                task.addPermissions(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // Ringing starts only after permissions are granted; the caller hears the ringtone
                // only, while the callee also vibrates every three seconds.
                task.onGranted {
                    loadUser(uuid)
                    playRingtone()
                    if (!isCaller) {
                        startVibrate()
                    }
                }
                // A denial ends the screen through finishCall directly, so no hang-up signal or
                // hang-up log is sent from this path.
                task.onDenied {
                    finishCall()
                }
                task.onHoldDoNotAskAgain {
                    finishCall()
                }
                task.request()
            }
            // Transient focus is requested on the voice-call stream; focusChangeListener ignores
            // every later focus change.
            val mAudioManager =
                CommonUtils.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            mAudioManager.requestAudioFocus(
                focusChangeListener,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
            // A wired headset or Bluetooth A2DP output disables the hands-free toggle and forces
            // the speaker off. Because handsFreeDisabled starts out false, the enable branch
            // returns early and changes nothing at start.
            if (mAudioManager.isWiredHeadsetOn || mAudioManager.isBluetoothA2dpOn) {
                disableHandsFree()
            } else {
                enableHandsFree()
            }

            // Binds OrderStatusHandler for this controller to the activity on the app event bus.
            AppEventBus.bindContainerAndHandler(activity, OrderStatusHandler(this))
        } else {
            activity.finishAndRemoveTask()
        }
    }

    /**
     * Any new call parameters arriving while this screen is open close it.
     */
    override fun onCallParams(callParams: CallParams?) {
        finishCall()
    }

    override fun onCallDuration(duration: Long) {
        callDuration = duration
    }

    /**
     * The remote side joining marks the call connected, replaces the status text with a running
     * timer, switches to the in-call layout and stops ringing.
     */
    override fun onUserJoined(fuid: String) {
        connected = true
        statusText?.visibility = View.GONE
        callTimer?.visibility = View.VISIBLE
        callTimer?.apply {
            // The timer base is set to now, and the float window gets the same base, so both show
            // the same elapsed time.
            base = SystemClock.elapsedRealtime()
            start()

            CallFloatWindowManager.getInstance().showFloatWindow(activity, base, false)
        }

        showConnectedLayout()

        stopRingtone()
        // Only the caller reports the connection to the server and starts the per-minute order
        // status poll.
        if (isCaller) {
            val event = CommonUtils.createBundleWrapper("voice_call_connect_success")
            CommonUtils.putStringParam(event, "from", fromSource ?: "default")
            CommonUtils.logBundleWrapper(event)
            val channelId = params?.channelId
            // This request is tagged with a new object rather than lock.
            val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.CALL_CONNECTED_URL)
            requestData.addPostData("fromUid", fuid)
            requestData.addQueryData("channelId", channelId)
            request.enqueue()

            // Disposing first keeps a repeated join from running two pollers; the first check
            // fires one minute after connection, then every minute.
            minuteTimerDisposable?.dispose()
            minuteTimerDisposable = Observable.interval(1, 1, TimeUnit.MINUTES)
                .compose<Long> { CommonUtils.applySchedulers(it) }
                .subscribe {
                    checkOrderStatus()
                }
        }
    }

    override fun onTokenExpired() {
        hangUp("unknown")
    }

    override fun onNetworkQuality(quality: Int) {
        // Only a report of exactly 1 changes the quality setting; every other value is ignored.
        if (quality == 1) {
            CallManager.instance.setQuality(100)
        }
    }

    override fun onUserReply(fuid: String, responseType: String, flag: Int) {
        // "accept" needs no action here, because onUserJoined drives the connected state; response
        // types not listed are ignored.
        when (responseType) {
            "accept" -> {

            }
            "busy_line", "refuse" -> {
                ToastHelper.getInstance().showText("对方暂不方便接听", true)
                val event = CommonUtils.createBundleWrapper("voice_call_failure")
                CommonUtils.putStringParam(event, "reason", responseType)
                CommonUtils.putStringParam(event, "from", fromSource ?: "default")
                CommonUtils.logBundleWrapper(event)
                // hangUp already ends with finishCall, so the following call runs finishCall a
                // second time.
                hangUp(responseType)
                finishCall()
            }
        }
    }

    override fun onCallResponse(params: CallParams?, responseType: String?, responseCode: Int) {

    }

    fun onUserLeft(fuid: String) {

    }

    /**
     * Any status report, whatever its value, ends the call and is logged with the reason "cancel".
     */
    override fun onUserStatus(fuid: String, status: Int?) {
        val event = CommonUtils.createBundleWrapper("voice_call_failure")
        CommonUtils.putStringParam(event, "reason", "cancel")
        CommonUtils.putStringParam(event, "from", fromSource ?: "default")
        CommonUtils.logBundleWrapper(event)
        finishCall()
    }

    override fun onUserError(fuid: String, errorType: String) {
        // Only these four error types show a toast; every error type, including unknown ones, is
        // logged and then ends the call.
        when (errorType) {
            "no_response" -> ToastHelper.getInstance().showText("对方暂不方便接听", true)
            "unknown" -> ToastHelper.getInstance().showText("未知错误", true)
            "illegal_argument" -> ToastHelper.getInstance().showText("参数错误", true)
            "not_login" -> ToastHelper.getInstance().showText("暂未连接上服务器，请稍后再试", true)
        }

        val event = CommonUtils.createBundleWrapper("voice_call_failure")
        CommonUtils.putStringParam(event, "reason", errorType)
        CommonUtils.putStringParam(event, "from", fromSource ?: "default")
        CommonUtils.logBundleWrapper(event)
        hangUp(errorType)
        // Feedback is sent to the engine only for "rtc_error", after the hang-up signal has gone
        // out.
        if (errorType == "rtc_error") {
            CallManager.instance.sendFeedback()
        }
        finishCall()
    }

    override fun onLocalMuteChanged(mute: Boolean) {
        if (mute) {
            muteStartTime = System.currentTimeMillis()
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_call_disable_audio"))
        } else {
            // Whole seconds by integer division, for example 4500 ms muted gives 4.
            val duration = (System.currentTimeMillis() - muteStartTime) / 1000
            val event = CommonUtils.createBundleWrapper("voice_call_enable_audio")
            CommonUtils.putLongParam(event, "duration", duration)
            CommonUtils.logBundleWrapper(event)
            muteStartTime = 0
        }
    }

    override fun onPeerMuteChanged(mute: Boolean, uid: String) {
        // The network status text is hidden while the peer is muted and shown again when the peer
        // unmutes.
        if (mute) {
            networkStatusText?.visibility = View.GONE
        } else {
            networkStatusText?.visibility = View.VISIBLE
        }
    }

    override fun onSpeakerChanged(speaker: Boolean) {
        if (speaker) {
            disableHandsFree()
        } else {
            enableHandsFree()
        }
    }

    override fun onCallMessage(message: CallMessage) {
        val type = message.type

        // Only "action" and "system" messages are handled; other types and unknown sub-types are
        // ignored.
        if (type == "action") {
            val actionType = message.attrs?.optString("actionType")
            when (actionType) {
                "hangup" -> {
                    // On a server "hangup" action, only the caller sends the server-side hangup
                    // first; both roles then hang up with the reason "coin_not_enough".
                    if (isCaller) {
                        hangUpCall()
                    }
                    hangUp("coin_not_enough")
                }
            }
        } else if (type == "system") {
            val subtype = message.attrs?.optString("subtype")
            when (subtype) {
                "earningTip" -> {
                    val earningTipView = activity.findViewById<TextView>(id.earning_tip)
                    val earningDesc = message.attrs?.optString("earningDesc")
                    // The tip is shown only for a non-empty description; missing attrs give null
                    // and hide the tip.
                    if (!TextUtils.isEmpty(earningDesc)) {
                        earningTipView?.visibility = View.VISIBLE
                        earningTipView?.text = earningDesc
                    } else {
                        earningTipView?.visibility = View.GONE
                    }
                }
                "coinNotEnough" -> {
                    // The recharge layout is visible only while the countdown wants server-driven
                    // updates. The ticker fires immediately and then every second, replacing any
                    // earlier ticker, and updateTimeText stops it once the countdown no longer
                    // needs updates.
                    var countDown = CountDown.createFromJson(message.attrs?.optJson("countDown"))
                    activity.findViewById<LinearLayout>(id.charge_layout)
                        .setVisibility(if (countDown.shouldDoUpdateByServers()) View.VISIBLE else View.GONE)
                    countDownDisposable?.dispose()
                    countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            updateTimeText(countDown)
                        }
                }
            }
        }
    }

    override fun onHangupWithType(fuid: String, hangUpType: String) {
        ToastHelper.getInstance().showRes(R.string.voice_call_disconnected_toast)
        // "negative" means the other side ended the call, so the disconnect is recorded and logged
        // with the reason "other_disconnect".
        if (hangUpType == "negative") {
            CallData.sendHangup(uuid, "other_disconnect")
            val totalTime = callDuration

            val event = CommonUtils.createBundleWrapper("voice_call_hangup")
            CommonUtils.putLongParam(event, "total_time", totalTime)
            CommonUtils.putStringParam(event, "type", "negative")
            CommonUtils.putStringParam(event, "reason", "other_disconnect")
            CommonUtils.putStringParam(event, "from", fromSource ?: "default")
            CommonUtils.logBundleWrapper(event)
        }
        val finishRunnable = Runnable { finishCall() }
        // A call that never connected closes immediately; a connected call plays the hang-up tone
        // and closes when playback completes, or at once if creating or starting the player
        // throws.
        if (!connected) {
            finishRunnable.run()
        } else {
            // The looping ringtone is released before ringtonePlayer is overwritten by the hang-up
            // tone player.
            if (ringtonePlayer?.isPlaying == true) {
                stopRingtone()
            }
            try {
                ringtonePlayer = MediaPlayer.create(activity, R.raw.av_call_hangup)
                ringtonePlayer?.isLooping = false
                ringtonePlayer?.setOnCompletionListener { finishRunnable.run() }
                ringtonePlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
                finishRunnable.run()
            }

        }
    }

    override fun logout() {
        finishCall()
    }

    fun showConnectedLayout() {
        callLayout?.visibility = View.VISIBLE
        receiveLayout?.visibility = View.GONE
    }

    fun onCallFailed() = finishCall()

    /**
     * Stops the call timer, the minute poller and the coin countdown, then removes the whole task,
     * not just this activity. The network, vibration and ringtone resources are not touched here.
     */
    fun finishCall() {
        callTimer?.stop()
        minuteTimerDisposable?.dispose()
        countDownDisposable?.dispose()
        activity.finishAndRemoveTask()
    }

    @SuppressLint("CheckResult")
    fun startNetworkMonitor() {
        // A fresh subject is created on every call, so the error handler below restarts monitoring
        // by subscribing again to a new subject.
        val subject = PublishSubject.create<Boolean>()
        networkSubject = subject
        // Debouncing means the toast appears 2000 ms after the last emission; here only one
        // emission is made, at start, when Wi-Fi is not connected.
        networkDisposable = subject.debounce(2000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                { showNonWifiToast() },
                { startNetworkMonitor() })
        if (!NetworkStatusManager.INSTANCE.isWifiConnected) {
            networkSubject?.onNext(true)
        }
    }

    private fun showNonWifiToast() {
        ToastHelper.getInstance().showText("当前为非 wifi 网络, 不影响通话功能使用", true)
    }

    fun openCallScreen() {
        // Without overlay permission, the user is asked first, and the positive button opens the
        // system overlay settings; navigation happens only once the permission is granted.
        if (!OverlayPermission.isGranted(activity)) {
            AlertDialog.Builder(activity)
                .setTitle(R.string.float_window_permission_dialog_title)
                .setMessage(R.string.float_window_permission_dialog_message)
                .setPositiveButton(R.string.float_window_permission_dialog_positive_button) { _, _ ->
                    requestOverlayPermission()
                }.show()
        } else {

            var lastIntent = lastActivity?.intent
            // The app falls back to MainActivity when no earlier activity is known, or when that
            // activity is the call screen itself.
            var openMain = lastActivity == null || lastActivity is VoiceCallActivity
            if (openMain) {
                var intent = Intent(activity, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
            } else if (lastIntent != null) {
                // CLEAR_TOP with SINGLE_TOP brings the existing earlier activity forward instead
                // of stacking a new copy.
                lastIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(lastIntent)
            }

        }
    }

    private fun requestOverlayPermission() {
        // Below Android M nothing happens here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION")
            intent.data = Uri.parse("package:" + activity.packageName)
            // A toast is shown instead when no activity on the device can handle the overlay
            // settings intent.
            if (CollectionUtils.isIntentAvailable(activity, intent)) {
                activity.startActivityForResult(intent, 2)
            } else {
                ToastHelper.getInstance().showRes(R.string.float_window_permission_mission_toast)
            }
        }
    }

    fun playRingtone() {
        // An already playing player is left alone, so a repeated call does not restart or stack
        // ringtones.
        if (ringtonePlayer != null && ringtonePlayer?.isPlaying == true) {
            return
        }
        try {
            ringtonePlayer = MediaPlayer.create(CommonUtils.getAppContext(), R.raw.raw_chat_voice_ringtone)
            ringtonePlayer?.isLooping = true
            ringtonePlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun startVibrate() {
        CommonUtils.disposeAll(vibrateDisposable)
        // The first buzz comes immediately, then one every three seconds; each lasts two seconds.
        // The ticker runs until stopRingtone disposes it.
        vibrateDisposable = Observable.interval(0, 3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                vibrate()
            }
    }

    private fun vibrate() {
        if (vibrator == null) {
            // Looked up once and cached; if the cast fails the field stays null and vibrate does
            // nothing.
            vibrator = CommonUtils.getAppContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }
        vibrator?.vibrate(2000L)
    }

    @SuppressLint("CheckResult")
    private fun loadUser(uid: String) {
        // The profile is loaded on the io scheduler and shown on the main thread. On error the
        // trace is only printed, so the avatar and name stay unset.
        Completable.fromAction { UserManager.instance.loadUser(uid) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showUser(uid) }, { it.printStackTrace() })
    }

    private fun showUser(uid: String) {
        // Reads the in-memory copy that loadUser has just filled.
        val user: User = UserManager.instance.fetchFromMemory(uid)
        AvatarBinder.bindAvatar(
            avatarView,
            user,
            96,
            borderWidth = 2,
            borderColor = R.color.user_info_avatar_border
        )
        val background = activity.findViewById<UserAvatarDraweeView>(id.background)
        if (background != null) {
            CommonUtils.setTagWithKeyAndIndex(background, 11, user)
        }
        // Small blurred image shown first while the full-size background loads
        val lowResBuilder = AvatarRequest.Builder()
        lowResBuilder.setUser(user, 56, 56)
        lowResBuilder.postprocessor = IterativeBoxBlurPostProcessor(2, 4)
        lowResBuilder.fadeDuration = R.drawable.chat_call_background_overlay_shape
        val lowResParam = lowResBuilder.build()
        val backgroundBuilder = AvatarRequest.Builder()
        backgroundBuilder.setUser(user, DisplayUtil.dpWidth, DisplayUtil.dpHeight)
        backgroundBuilder.postprocessor = IterativeBoxBlurPostProcessor(2, 4)
        backgroundBuilder.fadeDuration = R.drawable.chat_call_background_overlay_shape
        backgroundBuilder.lowResRequest = lowResParam
        val backgroundParam = backgroundBuilder.build()
        AvatarBinder.bind(background, backgroundParam)
        nameView?.setUser(user)
    }

    private fun acceptCall() {
        // Sends the "accept" reply to the peer; tracking is done separately by the answer button.
        CallManager.instance.sendReply(uuid, "accept")
    }

    private fun checkOrderStatus() {
        val channelId = params?.channelId
        // Tagged with lock; the result arrives as a CheckOrderStatusEvent.
        val request = JsonEventRequest(lock, CheckOrderStatusEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.CHECK_ORDER_STATUS_URL)
        requestData.addQueryData("otherUid", uuid)
        requestData.addQueryData("channelId", channelId)
        requestData.addQueryData("type", "voiceCall")
        request.enqueue()
    }

    private fun updateTimeText(countDown: CountDown) {
        // A countdown that no longer needs server updates stops its own ticker here.
        if (!countDown.shouldDoUpdateByServers()) {
            countDownDisposable?.dispose()
            return
        }
        // With one-second ticks, this branch runs on the tick whose remaining time equals exactly
        // 30: it plays the configured tip sound through the engine and changes the quality
        // setting.
        if (countDown.getRemainSecondsByServers() == 30L) {
            val url = ConfigManager.getInstance().getString("callCoinNotEnoughTip")
            CallManager.instance.playEffect(1, url, 80.0)
            CallManager.instance.setQuality(20)
        }
        activity.findViewById<TextView>(id.count_down_desc).text = activity.getString(
            R.string.call_coin_not_enough_count_down_desc,
            countDown.getDigitalCountDownTextByServers()
        )
    }

    fun hangUpCall() {
        // Chooses the server signal from state, for example: callDuration 0 and isCaller false
        // gives rejectCall plus the "reject" track, while callDuration 42 gives a hangup carrying
        // the duration 42.
        val alreadyConnected = callDuration > 0

        // With a null uuid nothing is sent; init already closes the screen in that case.
        if (uuid != null) {
            if (alreadyConnected) {
                val duration = callDuration.toInt()
                // Falls back to "voice_call" here, while the analytics logs elsewhere fall back to
                // "default".
                val source = fromSource ?: "voice_call"

                CallData.sendHangupWithDuration(uuid, duration, source, params)
                sendTrack("hangup", duration)
            } else {
                if (isCaller) {
                    val source = fromSource ?: "voice_call"
                    CallData.cancelCall(uuid, source, params)
                    sendTrack("cancel", 0)
                } else {
                    val source = fromSource ?: "voice_call"
                    CallData.rejectCall(uuid, source, params)
                    sendTrack("reject", 0)
                }
            }
        }
    }

    /**
     * Maps the type to a reporter event keyed by the peer uid. Only "hangup" adds the duration,
     * unknown types send nothing, and nothing is sent when no reporter is set.
     */
    fun sendTrack(type: String, duration: Int) {
        val bundle = Bundle()
        bundle.putString("target_uid", uuid)
        if (TextUtils.equals("cancel", type)) {
            val reporter = StatManager.getInstance().reporter
            if (reporter != null) {
                reporter.onEvent("voice_chat_cancel", bundle)
            }
        } else if (TextUtils.equals("reject", type)) {
            val reporter = StatManager.getInstance().reporter
            if (reporter != null) {
                reporter.onEvent("voice_chat_refuse", bundle)
            }
        } else if (TextUtils.equals("accept", type)) {
            val reporter = StatManager.getInstance().reporter
            if (reporter != null) {
                reporter.onEvent("voice_chat_accept", bundle)
            }
        } else if (TextUtils.equals("hangup", type)) {
            bundle.putInt("call_duration", duration)
            val reporter = StatManager.getInstance().reporter
            if (reporter != null) {
                reporter.onEvent("voice_chat_hangup", bundle)
            }
        }
    }

    /**
     * Logs a "positive" hangup with the given reason, sends the hang-up record, tells the peer
     * through sendResponse, and finishes. The reason string is supplied by the caller, such as
     * "cancel", "reject", an error type or a reply type.
     */
    fun hangUp(reason: String) {
        val duration = callDuration
        val source = fromSource

        val event = CommonUtils.createBundleWrapper("voice_call_hangup")
        CommonUtils.putLongParam(event, "total_time", duration)
        CommonUtils.putStringParam(event, "type", "positive")
        CommonUtils.putStringParam(event, "reason", reason)
        CommonUtils.putStringParam(event, "from", source ?: "default")
        CommonUtils.logBundleWrapper(event)
        CallData.sendHangup(uuid, reason)
        if (uuid != null) {
            CallManager.instance.sendResponse(uuid, "positive")
        }
        finishCall()
    }

    /**
     * Greys the toggle, unchecks it and turns the speaker off; the early return makes repeated
     * calls do nothing.
     */
    fun disableHandsFree() {
        if (handsFreeDisabled) {
            return
        }
        handsFreeDisabled = true
        handsFreeButton?.isEnabled = false
        handsFreeButton?.alpha = 0.5f
        handsFreeButton?.isChecked = false
        handsFreeTitle?.alpha = 0.5f
        CallManager.instance.setSpeaker(false)
    }

    /**
     * Re-enables the toggle without touching its checked state or the speaker, so the speaker
     * stays off until the user turns it on again.
     */
    fun enableHandsFree() {
        if (!handsFreeDisabled) {
            return
        }
        handsFreeDisabled = false
        handsFreeButton?.isEnabled = true
        handsFreeButton?.alpha = 1.0f
        handsFreeTitle?.alpha = 1.0f
    }

    fun stopRingtone() {
        // Releases the current player and clears the field so that playRingtone can create a new
        // one. It also stops the vibration ticker and cancels any buzz in progress.
        val player = ringtonePlayer
        if (player != null) {
            player.pause()
            player.stop()
            player.reset()
            player.release()
            player.setOnPreparedListener(null)
        }
        ringtonePlayer = null
        CommonUtils.disposeAll(vibrateDisposable)
        if (vibrator != null) {
            vibrator!!.cancel()
        }
        vibrator = null
    }

    companion object {

        /**
         * Shared by every controller through the companion object; it ignores all focus changes,
         * so losing focus does not pause or end the call.
         */
        val focusChangeListener: AudioManager.OnAudioFocusChangeListener = object : AudioManager.OnAudioFocusChangeListener {
            override fun onAudioFocusChange(focusChange: Int) {}
        }

        /** The controller's scheduled task, the order status check (OwnerRunnable). */
        @JvmStatic
        fun runScheduledTask(controller: VoiceCallViewController) = controller.checkOrderStatus()
    }
}
