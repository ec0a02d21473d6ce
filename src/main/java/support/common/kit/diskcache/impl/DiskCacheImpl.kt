package support.common.kit.diskcache.impl

import support.common.kit.diskcache.CacheEntry
import java.io.File

/**
 * A cache of text values, one file per key, in [dir].
 */
class DiskCacheImpl(val dir: File) {
    fun getEntry(key: String): CacheEntry? = File(dir, key).takeIf { it.isFile }?.let { CacheEntry(it) }

    fun write(key: String, value: String) {
        dir.mkdirs()
        File(dir, key).writeText(value, CacheEntry.CHARSET)
    }
}
