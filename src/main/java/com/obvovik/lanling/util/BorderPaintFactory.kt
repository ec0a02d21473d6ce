/*
 * Function object that, on each call, creates a new Paint and runs EmptyTransformation.initBorder.
 */
package com.obvovik.lanling.util

import android.graphics.Paint
import app.room.effect.EmptyTransformation

class BorderPaintFactory(private val transformation: EmptyTransformation) : () -> Paint {

    override fun invoke(): Paint {
        val paint = Paint()
        EmptyTransformation.initBorder()
        throw NullPointerException()
    }
}
