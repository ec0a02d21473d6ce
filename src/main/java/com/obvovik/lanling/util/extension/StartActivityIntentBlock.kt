/*
 * An Intent callback that adds nothing to the intent it gets.
 */
package com.obvovik.lanling.util.extension

import android.content.Intent

object StartActivityIntentBlock : (Intent) -> Unit {
    override fun invoke(intent: Intent) {

    }
}
