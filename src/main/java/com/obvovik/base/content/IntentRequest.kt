package com.obvovik.base.content

import android.content.Intent

/**
 * Reads the extras of an Intent that opened a screen.
 */
class IntentRequest private constructor(private val intent: Intent) {

    fun optInt(name: String, fallback: Int): Int = intent.getIntExtra(name, fallback)

    companion object {
        @JvmStatic
        fun fromIntent(intent: Intent): IntentRequest = IntentRequest(intent)
    }
}
