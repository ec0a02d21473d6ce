/*
 * Lets a new user set an avatar during registration, from the album or the camera, or skip to the
 * next registration step. The registration model arrives as a serializable intent extra, and the
 * activity finishes if it is absent. A chosen image path goes to processAvatarPath, which
 * compresses it, uploads the result as an avatar, and on success sends the returned URL to
 * UserInfoData.registerCheckAvatar tagged with requestTag. A RegisterAvatarEventHandler is bound
 * to this activity through AppEventBus, and the compression subscription is disposed in onDestroy.
 */
package com.obvovik.lanling.feature.register.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import app.util.CommonUtils
import app.upload.UploadListener
import app.upload.UploadParam
import e.i0.app.init.ToastHelper
import app.base.dialog.ToolbarActivity
import app.common.flags.GlobalFlags
import app.register.ui.RegisterAvatarEventHandler
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.feature.register.data.RegisterModel
import com.obvovik.lanling.feature.user.data.UserInfoData
import com.obvovik.lanling.media.selector.MediaSelector
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.util.upload.UploadCategory
import com.bytedance.applog.tracker.Tracker
import executor.MainHandler
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_register_avator.*

class RegisterAvatarActivity : ToolbarActivity() {

    // Null only when the intent lacked the model, in which case the activity is already finishing;
    // both skip handlers check for null before navigating.
    var registerModel: RegisterModel? = null

    // Holds only the latest compression subscription: each processAvatarPath call overwrites it,
    // and onDestroy disposes whichever one is current.
    private var disposable: Disposable? = null
    // A plain object used only by identity, as the tag for the avatar-check request.
    val requestTag = Object()
    // Records the user's last choice: "album" for the gallery and "choiceType" once camera
    // permission is granted; it stays empty until one of these happens.
    var photoSource = ""

    // Opens the image selector for a single image, with the first argument passed as false, then
    // logs the album choice under the photo-page choice event.
    private fun chooseAlbum() {
        MediaSelector.create().selectImages(false, 1)
        photoSource = "album"
        val wrapper = CommonUtils.createBundleWrapper("register_photoPageChoice")
        CommonUtils.putStringParam(wrapper, "choiceButton", "album")
        CommonUtils.logBundleWrapper(wrapper)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_register_avator)

