/*
 * Content uris are looked up through the resolver and give the first row's DATA column; other
 * schemes, a null cursor or an empty result fall back to uri.path.
 */
package app.core.picker.gallery.internal.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * The file path behind a file or media-store uri.
 */
object UriUtils {

    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) return it.getString(0)
            }
        }
        return uri.path
    }
}
