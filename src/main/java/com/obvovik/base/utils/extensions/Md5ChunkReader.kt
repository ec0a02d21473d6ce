/*
 * Reads the next chunk of the stream into the buffer, returning the bytes read or null at end of
 * stream.
 */
package com.obvovik.base.utils.extensions

import java.io.FileInputStream

internal class Md5ChunkReader(
        private val stream: FileInputStream,
        private val buffer: ByteArray
) : () -> Int? {
    override fun invoke(): Int? {
        val read = stream.read(buffer)
        return when (read) {
            -1 -> null
            else -> read
        }
    }
}
