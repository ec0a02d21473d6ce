/*
 * Reads a local media file's width, height or duration through MediaMetadataRetriever, using a new
 * retriever for each call. A missing, non-numeric or unreadable value comes back as 0.
 */
package app.storage

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File

/**
 * A video or audio file's size and length, read from its metadata (0 when unreadable).
 */
object MediaInfo {

    @JvmStatic
    fun getVideoWidth(context: Context, path: String): Int =
        read(context, path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0

    @JvmStatic
    fun getVideoHeight(context: Context, path: String): Int =
        read(context, path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0

    /** In milliseconds. */
    @JvmStatic
    fun getVideoDuration(context: Context, path: String): Long =
        read(context, path, MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L

    /**
     * The path becomes a file Uri; a RuntimeException from a bad or unreadable file gives null,
     * and the retriever is released in every case, including that one.
     */
    private fun read(context: Context, path: String, key: Int): String? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, Uri.fromFile(File(path)))
            retriever.extractMetadata(key)
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
    }
}
