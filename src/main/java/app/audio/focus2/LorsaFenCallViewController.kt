/*
 * Runs the in-call screen of a one-to-one voice match call. The constructor reads the call
 * parameters from the launching intent, wires the screen's buttons to listener objects, requests
 * permissions and audio focus, and registers this object with CallManager so that the engine's
 * callbacks arrive here. Most ending callbacks lead to closeCallScreen, which stops the timer,
 * disposes the countdown and order-check subscriptions, gives up audio focus and finishes the
 * activity. hangUp adds analytics, a server notice and the engine hang-up before closing. The
 * fields connected, callDuration and the disposables are shared across callbacks. An "accept"
 * reply starts a five-second connect timeout, and onUserJoined must cancel it or the call is hung
 * up.
 */
package app.audio.focus2

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.FragmentActivity
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.event.coin.CheckOrderStatusEvent
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.feature.voicecall.data.CallData
import com.obvovik.lanling.feature.lorsafen.VoiceCallFloatWindowManager
import com.obvovik.lanling.feature.voicematch.activity.LorsaFenCallActivity
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams
import app.util.CommonUtils
import app.user.UserManager
import app.user.UserSession
import app.feature.lorsafen.LorsaFenEvaluateDialog
import app.feature.lorsafen.state.LorsaFenState
import app.lorsafen.request.LorsaFenRequests
import app.moment.photo.CollectionUtils
import call.listener.CallListener
import call.listener.EmptyCallListener
import com.obvovik.lanling.feature.lorsafen.controller.ChargeClickListener
import com.obvovik.lanling.feature.lorsafen.controller.HandsFreeClickListener
import com.obvovik.lanling.feature.lorsafen.controller.HangupClickListener
import com.obvovik.lanling.feature.lorsafen.controller.MuteClickListener
import com.obvovik.lanling.feature.lorsafen.controller.PermissionDeniedAction
import com.obvovik.lanling.feature.lorsafen.controller.PermissionDeniedStringAction
import com.obvovik.lanling.feature.lorsafen.controller.PermissionGrantedAction
import com.obvovik.lanling.feature.lorsafen.controller.ReportClickListener
import com.obvovik.lanling.feature.lorsafen.controller.ShrinkClickListener
import call.signal.CallMessage
import app.av.agora.CallManager
import app.base.dialog.BaseFragment
import app.image.AvatarBinder
import app.image.AvatarRequest
import image.postprocess.ImageResizeOptions
import e.i0.app.config.ApiUrls
import app.init2.ConfigManager
import e.i0.app.init.ToastHelper
import app.floatwindow.OverlayPermissionChecker
import display.AnalyticsManager
import display.DisplayUtil
import executor.MainHandler
import `in`.srain.cube.request.RequestData
import `in`.srain.cube.util.NetworkStatusManager
import `in`.srain.cube.views.CheckImageButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * The layout must already be set on the activity before construction, because the background view
 * is dereferenced without a null check and would throw. The sensor callbacks are empty, so
 * registering this object as a sensor listener has no effect.
 */