        // The cast targets a nullable type, so a missing extra gives null rather than throwing.
        val model = intent.getSerializableExtra("key_register_model") as RegisterModel?
        registerModel = if (null == model) {
            finish()
            null
        } else {
            val wrapper = CommonUtils.createBundleWrapper("register_photoPage")
            CommonUtils.putStringParam(wrapper, "sexChoice", if (model.sex == "MAN") "boy" else "girl")
            CommonUtils.logBundleWrapper(wrapper)
            // When the global flag is on, men see tvManJump and the reminder is made INVISIBLE, so
            // it keeps its layout space; everyone else sees tvJump and the reminder. Any sex value
            // other than "MAN" is logged as "girl".
            if (GlobalFlags.enabled && model.sex == "MAN") {
                tvJump.visibility = View.GONE
                tvManJump.visibility = View.VISIBLE
                avatorRemind.visibility = View.INVISIBLE
            } else {
                tvJump.visibility = View.VISIBLE
                tvManJump.visibility = View.GONE
                avatorRemind.visibility = View.VISIBLE
            }
            model
        }
        // Listeners are attached even when the model was null and the activity is finishing; the
        // skip handlers guard against that case.
        tvJump.setOnClickListener { onJumpClick(this, it) }
        tvManJump.setOnClickListener { onManJumpClick(this, it) }
        takePhoto.setOnClickListener { onAlbumButtonClick(this, it) }
        CommonUtils.setOnClickListener(demo_icon) { chooseAlbum() }
        takePicture.setOnClickListener { onTakePhotoClick(this, it) }
        AppEventBus.bindContainerAndHandler(this, RegisterAvatarEventHandler(this))
    }

    // Instance shortcut to the companion version, so callers holding the activity need pass only
    // the path.
    fun processAvatarPath(path: String) = processAvatarPath(this, path)

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    companion object {

        /**
         * Skipping continues the registration flow with the model unchanged and logs a "skip"
         * choice; nothing happens if the model is null.
         */
        private fun onJumpClick(activity: RegisterAvatarActivity, view: View) {
            Tracker.onClick(view)
            val model = activity.registerModel
            if (null != model) {
                Router.getInstance().openRegisterFlow(activity, model)
                val wrapper = CommonUtils.createBundleWrapper("register_photoPageChoice")
                CommonUtils.putStringParam(wrapper, "choiceButton", "skip")
                CommonUtils.logBundleWrapper(wrapper)
            }
        }

        /**
         * Does the same as onJumpClick; it is wired to the skip button shown to men when the
         * global flag is on.
         */
        private fun onManJumpClick(activity: RegisterAvatarActivity, view: View) {
            Tracker.onClick(view)
            val model = activity.registerModel
            if (null != model) {
                Router.getInstance().openRegisterFlow(activity, model)
                val wrapper = CommonUtils.createBundleWrapper("register_photoPageChoice")
                CommonUtils.putStringParam(wrapper, "choiceButton", "skip")
                CommonUtils.logBundleWrapper(wrapper)
            }
        }

        private fun onAlbumButtonClick(activity: RegisterAvatarActivity, view: View) {
            Tracker.onClick(view)
            activity.chooseAlbum()
        }

        /**
         * Requests camera permission together with external storage read and write. Once they are
         * granted, it opens the selector in camera mode limited to one image and logs the
         * photograph choice. Denial and "don't ask again" both show the same toast text.
         */
        private fun onTakePhotoClick(activity: RegisterAvatarActivity, view: View) {
            Tracker.onClick(view)
            Task(activity, Permission.defaultCameraMemory).apply {
                addPermissions(Manifest.permission.CAMERA)
                addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                onGranted {
                    MediaSelector.create().apply {
                        camera = true
                        source = "take_photo"
                        maxCount = 1
                    }.start()
                    activity.photoSource = "choiceType"
                    val wrapper = CommonUtils.createBundleWrapper("register_photoPageChoice")
                    CommonUtils.putStringParam(wrapper, "choiceButton", "photograph")
                    CommonUtils.logBundleWrapper(wrapper)
                }
                onDenied { ToastHelper.getInstance().showToast("请检查权限是否开启哦", true) }
                onHoldDoNotAskAgain { ToastHelper.getInstance().showToast("请检查权限是否开启哦", true) }
                request()
            }
        }

        /**
         * Compresses the image at path and uploads the compressed result. A compression error only
         * prints a stack trace, so the user sees no message. Calling this again replaces the
         * stored subscription.
         */
        fun processAvatarPath(activity: RegisterAvatarActivity, path: String) {
            activity.disposable = CommonUtils.compressImage(path)
                    .compose(CommonUtils::applySchedulers)
                    .subscribe({
                        uploadAvatar(activity, it as String)
                    }, ::logError)
        }

        private fun logError(e: Throwable) {
            e.printStackTrace()
        }

        /**
         * Uploads the file in the avatar category as an image. Both callbacks post to the main
         * handler, so the failure toast and the avatar check run on the main thread whatever
         * thread the uploader reports on.
         */
        private fun uploadAvatar(activity: RegisterAvatarActivity, path: String) {
            UploadParam(path, UploadCategory.AVATAR, "IMAGE", "", 1).upload(object : UploadListener() {

                override fun onFailure(exception: Exception) {
                    MainHandler.handler.post {
                        showUploadFailed()
                    }
                }

                override fun onSuccess(url: String) {
                    MainHandler.handler.post {
                        checkUploadedAvatar(activity, url)
                    }
                }

                private fun showUploadFailed() {
                    ToastHelper.getInstance().showToast("上传头像失败，请重试", true)
                }

                // This parameter shadows the outer activity with the same value; the URL is
                // submitted for checking under that activity's requestTag.
                private fun checkUploadedAvatar(activity: RegisterAvatarActivity, url: String) {
                    UserInfoData.registerCheckAvatar(activity.requestTag, url)
                }

            })
        }
    }
}
