/*
 * Runs the real-person face-verification screen. It loads the user's verification state from the
 * server, shows one of four states, and lets the user either start the face SDK or first replace
 * an avatar the server marks as needing an upload. Steps are chained through event-bus replies
 * that are matched by the shared requestTag. The button asks for a token, the token reply leads to
 * a camera-permission check and then RPVerify.start, and SDK completion can start a poll that runs
 * until the result leaves "verifying". Replacing the avatar runs compress, upload, profile set and
 * then avatar check, and isCheckAvatar blocks the button while this runs.
 */
package com.obvovik.lanling.feature.verify.activity

import android.Manifest
import android.app.ProgressDialog
import android.os.Bundle

import androidx.annotation.Keep

import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.event.UserAvatarUpdateEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.user.UserExtraUpdateEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.event.verify.GetVerifyTokenEvent
import com.obvovik.lanling.event.verify.UploadAvatarResultEven
import com.obvovik.lanling.event.verify.VerifyResultEvent
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.feature.user.data.AvatarRequestHandler
import com.obvovik.lanling.log.AppLogClient
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.util.upload.UploadCategory

import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.core.base.request.RequestBuilder
import app.upload.UploadParam
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import profile.avatar.AvatarGuideDialog
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import display.AnalyticsManager
import lib.core.base.runtime.log.LogEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_verify_human.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 真人认证
 */
@Keep
class VerifyHumanActivity : ToolbarActivity() {
    private var mDisposable: Disposable? = null
    /**
     * Holds the poll started in onVerify. It is disposed when a result other than "verifying"
     * arrives, or in onDestroy.
     */
    private var mGetVerifyResultDisposable: Disposable? = null
    /**
     * Holds the compress-and-upload chain from processMediaSelectorResult so onDestroy can cancel
     * it.
     */
    private var mAvatarDisposable: Disposable? = null

    /**
     * Identity object attached to requests made here. Reply handlers that call
     * isNotFromThisRequestTag drop events that carry any other tag.
     */
    private val requestTag = Any()
    /**
     * Latest server result. It stays null until the first reply arrives, and until then tapping
     * the button does nothing.
     */
    private var verifyResult: VerifyResultEvent? = null
    private var progressDialog: ProgressDialog? = null

