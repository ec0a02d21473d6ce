package core.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * Tells local files from web addresses and finds the file behind a picked media Uri.
 */
object UriUtils {

    @JvmStatic
    fun isNetworkUri(uri: Uri?): Boolean = uri?.scheme == "http" || uri?.scheme == "https"

    @JvmStatic
    fun isFileUri(uri: Uri?): Boolean = uri?.scheme == "file"

    /** The file path of a file or media-store Uri, or null when it has none. */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (isFileUri(uri)) return uri.path
        @Suppress("DEPRECATION")
        val column = MediaStore.MediaColumns.DATA
        context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(column)
                if (index >= 0) return cursor.getString(index)
            }
        }
        return null
    }
}
