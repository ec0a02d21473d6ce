package com.obvovik.lanling.util

import app.room.effect.ReservedHolder

/**
 * Any call site expecting a page size receives the exception instead.
 */
class PageSizeProvider(private val holder: ReservedHolder) : () -> Int {
    // Unconditionally fails with a NullPointerException.
    override fun invoke(): Int = throw NullPointerException()
}
