/*
 * Builds a full-size camera preview with three text buttons over it and routes their taps. The
 * left and right buttons only forward to listeners the caller sets. The shutter takes a picture on
 * tap, starts recording on long press and stops recording on the next tap, and cameraMode can turn
 * off either path. The preview starts when the surface is created, and the shared CameraEngine is
 * released when the surface is destroyed. Photos and videos go to the CaptureCallback set through
 * setJCameraListener.
 */
package com.obvovik.lanling.feature.camera.widget

import android.content.Context
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceHolder
import android.widget.FrameLayout
import android.widget.TextView
import app.capture.CaptureCallback
import app.module.camera.CameraEngine
import java.io.File

/**
 * The capture screen's view: the camera preview, a close button (left), a shutter and a retake button (right).
 * A tap on the shutter takes a photo, a long press records a video; [setCameraMode] limits it to one of them.
 */
class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val surfaceView = AutoFitSurfaceView(context)
    val cameraController: CameraEngine get() = CameraEngine.getInstance()
    /**
     * Height over width, and 0 before layout so that no division by zero happens; a 1080 by 2160
     * view gives 2.0.
     */
    val screenRatio: Float get() = if (width == 0) 0f else height.toFloat() / width

    private var cameraMode = MODE_BOTH
    /**
     * Defaults to the app cache dir; each recording is written there as VID_ followed by the
     * current millis and .mp4.
     */
    private var saveVideoPath: String = context.cacheDir.absolutePath
    private var leftClickListener: (() -> Unit)? = null
    private var rightClickListener: (() -> Unit)? = null
    private var captureCallback: CaptureCallback? = null

    init {
        addView(surfaceView)
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) = cameraController.state.startPreview(holder, screenRatio)
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
            // The engine is released whenever the surface goes away, so the preview can only come
            // back through surfaceCreated when the surface returns.
            override fun surfaceDestroyed(holder: SurfaceHolder) = cameraController.release()
        })
        addButton("返回", Gravity.BOTTOM or Gravity.START) { leftClickListener?.invoke() }
        addButton("重拍", Gravity.BOTTOM or Gravity.END) { rightClickListener?.invoke() }
        addButton("拍摄", Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) { onShutterClick() }.setOnLongClickListener {
            // In photo-only mode the long press is not consumed and nothing records.
            if (cameraMode == MODE_CAPTURE) return@setOnLongClickListener false
            cameraController.startRecording(File(saveVideoPath, "VID_" + System.currentTimeMillis() + ".mp4").path, surfaceView.holder)
            true
        }
    }

    private fun addButton(text: String, gravity: Int, onClick: () -> Unit) = TextView(context).also {
        it.text = text
        it.setPadding(48, 48, 48, 48)
        it.setOnClickListener { onClick() }
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity))
    }

    private fun onShutterClick() {
        // A tap while recording stops the recording. If stopping gives no path, or no thumbnail
        // can be made from the file, the callback is skipped.
        if (cameraController.isRecording()) {
            val path = cameraController.stopRecording() ?: return
            val firstFrame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND) ?: return
            captureCallback?.onVideoCaptured(path, firstFrame)
        } else if (cameraMode != MODE_RECORD) {
            cameraController.takePicture { captureCallback?.saveBitmapToFile(it) }
        }
    }

    fun setCameraMode(mode: Int) {
        cameraMode = mode
    }

    fun setSaveVideoPath(path: String) {
        saveVideoPath = path
    }

    fun setLeftClickListener(listener: () -> Unit) {
        leftClickListener = listener
    }

    fun setRightClickListener(listener: () -> Unit) {
        rightClickListener = listener
    }

    fun setJCameraListener(callback: CaptureCallback) {
        captureCallback = callback
    }

    companion object {
        const val MODE_CAPTURE = 257
        const val MODE_RECORD = 258
        const val MODE_BOTH = 259
    }
}
