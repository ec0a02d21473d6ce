package app.beauty.render.module.impl

import android.content.Context
import android.os.Handler
import android.os.Looper

/** A render module that follows the camera's rotation. */
interface RotationAdapter {
    fun setRotationMode(rotationMode: Int)
}

/** The module drawn after the face module. */
interface SecondaryRotationAdapter : RotationAdapter

/** The face beautification module, set up on the render thread and tied to its face track. */
interface FaceModuleController : RotationAdapter {
    fun initialize(context: Context, callback: Runnable)

    fun setFaceTrackId(faceTrackId: Int)
}

class FaceModuleImpl : FaceModuleController {
    /** Runs queued loads on the render thread; there once the module is initialized. */
    var loader: Loader? = null
    @JvmField
    var faceTrackId = 0
    @JvmField
    var rotationMode = 0
    /** The item loaded last, 0 for none. */
    var itemId = 0

    override fun initialize(context: Context, callback: Runnable) {
        loader = Loader(Handler(Looper.myLooper() ?: Looper.getMainLooper()))
        callback.run()
    }

    override fun setFaceTrackId(faceTrackId: Int) {
        this.faceTrackId = faceTrackId
    }

    override fun setRotationMode(rotationMode: Int) {
        this.rotationMode = rotationMode
    }

    class Loader(private val handler: Handler) {
        fun queue(task: Runnable) {
            handler.post(task)
        }
    }
}

/** Loads item [itemId] into the face module. */
class FaceModuleTask(private val module: FaceModuleImpl, private val itemId: Int) : Runnable {
    override fun run() {
        module.itemId = itemId
    }
}
