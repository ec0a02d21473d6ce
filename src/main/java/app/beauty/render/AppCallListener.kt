package app.beauty.render

import android.content.Context
import android.hardware.Camera
import android.os.Handler
import android.os.HandlerThread
import app.beauty.render.module.impl.FaceModuleController
import app.beauty.render.module.impl.RotationAdapter
import app.beauty.render.module.impl.SecondaryRotationAdapter

/**
 * The beauty renderer of the call camera's frames. Its work runs on its own render thread; the
 * modules are set up there once the surface exists (AgoraCallProxy.onStart).
 */
class AppCallListener(val context: Context, val faceModule: FaceModuleController?) {
    private val renderThread = HandlerThread("FURenderer").apply { start() }
    private val handler = Handler(renderThread.looper)

    /** The render thread's id, recorded when the surface is created. */
    var threadId = 0L
    var createEglContext = true
    var faceTrackId = 0
    private var nextFaceTrackId = 0
    /** The item the face module loads once set up, 0 for none. */
    var faceModuleId = 0
    var stickerModule: FaceModuleController? = null
    var stickerPending = false
    /** Settings made before a module was ready, applied once it is. */
    var pendingFlush1 = false
    var pendingFlush2 = false
    var rendering = false
    var maxFaces = 0
    var cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT
    var cameraOrientation = 270
    var rotationMode = 0
    var primaryModule: RotationAdapter? = null
    var rotationHandler: RotationAdapter? = null
    var secondaryModule: SecondaryRotationAdapter? = null
    private var trackStatusListener: ((Int, Int) -> Unit)? = null

    fun createFaceTrack(): Int = ++nextFaceTrackId

    fun flushPending() {
        pendingFlush1 = false
        faceModule?.setRotationMode(rotationMode)
    }

    fun flushPendingSecond() {
        pendingFlush2 = false
        secondaryModule?.setRotationMode(rotationMode)
    }

    /** The rotation of the frames: the camera's orientation in quarter turns, mirrored for the front camera. */
    fun calculateRotationMode(): Int {
        val quarter = cameraOrientation / 90
        return if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) (4 - quarter) % 4 else quarter % 4
    }

    fun post(task: Runnable) {
        handler.post(task)
    }

    fun queueEvent(task: Runnable) {
        handler.post(task)
    }

    /** Told each face tracking change: (event type, status). */
    fun setOnTrackStatusChangedListener(listener: ((Int, Int) -> Unit)?) {
        trackStatusListener = listener
    }

    fun release() {
        rendering = false
        faceTrackId = 0
        pendingFlush1 = false
        pendingFlush2 = false
    }
}

/** Tells the renderer that the face module is set up. */
class RenderCallback(private val render: AppCallListener) : Runnable {
    override fun run() {
        render.pendingFlush1 = true
    }
}

/** Tells the renderer that the sticker module is set up. */
class StickerCallback(private val render: AppCallListener) : Runnable {
    override fun run() {
        render.stickerPending = false
        render.pendingFlush2 = true
    }
}

/** Starts or stops rendering. */
class RenderRunnable(private val render: AppCallListener, private val rendering: Boolean) : Runnable {
    override fun run() {
        render.rendering = rendering
    }
}

/** Sets how many faces are tracked. */
class RenderTask(private val render: AppCallListener, private val maxFaces: Int) : Runnable {
    override fun run() {
        render.maxFaces = maxFaces
    }
}

/** Applies the renderer's rotation mode to its modules. */
class FuRenderAction(private val render: AppCallListener) : Runnable {
    override fun run() {
        render.flushPending()
        render.flushPendingSecond()
    }
}
