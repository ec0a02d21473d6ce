/*
 * Runs a real-person face verification screen and the avatar replacement it may require first. On
 * start it shows the current avatar and requests the server's verify result. The verify button
 * then either blocks the user with a toast or requests a token, asks for the camera permission and
 * launches the RPVerify flow. Replacing the avatar is a chain: an image selection is compressed
 * and uploaded, the profile is set, the avatar-check result is requested, and that result updates
 * verifyResult and isCheckAvatar. Every request carries requestTag, and the tagged handlers drop
 * responses from other requesters.
 */
package com.obvovik.lanling.feature.verify.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.user.UserExtraUpdateEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.event.verify.GetVerifyTokenEvent
import com.obvovik.lanling.event.verify.UploadAvatarResultEven
import com.obvovik.lanling.event.verify.VerifyResultEvent
import com.obvovik.lanling.feature.alvorix.groupa.event.ShowOrHideAwardEvent
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.feature.user.data.AvatarRequestHandler
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.log.AppLogClient
import com.obvovik.lanling.util.upload.UploadCategory

import display.AnalyticsManager
import lib.core.base.runtime.log.LogEvent
import app.util.CommonUtils
import app.core.base.request.RequestBuilder
import app.user.UserSession
import e.i0.app.init.ToastHelper
import app.upload.UploadParam
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.databinding.ButtonPairBinding
import profile.avatar.AvatarGuideDialog
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.track.ClickTracker
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.ext.createLazy

@Keep
class GirlGuideVerifyHumanActivity : ToolbarActivity() {

    /**
     * Holds the latest verify result from the server. It stays null until a VerifyResultEvent
     * arrives, and while it is null a click on the verify button only logs.
     */
    private var verifyResult: VerifyResultEvent? = null
    /**
     * Lazily inflates the layout and requires every view, throwing NullPointerException with the
     * missing view's name. It is first read by setContentView in onCreateSafelyAfterAppFinishInit.
     */
    private val viewBinding by createLazy {
        val view = layoutInflater.inflate(R.layout.activity_girl_guide_verify_human, null, false)
        val avatar = view.findViewById<SimpleDraweeView>(R.id.avatar)
                ?: throw NullPointerException("Missing required view with ID: ".plus("avatar"))
        val button = view.findViewById<Button>(R.id.button)
                ?: throw NullPointerException("Missing required view with ID: ".plus("button"))
        val changeAvatar = view.findViewById<Button>(R.id.change_avatar)
                ?: throw NullPointerException("Missing required view with ID: ".plus("changeAvatar"))
        val imgVerifyRule = view.findViewById<ImageView>(R.id.imgVerifyRule)
                ?: throw NullPointerException("Missing required view with ID: ".plus("imgVerifyRule"))
        val imgVerifyText = view.findViewById<ImageView>(R.id.imgVerifyText)
                ?: throw NullPointerException("Missing required view with ID: ".plus("imgVerifyText"))
        return@createLazy ButtonPairBinding(view as ConstraintLayout, avatar, button, changeAvatar, imgVerifyRule, imgVerifyText)
    }

    /**
     * Replaced by each showProgressDialog call, so dismissProgressDialog only affects the most
     * recent dialog.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * The compress-and-upload subscription, disposed in onDestroy.
     */
    private var mAvatarDisposable: Disposable? = null
    /**
     * The URL returned by the upload. It is written on a computation thread and read when the
     * server confirms the avatar, so the new image can be displayed.
     */
    private var uploadAvatar: String? = null
    private var mFrom: String? = null
    private var mDisposable: Disposable? = null
    /**
     * An identity object attached to every request here. Handlers compare incoming events against
     * it.
     */
    private val requestTag = Any()
    /**
     * Set to true when the avatar-check request is sent and cleared when its result arrives. While
     * it is true, the verify button refuses to proceed.
     */
    private var isCheckAvatar: Boolean = false


    private fun initBind() {
        val button = findViewById<Button>(LanlingR.id.button)
        // The click always logs "before_failure" first. It then stops if an avatar check is
        // pending, and otherwise branches on verifyResult.
        CommonUtils.setOnClickListener(button) {
            val param = CommonUtils.createBundleWrapper("Female_system_register_face")
            CommonUtils.putStringParam(param, "click_type", "before_failure")
            CommonUtils.logBundleWrapper(param)
            if (isCheckAvatar) {
                ToastHelper.getInstance().showToastRes(R.string.verify_human_checking_avatar_please_wait)
                return@setOnClickListener
            }
            verifyResult?.let {
                // When the server wants a new avatar, the click shows a toast and logs
                // "after_failure" without requesting a token. The user must change the avatar
                // first.
                if (it.needUploadAvatar) {
                    ToastHelper.getInstance().showToastRes(R.string.fate_preference_avatar_nonstandard_identification)
                    val afterFailureParam = CommonUtils.createBundleWrapper("Female_system_register_face")
                    CommonUtils.putStringParam(afterFailureParam, "click_type", "after_failure")
                    CommonUtils.logBundleWrapper(afterFailureParam)
                } else {
                    // The token comes back as a GetVerifyTokenEvent with this tag, and its handler
                    // calls verify.
                    val request = JsonEventRequest(requestTag, GetVerifyTokenEvent::class.java)
                    request.requestData.requestUrl = ApiUrls.VERIFY_TOKEN
                    request.enqueue()
                }
            }
        }
        val changeAvatar = findViewById<Button>(LanlingR.id.change_avatar)
        // Tapping this button or the avatar image opens the same avatar guide dialog.
        changeAvatar.setOnClickListener {
            ClickTracker.trackClick(it)
            AvatarGuideDialog.show(supportFragmentManager)
        }

        val avatar = findViewById<SimpleDraweeView>(LanlingR.id.avatar)
        avatar.setOnClickListener {
            ClickTracker.trackClick(it)
            AvatarGuideDialog.show(supportFragmentManager)
        }

    }