    /**
     * When true, the success state opens VerifyFullActivity instead of finishing, and SDK
     * completion starts polling.
     */
    private var mWithdrawEnter = false
    private var mFrom: String? = null
    private var uploadAvatar: String? = null
    /**
     * Lazy, so it caches whatever mFrom holds on first access. mFrom is only set in
     * onCreateSafelyAfterAppFinishInit, so an earlier read would cache false.
     */
    private val isFromGirlGuide by lazy { mFrom == "Female_system_register" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mWithdrawEnter = intent.getBooleanExtra("key_withdraw_enter", false)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_verify_human)
        initToolbar()
        val log = LogEvent("enter_real_person_page")
        // Only the intent extra is stored in mFrom. The deep-link "from" query fallback below is
        // only logged, under the key "form", and mFrom stays null or empty.
        mFrom = intent.getStringExtra("key_page_from")
        if (mFrom.isNullOrEmpty()) {
            intent?.data?.let { data ->
                val from = data.getQueryParameter("from")
                if (!from.isNullOrEmpty()) {
                    log.putData("form", from)
                }
            }
        } else {
            log.putData("form", mFrom)
        }
        AppLogClient.getInstance().addLog(log)
        setTitle(R.string.fate_preference_verify_title)
        // initEvent registers the reply handlers before initData sends the first result request.
        initBind()
        initEvent()
        initData()
    }

    private fun initBind() {
        button.apply {
            CommonUtils.setOnClickListener(this) {
                // Blocks the click while the avatar check from the UserSetProfileEvent handler is
                // still pending.
                if (isCheckAvatar) {
                    ToastHelper.getInstance().showToastRes(R.string.verify_human_checking_avatar_please_wait)
                    return@setOnClickListener
                }
                verifyResult?.let { verifyResult ->
                    if (verifyResult.needUploadAvatar) {
                        ToastHelper.getInstance()
                            .showToastRes(R.string.fate_preference_avatar_nonstandard_identification)
                    } else {
                        // Disabled to prevent duplicate token requests. It is re-enabled by a
                        // failed GetVerifyTokenEvent or by a camera-permission refusal.
                        // setPostEventWhenFail(true) lets a failure reach that handler.
                        button.isEnabled = false
                        JsonEventRequest(requestTag, GetVerifyTokenEvent::class.java).apply {
                            requestData.requestUrl = ApiUrls.VERIFY_HUMAN_GET_TOKEN
                            setPostEventWhenFail(true)
                            enqueue()
                        }
                    }
                }
            }
        }
        // The avatar and the change link both open the same guide dialog.
        change_avatar.setOnClickListener {
            AvatarGuideDialog.show(supportFragmentManager)
        }

        avatar.setOnClickListener {
            AvatarGuideDialog.show(supportFragmentManager)
        }
    }

    private fun initData() {
        AvatarBinder.bindAvatar(avatar, UserSession.instance.user, 120, useBlueBorder = true)
        getVerifyResult()
    }

    /**
     * Each call sends a new request. Replies land in the VerifyResultEvent handler, which stores
     * them and redraws the view.
     */
    private fun getVerifyResult() {
        JsonEventRequest(requestTag, VerifyResultEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.VERIFY_HUMAN_GET_RESULT
            enqueue()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes all three subscriptions and hides any dialog so no callback touches views after
        // the activity is destroyed.
        mDisposable?.dispose()
        mAvatarDisposable?.dispose()
        mGetVerifyResultDisposable?.dispose()
        dismissProgressDialog()
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {

            @Suppress("unused", "UNUSED_PARAMETER")
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserAvatarUpdateEvent) {
                val currentUser = UserSession.instance.user
                // Only updates for the signed-in user count, and a null uid on either side never
                // matches.
                if (currentUser != null && currentUser.uid != null && currentUser.uid == event.user?.uid) {
                    updateAvatarEvent = event
                    // Debounce: any pending rebind is removed before a new one is posted, so
                    // several updates within 200 ms lead to one rebind using the latest stored
                    // event.
                    avatar.removeCallbacks(updateAvatarRunnable)
                    avatar.postDelayed(updateAvatarRunnable, 200)
                }
            }

            @Suppress("unused")
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GetVerifyTokenEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                if (event.isFailed) {
                    button.isEnabled = true
                    return
                }
                // The token is used only after the camera permission is granted in verify.
                verify(event.verifyToken)
            }

            @Suppress("unused")
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: VerifyResultEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                verifyResult = event
                // While the result is "verifying", the poll and the dialog stay active. Any other
                // value stops both.
                if (event.result != "verifying") {
                    dismissProgressDialog()
                    mGetVerifyResultDisposable?.dispose()
                }
                showData(event.result)
            }

            @Suppress("unused")
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserExtraUpdateEvent) {
                // A change to the user's extra data refetches the verification state.
                getVerifyResult()
            }

            @Suppress("unused", "UNUSED_PARAMETER")
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: MediaSelectorResultEvent) {
                // Empty selections and non-image types are ignored.
                if (!event.isMediaEmpty && "image" == event.type) {
                    processMediaSelectorResult(event)
                }
            }

            @Suppress("unused", "UNUSED_PARAMETER")
            @Subscribe
            fun onEvent(event: UploadAvatarResultEven) {
                if (event.isNotFromThisRequestTag(requestTag)) return
                // On success, the avatar view shows the URL saved in uploadAvatar at 200x200
                // instead of waiting for a user update.
                if (event.result) {
                    ToastHelper.getInstance().showToast("更换成功，请点击前往真人认证", true)
                    val imageRequestConfig = ImageRequestConfig.Builder().apply {
                        useLocalPlaceholder = true
                        url = uploadAvatar
                        setProgressiveRendering(true)
                        width = 200
                        height = 200
                    }.build()
                    AvatarBinder.bind(avatar, imageRequestConfig)
                } else {
                    ToastHelper.getInstance().showToast("更换失败，请重新上传标准头像", true)
                }
                // needUploadAvatar stays true after a failed check, so the button keeps showing
                // the non-standard-avatar toast.
                verifyResult?.needUploadAvatar = !event.result
                isCheckAvatar = false
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserSetProfileEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) return
                // The profile-set reply triggers the avatar check. isCheckAvatar stays true until
                // the UploadAvatarResultEven reply or an avatar update clears it.
                JsonEventRequest(requestTag, UploadAvatarResultEven::class.java).apply {
                    requestData.requestUrl = ApiUrls.PROFILE_CHECK_AVATAR
                    enqueue()
                }
                isCheckAvatar = true
            }
        })
    }

    /**
     * Maps the server status string to image, label and enabled state. An unmatched string leaves
     * the view as it was.
     */
    private fun showData(result: String) {
        when (result) {
            "unverified" -> {
                status_image.setImageResource(R.drawable.icon_verify_human_unverified)
                button.setText(R.string.verify_human_unverified)
                button.isEnabled = true
            }
            "verifying" -> {
                // A resource id of 0 clears the status image.
                status_image.setImageResource(0)
                button.setText(R.string.verify_human_verifying)
                button.isEnabled = false
            }
            "success" -> {
                status_image.setImageResource(R.drawable.icon_verify_human_sucess)
                button.setText(
                    if (mWithdrawEnter)
                        R.string.verify_human_continue_do_real_name
                    else
                        R.string.verify_human_sucess
                )
                button.isEnabled = true
                // Replaces the token-request listener set in initBind. After a success result,
                // tapping the button either opens VerifyFullActivity or closes the screen.
                CommonUtils.setOnClickListener(button) {
                    if (mWithdrawEnter) {
                        Router.getInstance().openActivityClass(
                            this,
                            VerifyFullActivity::class.java
                        )
                    } else finish()
                }
            }
            "failed" -> {
                status_image.setImageResource(R.drawable.icon_verify_human_fail)
                button.setText(R.string.verify_human_fail)
                button.isEnabled = true
            }
        }
    }

    /**
     * Camera permission is needed before the SDK starts; if it is denied, or the user chose don't
     * ask again, a toast is shown and the button is enabled for another try.
     */
    private fun verify(verifyToken: String) {
        val task = Task(this, Permission.defaultVerifyCamera)
        task.addPermissions(Manifest.permission.CAMERA)
        task.onGranted { onVerify(verifyToken) }
        task.onDenied {
            button.isEnabled = true
            ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
        }
        task.onHoldDoNotAskAgain {
            button.isEnabled = true
            ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
        }
        task.request()
    }

    /**
     * onFinish logs code and message from the RPResult, not from the callback's code and message
     * parameters. The message parameter is only shown as a toast for AUDIT_NOT.
     */
    private fun onVerify(verifyToken: String) {
        RPVerify.start(this, verifyToken, object : RPEventListener() {
            override fun onFinish(result: RPResult, code: String, message: String) {
                val log = LogEvent("verifyFace")
                log.putData("code", result.code)
                log.putData("message", result.message)
                AppLogClient.getInstance().addLog(log)
                if (result == RPResult.AUDIT_NOT) {
                    ToastHelper.getInstance().showToast(message, false)
                }
                mWithdrawEnter.let { enter ->
                    if (enter) {
                        showProgressDialog()
                        // interval(0, 2 s) fires at 0, 2, 4 seconds and so on. Each tick sends one
                        // result request on the main thread until a result other than "verifying"
                        // disposes the poll.
                        mGetVerifyResultDisposable =
                            Observable.interval(0, 2, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { getVerifyResult() }
                    }
                }
            }

            override fun onStart() {
                super.onStart()
                // flush sends the entry event right away instead of leaving it queued.
                AnalyticsManager.getInstance().recordEvent("enter_real_person_authentication")
                AnalyticsManager.getInstance().flush()
            }
        })
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }


    /**
     * True from the moment the avatar check is sent until its reply or an avatar update arrives.
     * While true, the verify button only shows a wait toast.
     */
    private var isCheckAvatar = false
    private var updateAvatarEvent: UserAvatarUpdateEvent? = null

    private fun processMediaSelectorResult(event: MediaSelectorResultEvent) {
        // Only selections with fromType 2 are processed; all others are ignored.
        if (event.fromType == 2) {
            showProgressDialog()
            // Only the first selected path is compressed. The upload runs synchronously on the io
            // thread, and its URL is then sent as the avatar in a profile-set request.
            mAvatarDisposable = CommonUtils.compressImage(event.imagePathList[0])
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ path ->
                    val url = UploadParam(path, UploadCategory.AVATAR, "IMAGE", "", 1).uploadSync()
                    val requestHandler = AvatarRequestHandler(requestTag)
                    val requestBuilder = RequestBuilder.create(UserSetProfileEvent::class.java)
                    requestBuilder.requestData.requestUrl = ApiUrls.PROFILE_SET
                    requestBuilder.request.setPostEventWhenFail(true)
                    requestBuilder.request.setRequestHandler(requestHandler)
                    requestBuilder.requestData.addPostData("avatar", url)
                    requestBuilder.request.enqueue()
                    // Kept so the UploadAvatarResultEven handler can show the new avatar when the
                    // check passes.
                    uploadAvatar = url
                    dismissProgressDialog()
                }, { throwable ->
                    throwable.printStackTrace()
                    // The error callback runs on the io thread, so dialog and toast work is moved
                    // to the UI thread.
                    runOnUiThread {
                        dismissProgressDialog()
                        ToastHelper.getInstance().showToast("更换失败，请重新上传标准头像", true)
                    }
                })
        }
    }

    /**
     * Rebinds the avatar from the last stored update event. It also marks the avatar as acceptable
     * and ends any pending check, so the verify button works again.
     */
    var updateAvatarRunnable = Runnable {
        AvatarBinder.bindAvatar(
            avatar,
            updateAvatarEvent?.user,
            120,
            useBlueBorder = true
        )
        verifyResult?.needUploadAvatar = false
        isCheckAvatar = false
    }

    private fun showProgressDialog() {
        // Each call creates a new dialog and overwrites the field, so dismissProgressDialog only
        // reaches the most recent one.
        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage(CommonUtils.getStringRes(R.string.process_verify_full))
        progressDialog?.show()
    }
}
