/*
 * Runs a short-lived screen that first gets storage permission, then opens a gallery picker or the
 * camera, and optionally a crop step, all driven by settings on the shared MediaSelector
 * singleton. It reports the outcome by posting a MediaSelectorResultEvent. On success, the
 * permission task reads mediaType, limits and flags and starts the picker with request code 24 or
 * the camera with code 25. onActivityResult then passes the returned Intent to handleResult, which
 * either posts the event or starts UCrop. When UCrop starts, the activity stays open until
 * UCrop.REQUEST_CROP returns. Most result paths end in resetSelectorAndFinish, which puts the
 * singleton's request settings back to their defaults.
 */
package com.obvovik.lanling.media.selector.matisse

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import app.base.dialog.ToolbarActivity
import matisse.MimeTypeFilter
import app.moment.photo.CollectionUtils
import app.core.picker.gallery.Matisse
import app.core.picker.gallery.engine.impl.ImageEngine
import app.core.picker.gallery.internal.entity.CaptureStrategy
import app.core.picker.gallery.internal.utils.PhotoCapture
import core.util.UriUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.media.selector.MediaSelector
import com.obvovik.media.matisse.MimeType
import com.obvovik.media.matisse.internal.entity.SelectionResult
import com.yalantis.ucrop.UCrop
import java.io.File

class MediaMatisseActivity : ToolbarActivity() {

    /**
     * Set only on the take_photo branch. The code-25 result reads its current photo Uri and path
     * from here, and falls back to defaults when it is null.
     */
    private var takePhotoHelper: PhotoCapture? = null