    private fun initData() {
        // Size 200 matches the 200×200 request used when the avatar is redisplayed after an
        // upload.
        AvatarBinder.instance.bindAvatar(
                avatarView = viewBinding.avatar,
                user = UserSession.currentUserHolder.currentUser,
                size = 200,
                useUserAvatar = true
        )
        getVerifyResult()
    }

    private fun initEvent() {
        // These handlers are bound to this activity's lifetime through AppEventBus.
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GetVerifyTokenEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                verify(event.verifyToken)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: VerifyResultEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                verifyResult = event
            }

            // There is no tag check here, so any extra-info update re-fetches the verify result.
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserExtraUpdateEvent) {
                getVerifyResult()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(mediaSelectorResultEvent: MediaSelectorResultEvent) {
                // Empty selections and non-image media are ignored.
                if (mediaSelectorResultEvent.isMediaEmpty || mediaSelectorResultEvent.type != "image") {
                    return
                }
                processMediaSelectorResult(mediaSelectorResultEvent)
            }

            @Subscribe
            fun onEvent(uploadAvatarResultEven: UploadAvatarResultEven) {
                if (uploadAvatarResultEven.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                // needUploadAvatar becomes the inverse of the check result: success lifts the
                // block and failure keeps it. If no verify result has arrived yet, nothing is
                // recorded.
                if (verifyResult != null) {
                    verifyResult?.needUploadAvatar = !uploadAvatarResultEven.result;
                }
                if (uploadAvatarResultEven.result) {
                    ToastHelper.getInstance().showToast("更换成功，请点击前往真人认证", true)
                    val builder = ImageRequestConfig.Builder()
                    builder.useLocalPlaceholder = true
                    builder.setUrl(uploadAvatar)
                    builder.progressiveRendering = true
                    builder.setWidth(200)
                    builder.setHeight(200)
                    AvatarBinder.instance.bind(findViewById<SimpleDraweeView>(LanlingR.id.avatar), builder.build())
                } else {
                    ToastHelper.getInstance().showToast("更换失败，请重新上传标准头像", true)
                }
                // This runs on both success and failure, so the button works again and the
                // progress dialog closes.
                isCheckAvatar = false
                dismissProgressDialog()
            }


            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserSetProfileEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                // The handler does not inspect whether setting the profile succeeded; any tagged
                // event starts the avatar check.
                val request = JsonEventRequest(requestTag, UploadAvatarResultEven::class.java)
                request.requestData.requestUrl = ApiUrls.UPLOAD_AVATAR_RESULT
                request.enqueue()
                isCheckAvatar = true
            }
        })
    }

    private fun verify(verifyToken: String) {
        // Granting the permission starts verification. Denial and "don't ask again" both show the
        // same toast.
        val task = Task(this, Permission.defaultVerifyCamera)
        task.addPermissions(Manifest.permission.CAMERA)
        task.onGranted { onVerify(verifyToken) }
        task.onDenied { ToastHelper.getInstance().showToast("请授予相机权限后再试", true) }
        task.onHoldDoNotAskAgain { ToastHelper.getInstance().showToast("请授予相机权限后再试", true) }
        task.request()
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    private fun showProgressDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage("头像上传审核中...")
        progressDialog?.show()

    }

    private fun onVerify(verifyToken: String) {
        // onFinish logs the code and message taken from result. AUDIT_NOT only shows the callback
        // message and keeps the screen. Any other result opens the result screen, marked
        // "before_failure", and finishes this one.
        RPVerify.start(this, verifyToken, object : RPEventListener() {

            override fun onFinish(result: RPResult, code: String, message: String) {
                val logEvent = LogEvent("verifyFace")
                logEvent.put("code", result.code)
                logEvent.put("message", result.message)
                AppLogClient.getInstance().log(logEvent)
                if (result == RPResult.AUDIT_NOT) {
                    ToastHelper.getInstance().showToast(message, false)
                } else {
                    val intent = Intent(this@GirlGuideVerifyHumanActivity, GirlGuideVerifyHumanResultActivity::class.java)
                    intent.putExtra("key_page_from", "before_failure")
                    this@GirlGuideVerifyHumanActivity.startActivity(intent)
                    this@GirlGuideVerifyHumanActivity.finish()
                }
            }

            override fun onStart() {
                super.onStart()
                // Flushing right after tracking sends the event immediately rather than waiting
                // for a batch.
                AnalyticsManager.getInstance().track("enter_real_person_authentication")
                AnalyticsManager.getInstance().flush()
            }
        })
    }

    private fun getVerifyResult() {
        // The response arrives as a VerifyResultEvent and is stored in verifyResult.
        val request = JsonEventRequest(requestTag, VerifyResultEvent::class.java)
        request.requestData.requestUrl = ApiUrls.VERIFY_RESULT
        request.enqueue()
    }

    /**
     * 结果处理
     */
    private fun processMediaSelectorResult(event: MediaSelectorResultEvent) {
        // Only fromType 2 is handled; any other source is ignored.
        when (event.fromType) {
            2 -> {
                // Dismissed by the UploadAvatarResultEven handler, by the upload error handler, or
                // in onDestroy.
                showProgressDialog()
                // Only the first selected path is used. Both subscribeOn and observeOn use the
                // computation scheduler, so the blocking uploadSync and the enqueue run off the
                // main thread.
                mAvatarDisposable = CommonUtils.compressImage(event.imagePathList[0])
                        .subscribeOn(Schedulers.computation())
                        .observeOn(Schedulers.computation())
                        .subscribe({ outputPath: String ->
                            val imageUrl = UploadParam(outputPath, UploadCategory.AVATAR, "IMAGE", "", 1).uploadSync()
                            uploadAvatar = imageUrl;
                            // The handler is built with requestTag so the tagged handlers can
                            // match the response.
                            val requestHandler = AvatarRequestHandler(requestTag)
                            val builder = RequestBuilder.create(UserSetProfileEvent::class.java)
                            builder.requestData.setRequestUrl(ApiUrls.SET_PROFILE)
                            builder.request.setPostEventWhenFail(true)
                            builder.request.setRequestHandler(requestHandler)
                            builder.requestData.addPostData("avatar", imageUrl)
                            builder.request.enqueue()

                        }) { throwable: Throwable ->
                            throwable.printStackTrace()
                            // The error callback runs on a computation thread, so the dialog and
                            // toast are posted to the UI thread.
                            runOnUiThread {
                                dismissProgressDialog()
                                ToastHelper.getInstance().showToast("更换失败，请重新上传标准头像", true)
                            }
                        }
            }
        }


    }

    /**
     * super is never called, so back never closes the screen directly. It logs the entry origin
     * when one was passed, then shows a retain dialog.
     */
    override fun onBackPressed() {
        mFrom?.let {
            val param = CommonUtils.createBundleWrapper("Female_system_register_return_click")
            CommonUtils.putStringParam(param, "click_type", it)
            CommonUtils.logBundleWrapper(param)
        }
        LanLingNormalDialog.showByText(
                fm = supportFragmentManager,
                title = "距离提现仅差一步",
                message = "真人认证不会记录你的信息，仅用于确认用户的真实性，请放心使用",
                btnText1 = "随便逛逛",
                btnText2 = "继续完成",
                listener = object : LanLingNormalDialog.DialogListenerAdapter() {
                    // The "continue" choice only logs and leaves the activity open.
                    override fun onPrimaryClick() {
                        val dismissButton = findViewById<ImageView>(LanlingR.id.dismiss)
                        val param = CommonUtils.createBundleWrapper("Female_system_register_retain_click")
                        CommonUtils.putStringParam(param, "click_content", "continue")
                        CommonUtils.logBundleWrapper(param)
                    }

                    // The "casual" choice logs, finishes the screen and posts a sticky
                    // ShowOrHideAwardEvent(true, true), so a subscriber registering later still
                    // receives it.
                    override fun onSecondaryClick() {
                        val param = CommonUtils.createBundleWrapper("Female_system_register_retain_click")
                        CommonUtils.putStringParam(param, "click_content", "casual")
                        CommonUtils.logBundleWrapper(param)
                        this@GirlGuideVerifyHumanActivity.finish()
                        ShowOrHideAwardEvent(true, true).postSticky()
                    }
                }

        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The order matters. setContentView must precede initBind, whose findViewById calls need the
     * inflated views. initEvent must precede initData so the VerifyResultEvent requested by
     * getVerifyResult has a registered handler.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(viewBinding.rootLayout)
        initToolbar()
        mFrom = intent.getStringExtra("key_page_from");
        setTitle(R.string.fate_preference_verify_title)
        initBind()
        initEvent()
        initData()
    }

    /**
     * Disposing stops a pending compression or upload from running its callbacks after the
     * activity is gone. Dismissing the dialog avoids leaving it attached to a destroyed window.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
        mAvatarDisposable?.dispose()
        dismissProgressDialog();
    }


}
