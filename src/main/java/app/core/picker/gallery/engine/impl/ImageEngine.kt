/*
 * Loads a picked media item's thumbnail straight into an ImageView, blocking the calling thread
 * while it loads. On Android Q and later it asks the content resolver for a square thumbnail of
 * uri. Before Q it reads the media store's mini thumbnail by id, using uri's MIME type to choose
 * between the video and image tables.
 */
package app.core.picker.gallery.engine.impl

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import android.widget.ImageView

/**
 * Shows the picker's thumbnails.
 */
class ImageEngine {

    fun loadThumbnail(imageView: ImageView, uri: Uri, id: Long, size: Int) {
        val resolver = imageView.context.contentResolver
        val bitmap: Bitmap? = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Example: a size of 200 asks for a 200 by 200 thumbnail. id is not used on this
                // path.
                resolver.loadThumbnail(uri, Size(size, size), null)
            } else if (resolver.getType(uri)?.startsWith("video/") == true) {
                @Suppress("DEPRECATION")
                MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null)
            } else {
                @Suppress("DEPRECATION")
                MediaStore.Images.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null)
            }
        } catch (e: Exception) {
            // Any failure leaves bitmap null, and setImageBitmap(null) clears the view rather than
            // leaving an older image showing.
            null
        }
        imageView.setImageBitmap(bitmap)
    }
}
