package app.beauty.render.log

import android.util.Log

/**
 * Log lines of a feature (android.util.Log); the tag is a String or the object whose class names it.
 */
object RenderLogger {
    @JvmStatic
    fun log(tag: Any, message: String) {
        Log.i(tag as? String ?: tag.javaClass.simpleName, message)
    }

    @JvmStatic
    fun debug(tag: String, format: String, vararg args: Any?) {
        Log.d(tag, String.format(format, *args))
    }
}
