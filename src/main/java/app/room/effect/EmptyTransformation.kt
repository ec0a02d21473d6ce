/*
 * A Glide bitmap transformation that returns its input unchanged and adds no bytes to the disk
 * cache key. The companion's defaultValue always throws NullPointerException and never returns,
 * and initBorder does nothing.
 */
package app.room.effect

import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class EmptyTransformation : BitmapTransformation() {

    override public fun transform(pool: BitmapPool, toTransform: Bitmap, w: Int, h: Int): Bitmap {
        return toTransform
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }

    companion object {
        @JvmStatic
        fun defaultValue(): Int {
            throw NullPointerException()
        }

        /** The transformation draws no border, so there is nothing to set up. */
        @JvmStatic
        fun initBorder() {
        }
    }

}
