/*
 * A Glide transformation that redraws a bitmap with rounded corners of a fixed radius. The output
 * keeps the source size and ignores outWidth and outHeight. It paints the source through a clamped
 * shader onto a bitmap taken from the pool, or newly created. The cache key, equals and hashCode
 * all depend on the radius, so different radii are cached apart.
 */
package app.room.effect

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class RoundedCornersTransformation(private val radius: Float) : BitmapTransformation() {

    constructor(radius: Int) : this(radius.toFloat())

    private val cacheKey = RoundedCornersTransformation::class.java.name

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The target is always ARGB_8888 so that the transparent corners survive whatever config
        // the source has.
        var result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        }

        val canvas = Canvas(result!!)
        val paint = Paint()
        // The shader maps source pixels one to one onto the same-size rectangle. For example, a
        // 100x100 source with radius 8 gives a 100x100 result with 8-pixel round corners, and
        // everything outside them stays transparent.
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val rectF = RectF(0f, 0f, toTransform.width.toFloat(), toTransform.height.toFloat())
        canvas.drawRoundRect(rectF, radius, radius, paint)

        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the key, so radius 8 and radius 12 produce different disk cache
        // entries.
        messageDigest.update((cacheKey + radius).toByteArray(Key.CHARSET))
    }

    /**
     * Two instances with the same radius count as equal, which lets Glide treat their requests as
     * the same.
     */
    override fun equals(other: Any?): Boolean {
        return other is RoundedCornersTransformation && other.radius == radius
    }

    override fun hashCode(): Int {
        return 31 * cacheKey.hashCode() + radius.hashCode()
    }
}
