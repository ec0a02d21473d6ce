package app.storage

import android.content.Context
import android.media.MediaMetadataRetriever

/** The frame size of a local video file, read from its metadata; 0 when it cannot be read. */
object VideoInfo {

    @JvmStatic
    fun getVideoWidth(context: Context, path: String?): Int =
        read(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)

    @JvmStatic
    fun getVideoHeight(context: Context, path: String?): Int =
        read(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)

    private fun read(path: String?, key: Int): Int {
        if (path.isNullOrEmpty()) return 0
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(key)?.toIntOrNull() ?: 0
        } catch (e: RuntimeException) {
            0
        } finally {
            retriever.release()
        }
    }
}
