package media.image.check

import android.graphics.BitmapFactory

/** Tells picture files from other media by decoding their header. */
object ImageChecker {

    fun isImage(path: String): Boolean {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return options.outMimeType?.startsWith("image/") == true
    }
}