    @SuppressLint("CheckResult")
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        // Skips all work when the activity is already finishing or destroyed, so no permission
        // dialog or picker is started for a closing window.
        if (!isFinishing && !isDestroyed) {
            // The onGranted, onDenied and onHoldDoNotAskAgain handlers are attached first, and
            // request() is called last, at the end of this block.
            Task(this, Permission.defaultMemory).run {
                addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                onGranted {
                    if (hasStorageAccess(this@MediaMatisseActivity)) {
                        MediaSelector.getInstance().run {
                            // The picker branches share a three-column grid, a theme, non-counting
                            // selection and a thumbnail scale. Each passes maxOf(maxSelectCount,
                            // 1), so a maxSelectCount of 0 or -3 still allows one item. The
                            // branches differ in MIME set, capture, the original toggle and the
                            // size filter.
                            when (mediaType) {
                                "image" -> {
                                    // GIF is not in this list. The image_with_gif branch passes
                                    // MimeType.ofImage() instead.
                                    Matisse.from(this@MediaMatisseActivity).choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.WEBP, MimeType.BMP), true).apply {
                                        spec.showSingleMediaType = true
                                        spec.themeId = R.style.Matisse
                                        spanCount(3)
                                        // Capture follows the singleton's enableCapture here and
                                        // in image_with_gif. The video-based branches force it to
                                        // false.
                                        spec.capture = enableCapture
                                        captureStrategy(CaptureStrategy(true, "com.weldeto.haitangjiaoyou.file.provider"))
                                        spec.originalable = enableOriginal
                                        spec.countable = false
                                        maxSelectable(maxOf(maxSelectCount, 1))
                                        spec.orientation = 1
                                        thumbnailScale(0.85f)
                                        imageEngine(ImageEngine())
                                        // Every picker branch uses request code 24, which
                                        // onActivityResult routes into handleResult.
                                        forResult(24)
                                    }
                                }
                                "image_with_gif" -> {
                                    Matisse.from(this@MediaMatisseActivity).choose(MimeType.ofImage(), true).apply {
                                        spec.showSingleMediaType = true
                                        spec.themeId = R.style.Matisse
                                        spanCount(3)
                                        spec.capture = enableCapture
                                        spec.originalable = enableOriginal
                                        captureStrategy(CaptureStrategy(true, "com.weldeto.haitangjiaoyou.file.provider"))
                                        spec.countable = false
                                        maxSelectable(maxOf(maxSelectCount, 1))
                                        spec.orientation = 1
                                        thumbnailScale(0.85f)
                                        imageEngine(ImageEngine())
                                        forResult(24)
                                    }
                                }
                                "video" -> {
                                    Matisse.from(this@MediaMatisseActivity).choose(MimeType.ofVideo(), true).apply {
                                        spec.showSingleMediaType = true
                                        spec.themeId = R.style.Matisse
                                        spanCount(3)
                                        // Capture is off whatever enableCapture says. originalable
                                        // is not set in this branch, so spec keeps its current
                                        // value.
                                        spec.capture = false
                                        captureStrategy(CaptureStrategy(true, "com.weldeto.haitangjiaoyou.file.provider"))
                                        spec.countable = false
                                        maxSelectable(maxOf(maxSelectCount, 1))
                                        spec.orientation = 1
                                        thumbnailScale(0.85f)
                                        imageEngine(ImageEngine())
                                        forResult(24)
                                    }
                                }
                                "tiny_video" -> {
                                    Matisse.from(this@MediaMatisseActivity).choose(MimeType.ofAll(), true).apply {
                                        // Offers every MIME type but adds a MimeTypeFilter over
                                        // all of them, built from videoFilterLimit and
                                        // videoFilterTip. tiny_video_only limits both the choice
                                        // and the filter to video.
                                        addFilter(MimeTypeFilter(MimeType.ofAll(), videoFilterLimit, videoFilterTip))
                                        spec.showSingleMediaType = true
                                        spec.themeId = R.style.Matisse
                                        spanCount(3)
                                        spec.capture = false
                                        captureStrategy(CaptureStrategy(true, "com.weldeto.haitangjiaoyou.file.provider"))
                                        spec.countable = false
                                        maxSelectable(maxOf(maxSelectCount, 1))
                                        spec.orientation = 1
                                        thumbnailScale(0.85f)
                                        imageEngine(ImageEngine())
                                        forResult(24)
                                    }
                                }
                                "tiny_video_only" -> {
                                    Matisse.from(this@MediaMatisseActivity).choose(MimeType.ofVideo(), true).apply {
                                        addFilter(MimeTypeFilter(MimeType.ofVideo(), videoFilterLimit, videoFilterTip))
                                        spec.showSingleMediaType = true
                                        spec.themeId = R.style.Matisse
                                        spanCount(3)
                                        spec.capture = false
                                        captureStrategy(CaptureStrategy(true, "com.weldeto.haitangjiaoyou.file.provider"))
                                        spec.countable = false
                                        maxSelectable(maxOf(maxSelectCount, 1))
                                        spec.orientation = 1
                                        thumbnailScale(0.85f)
                                        imageEngine(ImageEngine())
                                        forResult(24)
                                    }
                                }
                                "all" -> {
                                    Matisse.from(this@MediaMatisseActivity).choose(MimeType.ofAll(), true).apply {
                                        spec.showSingleMediaType = true
                                        spec.themeId = R.style.Matisse
                                        spanCount(3)
                                        spec.capture = false
                                        captureStrategy(CaptureStrategy(true, "com.weldeto.haitangjiaoyou.file.provider"))
                                        spec.countable = false
                                        maxSelectable(maxOf(maxSelectCount, 1))
                                        spec.orientation = 1
                                        thumbnailScale(0.85f)
                                        imageEngine(ImageEngine())
                                        forResult(24)
                                    }
                                }
                                "take_photo" -> {
                                    // No picker is shown. The PhotoCapture is kept in the field so
                                    // its photo path is still available when the code-25 result
                                    // arrives.
                                    takePhotoHelper = PhotoCapture(this@MediaMatisseActivity)
                                    takePhotoHelper?.captureStrategy = CaptureStrategy(true, "com.weldeto.haitangjiaoyou.file.provider")
                                    // The camera intent is dispatched only inside the Runnable
                                    // given to Matisse.captureInterceptor. If that interceptor is
                                    // null, the ?. call skips it and no camera starts.
                                    Matisse.captureInterceptor?.invoke(this@MediaMatisseActivity, Runnable {
                                        takePhotoHelper?.dispatchCaptureIntent(this@MediaMatisseActivity, 25)
                                    })
                                }
                                else -> {
                                }
                            }
                        }
                    } else {
                        // The storage probe failed, so the activity closes without posting any
                        // result.
                        finish()
                    }
                }
                // Shows a toast and closes on denial. The do-not-ask-again case below does the
                // same.
                onDenied {
                    ToastHelper.getInstance().show("请检查权限是否开启哦", true)
                    finish()
                }
                onHoldDoNotAskAgain {
                    ToastHelper.getInstance().show("请检查权限是否开启哦", true)
                    finish()
                }
                request()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any non-OK result resets and finishes without posting an event. This covers a cancelled
        // picker, camera or crop.
        if (resultCode != Activity.RESULT_OK) {
            resetSelectorAndFinish()
            return
        }

