package app.common.base.util.extension

import android.content.Context
import lib.core.base.cache.LogCache
import java.io.File

/** A log cache in the folder [name] of the app's cache folder. */
fun createLogCache(context: Context, name: String, maxSize: Long): LogCache {
    val dir = File(context.cacheDir, name)
    dir.mkdirs()
    return LogCache(dir, maxSize)
}
