package media.image.decode

import android.graphics.BitmapFactory
import android.util.Size
import java.io.InputStream

/** Reads a picture's width and height without decoding its pixels. */
object ImageSizeReader {

    fun read(stream: InputStream): Size {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeStream(stream, null, options)
        return Size(options.outWidth, options.outHeight)
    }
}
