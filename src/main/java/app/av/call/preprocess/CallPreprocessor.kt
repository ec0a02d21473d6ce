package app.av.call.preprocess

import android.content.Context
import app.beauty.render.AppCallListener
import app.beauty.render.module.impl.FaceModuleImpl
import io.agora.capture.framework.modules.processors.IPreprocessor

/**
 * The call camera's frame processor: its beauty renderer works on each captured frame.
 */
class CallPreprocessor(context: Context) : IPreprocessor {
    val appCallListener = AppCallListener(context, FaceModuleImpl())
}
