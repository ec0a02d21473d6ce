package app.base.image

import android.graphics.BitmapFactory

/**
 * The size of an image. From a path it is read from the file's header; a remote url gives no
 * size, which counts as square.
 */
class ImageInfo(val width: Int, val height: Int) {

    constructor(path: String?) : this(boundsOf(path))

    private constructor(bounds: BitmapFactory.Options) : this(bounds.outWidth, bounds.outHeight)

    /** Height over width; 1 when either side is unknown. */
    val ratio: Double
        get() = if (width <= 0 || height <= 0) 1.0 else height.toDouble() / width

    /** Width over height; 1 when either side is unknown. */
    val aspectRatio: Double
        get() = 1 / ratio

    /** 1: a picture read from this device; 2: a remote one (no size known here), whose original loads on demand. */
    val type: Int
        get() = if (width <= 0 || height <= 0) 2 else 1

    companion object {
        private fun boundsOf(path: String?): BitmapFactory.Options {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            if (!path.isNullOrEmpty() && !path.startsWith("http")) {
                BitmapFactory.decodeFile(path.removePrefix("file://"), options)
            }
            return options
        }
    }
}