class LorsaFenCallViewController(val activity: FragmentActivity) : EmptyCallListener(), CallListener,
    SensorEventListener, BaseFragment.OnDestroyListener {
    /**
     * When a value is pushed, a wifi-off toast is shown two seconds later. initConnectSubject
     * replaces it on every call.
     */
    var connectSubject: PublishSubject<Boolean>? = null
    var pendingDisposable: Disposable? = null
    var networkDisposable: Disposable? = null
    /**
     * Ticks the coin-not-enough countdown once a second. It is replaced on each new countdown
     * message and disposed in closeCallScreen.
     */
    var countDownDisposable: Disposable? = null
    /**
     * Holds the five-second connect timer. Both startConnectTimeout and onUserJoined dispose it,
     * so at most one timer is pending.
     */
    var connectTimeoutDisposable: Disposable? = null
    /**
     * Polls the order status every minute after the caller connects. It is disposed in
     * closeCallScreen.
     */
    var checkOrderDisposable: Disposable? = null
    /**
     * True while the hands-free button is greyed out. enableHandsFree and disableHandsFree check
     * it, so repeated calls in the same direction do nothing.
     */
    private var handsFreeDisabled = false
    var mediaPlayer: MediaPlayer? = null
    /**
     * Wall-clock milliseconds at which the local mute began, or 0 when not muted. It is used to
     * compute the mute duration when unmuting.
     */
    private var audioMuteStartTime: Long = 0
    /**
     * Read by openFloatWindow to decide which activity to bring forward. When null, MainActivity
     * is opened instead.
     */
    var parentActivity: Activity? = null
    /**
     * Null when the extra is missing or is not a CallParams. In that case otherUid is also null
     * and init finishes the activity.
     */
    val callParams =
        activity.intent.getSerializableExtra("key_chat_call_call_param") as? CallParams
    val isCaller = activity.intent.getBooleanExtra("key_chat_call_is_caller", false)
    val otherUid = callParams?.getFuid()
    private var connected = false
    /**
     * Both values default when the intent extras are absent, and they are sent with the hang-up
     * and connect analytics.
     */
    private var payMode = "unknown"
    private var matchType = ""
    /**
     * Set only by onCallDuration. hangUp and the negative hang-up path log it, saveCallRecord uses
     * it to pick the record type, and handleCallEnd compares it with 10.
     */
    private var callDuration: Long = 0

    /**
     * The listener ignores every focus change. It is kept as a field because abandonAudioFocus in
     * closeCallScreen must receive the same instance that requestAudioFocus did.
     */
    val audioFocusListener: AudioManager.OnAudioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener { }

    init {
        payMode = activity.intent.getStringExtra("pay_mode") ?: "unknown"
        matchType = activity.intent.getStringExtra("av_match_type") ?: ""
        // Without a peer uid the activity is finished and nothing else is set up: no listener
        // registration, no button wiring, no permission request.
        if (null == otherUid) {
            activity.finishAndRemoveTask()
        } else {
            CallManager.instance.setCallListener(this)
            // The background avatar view is stretched to the full screen size, so the blurred
            // avatar in loadAvatar covers the whole screen.
            activity.findViewById<UserAvatarDraweeView>(LanlingR.id.background)
                .layoutParams.width = DisplayUtil.screenWidth
            activity.findViewById<UserAvatarDraweeView>(LanlingR.id.background)
                .layoutParams.height = DisplayUtil.screenHeight
            // Publishes the waiting state together with the serialized call params before the peer
            // answers.
            callParams?.let {
                AudioStateManager.updateCurrentAudioState(
                    AudioStateManager.AudioState("audio_single_waiting", it.toJson())
                )
            }
            activity.findViewById<AppCompatImageButton>(LanlingR.id.voice_mute)?.let {
                CommonUtils.setOnClickListener(
                    it,
                    MuteClickListener(this)
                )
            }
            activity.findViewById<CheckImageButton>(LanlingR.id.voice_hands_free)?.let {
                CommonUtils.setOnClickListener(
                    it,
                    HandsFreeClickListener(this)
                )
            }
            activity.findViewById<ImageButton>(LanlingR.id.voice_cancel)?.let {
                CommonUtils.setOnClickListener(
                    it,
                    HangupClickListener(this)
                )
            }
            activity.findViewById<ImageButton>(LanlingR.id.voice_fullscreen_exit)?.let {
                CommonUtils.setOnClickListener(
                    it,
                    ShrinkClickListener(this)
                )
            }
            activity.findViewById<Button>(LanlingR.id.charge_button)?.let {
                CommonUtils.setOnClickListener(
                    it,
                    ChargeClickListener(this)
                )
            }
            // Unlike the buttons above, the report view is passed on directly rather than through
            // a null-safe let.
            CommonUtils.setOnClickListener(
                activity.findViewById<TextView>(LanlingR.id.voice_match_report),
                ReportClickListener(this)
            )
            // Order-status events from the per-minute polling started in onUserJoined are
            // delivered through this handler, which is bound to the activity.
            AppEventBus.bindContainerAndHandler(activity, CheckOrderStatusHandler(this))
            // Sets up the wifi warning before the permission request, so the toast can appear
            // while the permission dialog is still open.
            initConnectSubject()
            // Skips the permission request when the activity is already going away, for example
            // when it was finished earlier in this constructor path.
            if (!activity.isFinishing && !activity.isDestroyed) {
                val task = Task(activity, Permission.defaultCameraRecord)
                task.addPermissions(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                task.onGranted(PermissionGrantedAction(this))
                task.onDenied(PermissionDeniedAction(this))
                task.onHoldDoNotAskAgain(PermissionDeniedStringAction(this))
                task.request()
            }
            //请求AudioFocus
            val audioManager =
                CommonUtils.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Transient focus on the voice-call stream. The result is not checked, and the focus
            // is abandoned in closeCallScreen.
            audioManager.requestAudioFocus(
                audioFocusListener, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
            // With a wired headset or Bluetooth A2DP audio, enableHandsFree greys out the
            // hands-free button and turns the speaker off. Otherwise the button stays usable;
            // disableHandsFree is a no-op here, since the flag starts false.
            if (audioManager.isWiredHeadsetOn || audioManager.isBluetoothA2dpOn) {
                enableHandsFree()
            } else {
                disableHandsFree()
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent) {}

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    /**
     * Call end, new call params, fragment destruction and logout all close the screen without
     * hangUp, so no hang-up analytics or server notice is sent from these paths.
     */
    override fun onCallEnded() {
        closeCallScreen()
    }

    override fun onCallParams(params: CallParams?) {
        closeCallScreen()
    }

    override fun onDestroyed() {
        closeCallScreen()
    }

    override fun logout() {
        closeCallScreen()
    }

    /**
     * An expired token ends the call through hangUp, with "unknown" as the reason.
     */
    override fun onTokenExpired() {
        hangUp("unknown")
    }

    /**
     * Shared tag for every order-check request made by the polling in onUserJoined.
     */
    val requestTag = Any()

    /**
     * Every status value is treated the same way: it logs a failure with reason "cancel" and
     * closes the screen without calling hangUp.
     */
    override fun onUserStatus(fuid: String, status: Int?) {
        val bundle = Bundle()
        bundle.putString("reason", "cancel")
        AnalyticsManager.getInstance().tracker?.logEvent(
            "voice_match_call_failure",
            bundle
        )
        closeCallScreen()
    }

    /**
     * "busy_line" and "refuse" both show a toast, log a failure and hang up with the reply type as
     * the reason. "accept" only arms the connect timeout, and any other reply is ignored.
     */
    override fun onUserReply(fuid: String, responseType: String, duration: Int) {
        when (responseType) {
            "busy_line" -> {
                ToastHelper.getInstance().showToast("对方暂不方便接听", true)
                val bundle = Bundle()
                bundle.putString("reason", responseType)
                AnalyticsManager.getInstance().tracker?.logEvent(
                    "voice_match_call_failure",
                    bundle
                )
                hangUp(responseType)
            }
            "accept" -> {
                startConnectTimeout()
            }
            "refuse" -> {
                ToastHelper.getInstance().showToast("对方暂不方便接听", true)
                val bundle = Bundle()
                bundle.putString("reason", responseType)
                AnalyticsManager.getInstance().tracker?.logEvent(
                    "voice_match_call_failure",
                    bundle
                )
                hangUp(responseType)
            }
        }
    }

    override fun onCallInvite(fromUserId: String, params: CallParams, runnable: Runnable?) {}

    /**
     * This also arms the timeout on accept. Because startConnectTimeout disposes the previous
     * timer, an accept that arrives through both callbacks still leaves one timer.
     */
    override fun onCallResponse(params: CallParams?, responseType: String?, duration: Int) {
        if ("accept" == responseType) {
            startConnectTimeout()
        }
    }

    override fun onNetworkQuality(lastMileQuality: Int) {
        // Only a quality value of exactly 1 changes the volume; every other value leaves it as it
        // is.
        if (1 == lastMileQuality) {
            CallManager.instance.setVolume(100)
        }
    }

    override fun onUserError(fuid: String, errorType: String) {
        // Only these four types show a toast. Any other type, including "rtc_error", is still
        // logged and hung up, but shows no message.
        when (errorType) {
            "unknown" -> ToastHelper.getInstance().showToast("未知错误", true)
            "no_response" -> ToastHelper.getInstance().showToast(
                "对方暂不方便接听",
                true
            )
            "illegal_argument" -> ToastHelper.getInstance().showToast(
                "参数错误",
                true
            )
            "not_login" -> ToastHelper.getInstance().showToast(
                "暂未连接上服务器，请稍后再试",
                true
            )
        }
        val bundle = Bundle()
        bundle.putString("reason", errorType)
        AnalyticsManager.getInstance().tracker?.logEvent(
            "voice_match_call_failure",
            bundle
        )
        hangUp(errorType)
        // The RTC error report is sent after hangUp has already started finishing the activity.
        if ("rtc_error" == errorType) {
            CallManager.instance.reportRtcError()
        }
        closeCallScreen()
    }

    override fun onPeerMuteChanged(peerMuted: Boolean, fuid: String) {}
    /**
     * Updates the mute label for the current user. On unmute it logs the mute length in whole
     * seconds: muted at 10000 ms and unmuted at 73500 ms gives 63500 / 1000 = 63.
     */
    override fun onLocalMuteChanged(localMuted: Boolean) {
        val user = UserSession.getInstance().user
        updateAudioStatus(user, localMuted)
        if (localMuted) {
            audioMuteStartTime = System.currentTimeMillis()
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_match_disable_audio"))
        } else {
            // If an unmute arrives without an earlier mute, audioMuteStartTime is 0 and the logged
            // duration is the whole current epoch time in seconds.
            val duration = (System.currentTimeMillis() - audioMuteStartTime) / 1000
            val b = CommonUtils.createBundleWrapper("voice_match_enable_audio")
            CommonUtils.putLongParam(b, "duration", duration)
            CommonUtils.logBundleWrapper(b)
            audioMuteStartTime = 0
        }
    }

    /**
     * The peer's user object from memory is passed to updateAudioStatus, which only changes the
     * label for non-male users.
     */
    override fun onRemoteMuteChanged(fuid: String, remoteMuted: Boolean) {
        UserManager.getInstance().loadUser(fuid)
        val user = UserManager.getInstance().fetchFromMemory(fuid)
        updateAudioStatus(user, remoteMuted)
    }

    /**
     * Ends the call from this side. It logs a "positive" hang-up with duration, reason, mode and
     * order type, notifies the server, hangs up in the engine when a peer uid exists, dismisses
     * the float window and closes the screen, in that order.
     */
    fun hangUp(reason: String) {
        val bundle = Bundle()
        bundle.putString("type", "positive")
        bundle.putLong("total_time", callDuration)
        bundle.putString("reason", reason)
        bundle.putString("mode", payMode)
        bundle.putString("order_type", matchType)
        AnalyticsManager.getInstance().tracker?.logEvent(
            "voice_match_call_hangup",
            bundle
        )
        // Sent even when otherUid is null; only the engine hang-up below is guarded.
        LorsaFenRequests.postAnotherCallRequest(otherUid, reason)
        if (otherUid != null) {
            CallManager.instance.hangupCall(otherUid, "positive")
        }
        VoiceCallFloatWindowManager.getInstance().dismiss()
        closeCallScreen()
    }

    override fun onUserLeft(fuid: String) {}
    /**
     * Maps the engine's speaker state onto the hands-free controls. Note that enableHandsFree also
     * calls setSpeakerOn(false).
     */
    override fun onSpeakerChanged(enabled: Boolean) {
        if (enabled) {
            enableHandsFree()
        } else {
            disableHandsFree()
        }
    }

    override fun onCallDuration(duration: Long) {
        callDuration = duration
    }

    /**
     * Makes the hands-free button and its title usable again at full opacity. It does nothing
     * unless enableHandsFree greyed them out first.
     */
    fun disableHandsFree() {
        if (!handsFreeDisabled) {
            return
        }
        handsFreeDisabled = false
        activity.findViewById<CheckImageButton>(LanlingR.id.voice_hands_free)?.isEnabled = true
        activity.findViewById<CheckImageButton>(LanlingR.id.voice_hands_free)?.alpha = 1.0f
        activity.findViewById<TextView>(LanlingR.id.voice_hands_free_title)?.alpha = 1.0f
    }

    /**
     * Greys out the hands-free button and title at half opacity, unchecks the button and turns the
     * speaker off. A second call does nothing until disableHandsFree resets the flag.
     */
    fun enableHandsFree() {
        if (handsFreeDisabled) {
            return
        }
        handsFreeDisabled = true
        activity.findViewById<CheckImageButton>(LanlingR.id.voice_hands_free)?.isEnabled = false
        activity.findViewById<CheckImageButton>(LanlingR.id.voice_hands_free)?.alpha = 0.5f
        activity.findViewById<CheckImageButton>(LanlingR.id.voice_hands_free)?.setChecked(false)
        activity.findViewById<TextView>(LanlingR.id.voice_hands_free_title)?.alpha = 0.5f
        CallManager.instance.setSpeakerOn(false)
    }

    @SuppressLint("CheckResult")
    fun initConnectSubject() {
        connectSubject = PublishSubject.create<Boolean>()
        networkDisposable = connectSubject!!.delay(2000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Boolean?> { ToastHelper.getInstance().showToastRes(R.string.voice_match_call_wifi_off_toast) },
                Consumer<Throwable?> { this.initConnectSubject() })
        if (!NetworkStatusManager.INSTANCE.isWifiConnected) {
            connectSubject?.onNext(true)
        }
    }

    /**
     * Without overlay permission, it shows a dialog and returns without navigating. The positive
     * button opens this package's overlay settings with request code 2 on API 23 and above, shows
     * a toast if no activity can handle that, and does nothing below API 23. With permission, it
     * brings the parent activity forward or opens MainActivity.
     */
    fun openFloatWindow() {
        if (!OverlayPermissionChecker.hasPermission(activity)) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.float_window_permission_dialog_title)
            builder.setMessage(R.string.float_window_permission_dialog_message)
            builder.setPositiveButton(R.string.float_window_permission_dialog_positive_button) { _, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                    intent.data = Uri.parse("package:" + activity.packageName)
                    if (CollectionUtils.isIntentAvailable(activity, intent)) {
                        activity.startActivityForResult(intent, 2)
                    } else {
                        ToastHelper.getInstance().showToast(
                            activity.getString(R.string.voice_match_call_overlay_permission_miss_toast),
                            true
                        )
                    }
                }
            }
            builder.show()
            return
        }
        val intent: Intent? = if (null == parentActivity) null else parentActivity!!.intent
        // A parent that is itself a call activity is not reused, so the user lands on MainActivity
        // instead of another call screen.
        if (null == parentActivity || parentActivity is LorsaFenCallActivity) {
            val mIntent = Intent(activity, MainActivity::class.java)
            activity.startActivity(mIntent)
        } else {
            if (null != intent) {
                // CLEAR_TOP with SINGLE_TOP returns to the existing parent instance rather than
                // stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
            }
        }
    }

    private fun showFloatWindowPermissionToast() {
        ToastHelper.getInstance().showToastRes(R.string.float_window_permission_mission_toast)
    }

    private fun resetLorsaFenState() {
        LorsaFenState.instance.update(false)
    }

    private fun disableFloatWindow() {
        VoiceCallFloatWindowManager.getInstance().canShow = false
    }

    /**
     * Visibility is checked on the voice_time view, but the base comes from the voiceTimer
     * argument. When that view is missing or hidden, -1 is passed instead of a timer base.
     */
    fun showFloatWindow(voiceTimer: Chronometer, user: User) {
        val timer = activity.findViewById<Chronometer>(LanlingR.id.voice_time)
        // Only pass the running call time when the timer is on screen
        if (timer != null && timer.visibility == View.VISIBLE) {
            VoiceCallFloatWindowManager.getInstance().show(activity, voiceTimer.base, true, user)
        } else {
            VoiceCallFloatWindowManager.getInstance().show(activity, -1L, true, user)
        }
    }

    /**
     * Tears the screen down. It stops the visible timer, disposes the countdown and order polling,
     * abandons the audio focus taken in init, then finishes the activity and removes its task. The
     * wifi, connect-timeout and warning subscriptions are not touched here.
     */
    fun closeCallScreen() {
        val voiceTimer = activity.findViewById<Chronometer>(LanlingR.id.voice_time)
        voiceTimer?.stop()
        countDownDisposable?.dispose()
        checkOrderDisposable?.dispose()
        (CommonUtils.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            .abandonAudioFocus(audioFocusListener)
        activity.finishAndRemoveTask()
    }

    /**
     * Nothing is saved without a peer uid. A positive duration saves a duration record, truncated
     * to Int. Otherwise a caller saves a cancel record and a callee saves a missed record; for
     * example, a callDuration of 0 with isCaller false gives a missed record.
     */
    fun saveCallRecord() {
        val uid = otherUid
        if (uid != null) {
            if (callDuration > 0L) {
                CallData.saveDurationRecord(uid, callDuration.toInt(), "voice_match", callParams)
            } else if (isCaller) {
                CallData.saveCancelRecord(uid, "voice_match", callParams)
            } else {
                CallData.saveMissedRecord(uid, "voice_match", callParams)
            }
        }
    }

    override fun onCallMessage(message: CallMessage) {
        // An "action" message with actionType "hangup" saves the caller's record and hangs up with
        // "coin_not_enough". "system" messages drive the earning tip and the low-coin countdown.
        if ("action".equals(message.type)) {
            val attrs = message.attrs
            val action = attrs?.optString("actionType")
            if ("hangup".equals(action)) {
                if (isCaller) {
                    saveCallRecord()
                }
                hangUp("coin_not_enough")
            }
        } else if ("system".equals(message.type)) {
            val attrs = message.attrs
            val subtype = attrs?.optString("subtype")
            if ("earningTip".equals(subtype)) {
                val earningTip = activity.findViewById<TextView>(LanlingR.id.earning_tip)
                val earningDesc = message.attrs?.optString("earningDesc")
                // An empty or missing earningDesc hides the tip rather than showing blank text.
                if (!TextUtils.isEmpty(earningDesc)) {
                    earningTip?.visibility = View.VISIBLE
                    earningTip?.text = earningDesc
                } else {
                    earningTip?.visibility = View.GONE
                }
            } else if ("coinNotEnough".equals(subtype)) {
                val countDownData = message.attrs?.optJson("countDown")
                val countDown = CountDown.createFromJson(countDownData)
                val chargeLayout = activity.findViewById<LinearLayout>(LanlingR.id.charge_layout)
                // The charge layout is shown only while the countdown still needs server-driven
                // updates, as reported by CountDown.
                chargeLayout.visibility =
                    if (countDown.shouldDoUpdateByServers()) View.VISIBLE else View.GONE
                // A repeated coinNotEnough message restarts the ticker instead of running two in
                // parallel.
                countDownDisposable?.dispose()
                // Ticks immediately and then every second on the main thread. It stops itself once
                // the countdown no longer needs updates, and otherwise rewrites the countdown
                // text.
                countDownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Long?> {
                        if (!countDown.shouldDoUpdateByServers()) {
                            countDownDisposable?.dispose()
                            return@Consumer
                        }
                        // The check is for exactly 30 remaining seconds, so the alert plays and
                        // the volume drops to 20 only on a tick whose computed remainder equals
                        // 30.
                        if (countDown.getRemainSecondsByServers() == 30L) {
                            val alertSound: String =
                                ConfigManager.getInstance().getUrl("callCoinNotEnoughTip")
                            CallManager.instance.setAudioEffect(
                                1,
                                alertSound,
                                80.0
                            )
                            CallManager.instance.setVolume(20)
                        }
                        val countDownDesc =
                            activity.findViewById<TextView>(LanlingR.id.count_down_desc)
                        countDownDesc.text = activity.getString(
                            R.string.call_coin_not_enough_count_down_desc,
                            countDown.getDigitalCountDownTextByServers()
                        )
                    })
            }
        }
    }

    /**
     * Looks the peer up through getUser on each access, using otherUid.
     */
    val currentUser: User
        get() = UserManager.getInstance().getUser(otherUid)

    fun loadAvatar(userId: String) {
        val user = UserManager.getInstance().fetchFromMemory(userId)
        AvatarBinder.bindAvatar(
            activity.findViewById<UserAvatarDraweeView>(LanlingR.id.user_avatar),
            user,
            96,
            borderWidth = 2,
            borderColor = R.color.user_info_avatar_border
        )
        val view = activity.findViewById<UserAvatarDraweeView>(LanlingR.id.background)
        view?.let { CommonUtils.setTagWithKeyAndIndex(it, 11, user) }
        val blurRequest = AvatarRequest.Builder()
            .setUser(user, 56, 56)
            .setResizeOptions(ImageResizeOptions(2, 4))
            .setPlaceholderRes(R.drawable.chat_call_background_overlay_shape)
            .build()
        val realRequest = AvatarRequest.Builder()
            .setUser(user, DisplayUtil.dpWidth, DisplayUtil.dpHeight)
            .setResizeOptions(ImageResizeOptions(2, 4))
            .setPlaceholderRes(R.drawable.chat_call_background_overlay_shape)
            .setLowResRequest(blurRequest)
            .build()
        AvatarBinder.bind(view, realRequest)
        val nickname = activity.findViewById<UserNameTextView>(LanlingR.id.user_nickname)
        nickname?.setUser(user)
    }

    /**
     * A toast is shown for every hang-up type. "negative" also logs analytics and notifies the
     * server with "other_disconnect" before handleCallEnd, "positive" goes straight to
     * handleCallEnd, and any other type just closes the screen. The hang-up sound plays only if
     * the peer had joined.
     */
    override fun onHangupWithType(fuid: String, hangupType: String) {
        ToastHelper.getInstance().showToastRes(R.string.voice_match_call_disconnected_toast)
        if ("negative" == hangupType) {
            val bundle = Bundle()
            bundle.putString("type", "negative")
            bundle.putLong("total_time", callDuration)
            bundle.putString("reason", "other_disconnect")
            bundle.putString("mode", payMode)
            bundle.putString("order_type", matchType)
            AnalyticsManager.getInstance().tracker?.logEvent(
                "voice_match_call_hangup",
                bundle
            )
            LorsaFenRequests.postAnotherCallRequest(otherUid, "other_disconnect")
            handleCallEnd()
        } else if ("positive" == hangupType) {
            handleCallEnd()
        } else {
            closeCallScreen()
        }
        if (connected) {
            try {
                mediaPlayer = MediaPlayer.create(activity, R.raw.av_call_hangup)
                if (mediaPlayer != null) {
                    mediaPlayer!!.isLooping = false
                    // Each player releases itself when playback completes. create may return null,
                    // in which case nothing plays.
                    mediaPlayer!!.setOnCompletionListener { it.release() }
                }
                mediaPlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Marks the call connected and cancels the connect timeout. It shows the warning for 10
     * seconds, with the timer tied to the activity lifecycle, swaps the status text for a timer
     * started from now, and shows the float window with that base.
     */
    override fun onUserJoined(fuid: String) {
        connected = true
        connectTimeoutDisposable?.dispose()
        activity.findViewById<TextView>(LanlingR.id.voice_match_warning).visibility = View.VISIBLE
        CommonUtils.disposeOnLifecycleOwner(
            Observable.timer(10L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long?> { activity.findViewById<TextView>(LanlingR.id.voice_match_warning).visibility = View.GONE }),
            activity
        )
        activity.findViewById<TextView>(LanlingR.id.voice_status)?.visibility = View.GONE
        activity.findViewById<Chronometer>(LanlingR.id.voice_time)?.visibility = View.VISIBLE
        val voiceTimer = activity.findViewById<Chronometer>(LanlingR.id.voice_time)
        if (null != voiceTimer) {
            voiceTimer.base = SystemClock.elapsedRealtime()
            voiceTimer.start()
            VoiceCallFloatWindowManager.getInstance()
                .show(activity, voiceTimer.base, false, null)
        }
        // Only the caller logs the connect success, posts it to the server with the peer's uid,
        // and starts order polling.
        if (isCaller) {
            val b = CommonUtils.createBundleWrapper("voice_match_call_connect_success")
            CommonUtils.putStringParam(b, "mode", payMode)
            CommonUtils.putStringParam(b, "order_type", matchType)
            CommonUtils.logBundleWrapper(b)
            val request: JsonEventRequest<NoReceiverJsonEvent> =
                JsonEventRequest(
                    Any(),
                    NoReceiverJsonEvent::class.java
                )
            val data: RequestData = request.requestData
            data.requestUrl = ApiUrls.VOICE_MATCH_CONNECT_SUCCESS
            data.addPostData("fromUid", fuid)
            request.enqueue()
            checkOrderDisposable?.dispose()
            // The first order-status request is sent one minute after connecting, then one every
            // minute, each tagged with requestTag.
            checkOrderDisposable = Observable.interval(1L, 1L, TimeUnit.MINUTES)
                .compose(CommonUtils::applySchedulers)
                .subscribe(Consumer<Long> {
                    val request: JsonEventRequest<CheckOrderStatusEvent> =
                        JsonEventRequest(
                            requestTag,
                            CheckOrderStatusEvent::class.java
                        )
                    val data: RequestData = request.requestData
                    data.requestUrl = ApiUrls.CHECK_ORDER_STATUS
                    data.addQueryData("otherUid", otherUid)
                    data.addQueryData("channelId", callParams?.channelId)
                    data.addQueryData("type", "lorsaFen")
                    request.enqueue()
                })
        }
    }

    /**
     * Only non-male users get the mute label. It is visible while muted, and its text depends on
     * whether the muted user is the current user or the peer.
     */
    private fun updateAudioStatus(user: User, mute: Boolean) {
        if (!user.isMale) {
            activity.findViewById<TextView>(LanlingR.id.audio_status)?.visibility =
                if (mute) View.VISIBLE else View.GONE
            activity.findViewById<TextView>(LanlingR.id.audio_status)?.text = activity.getString(
                if (user.isSelf) R.string.voice_match_audio_status_tip_female_disable_self else R.string.voice_match_audio_status_tip_female_disable_other
            )
        }
    }

    /**
     * A male current user whose call reached a duration of 10 or more sees the evaluation dialog
     * 1500 ms after the screen closes. For example, a duration of 12 shows the dialog and 9 only
     * closes the screen.
     */
    fun handleCallEnd() {
        if (UserSession.getInstance().user.isMale && callDuration >= 10) {
            closeCallScreen()
            MainHandler.handler.postDelayed({
                val user: User = UserManager.getInstance().getUser(otherUid)
                LorsaFenEvaluateDialog.show(user, this)
            }, 1500)
        } else {
            closeCallScreen()
        }
    }

    /**
     * If onUserJoined does not arrive within 5 seconds of an accept, the call is hung up with
     * "connect_timeout". The waiting screen then reopens with the same mode and match type, and a
     * toast explains what happened.
     */
    fun startConnectTimeout() {
        connectTimeoutDisposable?.dispose()
        connectTimeoutDisposable = Observable.timer(5L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long?> {
                hangUp("connect_timeout")
                Router.getInstance().openLorsaFenWaiting(
                    activity,
                    "voice_match",
                    payMode,
                    matchType
                )
                ToastHelper.getInstance().showToastRes(R.string.voice_match_connect_timeout_toast)
                connectTimeoutDisposable?.dispose()
            })
    }

    /**
     * These helpers need no controller instance, so code outside an active call screen can use
     * them.
     */
    companion object {
        fun showFloatWindowPermissionToast() {
            ToastHelper.getInstance().showToastRes(R.string.float_window_permission_mission_toast)
        }

        fun resetCallState() {
            LorsaFenState.instance.update(false)
        }

        fun hideFloatWindow() {
            VoiceCallFloatWindowManager.getInstance().hide()
        }
    }
}
