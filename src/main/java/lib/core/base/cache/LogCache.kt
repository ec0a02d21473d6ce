package lib.core.base.cache

import java.io.File

/**
 * A folder where log clients keep logs that are not sent yet, at most [maxSize] bytes.
 */
class LogCache(val logCachePath: File, val maxSize: Long)
