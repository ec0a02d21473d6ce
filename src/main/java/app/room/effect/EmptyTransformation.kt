package app.room.effect

import android.graphics.Bitmap

import e.j.a.j.j.z.d
import e.j.a.j.l.c.f

import java.security.MessageDigest

class EmptyTransformation : f() {

    /**
     * Returns the input bitmap unchanged and ignores the requested width and height.
     */
    override public fun a(pool: d, toTransform: Bitmap, w: Int, h: Int): Bitmap {
        return toTransform
    }

    override fun a(messageDigest: MessageDigest) {
    }

    companion object {
        @JvmStatic
        fun defaultValue(): Int {
            throw NullPointerException()
        }
    }

}
