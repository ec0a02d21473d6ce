package support.common.kit.diskcache

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.nio.charset.Charset

/**
 * One stored value of a disk cache: a file.
 */
class CacheEntry(val file: File) {
    fun openStream(): InputStream? = if (file.isFile) FileInputStream(file) else null

    companion object {
        @JvmField
        val CHARSET: Charset = Charsets.UTF_8
    }
}