        when (requestCode) {
            // result of the media picker
            24 -> {
                // handleResult returns false only after starting UCrop, so the activity must stay
                // open for the crop result.
                if (handleResult(data!!)) {
                    resetSelectorAndFinish()
                }
            }
            // result of the camera capture
            25 -> {

                val uri = takePhotoHelper?.currentPhotoUri ?: Uri.EMPTY

                val photoPath = takePhotoHelper?.currentPhotoPath ?: ""

                // Builds an Intent shaped like a picker result, with the same extra keys that
                // handleResult reads. Camera photos then go through the same crop-or-post logic,
                // with original and checkState both false.
                val dataIntent = Intent()
                dataIntent.putExtra("extra_result_selection", SelectionResult.fromPath(photoPath))
                dataIntent.putExtra("extra_result_original_enable", false)
                dataIntent.putExtra("checkState", false)
                if (handleResult(dataIntent)) {
                    resetSelectorAndFinish()
                }
            }
            UCrop.REQUEST_CROP -> {
                // Turns UCrop's output Uri into a file path and posts it with the selector's
                // current mediaType and requestId. If the output Uri is missing, nothing is
                // posted, but the reset below still runs.
                data!!.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)?.let { uri ->
                    val path = UriUtils.getPath(this, uri)
                    MediaSelector.getInstance().apply {
                        MediaSelectorResultEvent(mediaType, requestId, SelectionResult.fromPath(path), false).post()
                    }
                }
                resetSelectorAndFinish()
            }
        }

    }

    /**
     * Returns true when a result event was posted, or when a requested crop could not start,
     * which lets the caller reset and finish. When a crop starts it returns false so the activity
     * stays open to receive the
     * UCrop.REQUEST_CROP result. Only the first selected item is ever cropped, even if several
     * were picked.
     */
    private fun handleResult(intent: Intent): Boolean {
        var isSuccess = false
        MediaSelector.getInstance().apply {
            val selectionResult = intent.getParcelableExtra<SelectionResult>("extra_result_selection")
            val checkState = intent.getBooleanExtra("checkState", false)
            // Cropping is tried only when needCrop is set and at least one item came back.
            // Otherwise the else branch posts selectionResult as it is, including when it is null.
            if (needCrop && selectionResult != null && selectionResult.items.isNotEmpty()) {

                if (CommonUtils.isValidIndex(selectionResult.items, 0)) {
                    // A null path, an empty path or a file that does not exist skips the crop and
                    // falls through to isSuccess = true, so no event is posted for that selection.
                    selectionResult.items[0].path?.let { path ->
                        if (!TextUtils.isEmpty(path) && File(path).exists()) {
                            val options = UCrop.Options().apply {

                                // Writes these UCrop option keys straight into optionBundle. They
                                // color the status bar, the toolbar, the toolbar widgets and the
                                // active controls from the app's color resources.
                                optionBundle.putInt("com.yalantis.ucrop.StatusBarColor", CommonUtils.getColorRes(R.color.cpColorPrimaryDark))
                                optionBundle.putInt("com.yalantis.ucrop.ToolbarColor", CommonUtils.getColorRes(R.color.cpColorPrimary))
                                optionBundle.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor", CommonUtils.getColorRes(R.color.cpColorPrimaryText))
                                optionBundle.putInt("com.yalantis.ucrop.UcropColorWidgetActive", CommonUtils.getColorRes(R.color.cpColorAccent))
                            }

                            // The crop output goes under a Crop folder in the cache directory,
                            // named cp_ plus the current time in milliseconds. Crops started in
                            // different milliseconds therefore get separate files.
                            val saveCropFile = File(CollectionUtils.getCacheDirPath(CommonUtils.getAppContext(), true) + "/Crop/cp_${System.currentTimeMillis()}.jpg")
                            // Creates the Crop folder on first use, so UCrop has a place to write
                            // its output.
                            if (!saveCropFile.parentFile.exists()) {
                                saveCropFile.parentFile.mkdirs()
                            }
                            val sourceUri = Uri.fromFile(File(path))
                            val uCrop = MediaSelector.getInstance().run {
                                // The aspect ratio comes from the singleton. With cropAspectX 16
                                // and cropAspectY 9 the frame is 16:9, and after a reset it is
                                // 1:1.
                                UCrop.of(sourceUri, Uri.fromFile(saveCropFile)).withAspectRatio(cropAspectX, cropAspectY)
                            }
                            uCrop.withOptions(options)
                            uCrop.start(this@MediaMatisseActivity)
                            // Returning false here skips the reset, so the activity stays open to
                            // receive the crop result.
                            return false
                        }
                    }
                }
                // No crop could start, so the activity closes as it does on a cancel.
                isSuccess = true
            } else {
                MediaSelectorResultEvent(mediaType, requestId, selectionResult, checkState).post()
                isSuccess = true
            }
        }
        return isSuccess
    }

    /**
     * Puts the singleton's request settings back to the values below so they do not carry into the
     * next request. mediaType and requestId are left as they are.
     */
    private fun resetSelectorAndFinish() {
        MediaSelector.getInstance().apply {
            maxSelectCount = 1
            enableCapture = false
            enableOriginal = false
            needCrop = false
            cropAspectX = 1f
            cropAspectY = 1f
        }
        finish()
    }

    /**
     * Probes storage only when the manufacturer string starts with a fixed prefix, compared
     * case-insensitively. All other devices return true. The probe fails when the public Pictures
     * directory cannot be listed and the external storage path is empty, or when an exception is
     * thrown, which also shows a toast.
     */
    private fun hasStorageAccess(activity: MediaMatisseActivity): Boolean {
        // 针对存储的特殊处理
        if ((Build.MANUFACTURER + "").startsWith("vivo", true)) {
            try {
                val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val path = File(picturesDir.path)
                val listFiles: Array<out File>? = path.listFiles()
                val absolutePath = Environment.getExternalStorageDirectory().absolutePath
                if (listFiles != null || !TextUtils.isEmpty(absolutePath)) {
                } else {
                    return false
                }

            } catch (e: Exception) {
                ToastHelper.getInstance().show("请检查存储权限是否开启哦", true)
                return false
            }
        }
        return true
    }

    override fun isSetRequestedOrientationPortrait(): Boolean {
        // Returns false on API level 26 (Build.VERSION_CODES.O) only, and true on every other
        // level.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return false
        }
        return true
    }

    companion object {
        /**
         * Holds the simple class name, "MediaMatisseActivity".
         */
        val TAG = MediaMatisseActivity::class.java.simpleName
    }
}
