/*
 * Full-screen camera screen that starts in photo or video mode according to the "key_camera_mode"
 * extra. Video is saved to the first existing external media directory, and capture results go to
 * a CameraPhotoHandler. After a video is written, scanVideoFile asks the media scanner to index
 * it. onVideoScanned then reads its duration, posts a TinyVideoCaptureEvent and finishes the
 * activity.
 */
package com.obvovik.lanling.feature.camera

import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import app.util.CommonUtils
import app.module.camera.CameraEngine
import app.base.dialog.ToolbarActivity
import app.camera.CameraPhotoHandler
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.camera.TinyVideoCaptureEvent
import com.obvovik.lanling.feature.camera.widget.CameraView
import kotlinx.android.synthetic.main.activity_camera.*

class CameraActivity : ToolbarActivity() {

    companion object {
        val TAG = CameraActivity::class.java.simpleName

        /** The capture handler's static form of [CameraActivity.scanVideoFile]. */
        fun scanVideoFile(activity: CameraActivity, videoOutputFilePath: String) = activity.scanVideoFile(activity, videoOutputFilePath)
    }

    @Suppress("DEPRECATION")
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        // These flags hide the status and navigation bars and lay content out behind them, so the
        // preview fills the screen.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
        setContentView(R.layout.activity_camera)
        // Any other value, including the default 0 when the extra is missing, keeps the view's own
        // mode.
        when (intent.getIntExtra("key_camera_mode", 0)) {
            1 -> camera_view.setCameraMode(CameraView.MODE_CAPTURE)
            2 -> camera_view.setCameraMode(CameraView.MODE_RECORD)
        }
        val externalMediaDirs = externalMediaDirs
        // first throws NoSuchElementException when no listed directory exists.
        val externalMediaDir = externalMediaDirs.first { it.exists() }
        camera_view.setSaveVideoPath(externalMediaDir.absolutePath)
        camera_view.setLeftClickListener { finishSelf(this) }
        // The right button restarts the preview through the controller's current state, using the
        // view's surface holder and screen ratio.
        camera_view.setRightClickListener { startPreview(this) }
        camera_view.setJCameraListener(CameraPhotoHandler(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        if (camera_view == null) throw NullPointerException()
        CameraEngine.getInstance().release()
        CommonUtils.disposeAll(subscription)
    }

    private fun finishSelf(activity: CameraActivity) {
        activity.finish()
    }

    private fun startPreview(activity: CameraActivity) {
        val view = activity.camera_view
        view.cameraController.state.startPreview(view.surfaceView.holder, view.screenRatio)
    }

    var subscription: io.reactivex.disposables.Disposable? = null

    fun scanVideoFile(activity: CameraActivity, videoOutputFilePath: String) {
        MediaScannerConnection.scanFile(activity.applicationContext,
            arrayOf(videoOutputFilePath), null) { path, uri ->
            onVideoScanned(activity, videoOutputFilePath, path, uri)
        }
    }

    private fun onVideoScanned(activity: CameraActivity, videoOutputFilePath: String, path: String?, uri: Uri?) {
        val videoDurationColumn = "duration"
        val projections = arrayOf(videoDurationColumn)
        // A null uri from the scan callback closes the screen without posting any event.
        if (uri == null) { activity.finish(); return }
        val cursor = MediaStore.Video.query(activity.contentResolver, uri, projections)
        // With no cursor the method returns without finishing the activity.
        if (cursor == null) return
        cursor.use { cursor_ ->
            if (cursor_.moveToFirst()) {
                // duration in ms, rounded to whole seconds
                val videoDuration = cursor_.getInt(cursor_.getColumnIndex(videoDurationColumn))
                // Rounds half up to whole seconds, so 2499 ms gives 2 and 2500 ms gives 3. The
                // event then gets that value back in milliseconds, e.g. 3000.
                val videoSeconds = videoDuration / 1000 + if (videoDuration % 1000 < 500) 0 else 1
                TinyVideoCaptureEvent(videoOutputFilePath, videoSeconds * 1000).post()
            }
        }
        activity.finish()
    }
}
