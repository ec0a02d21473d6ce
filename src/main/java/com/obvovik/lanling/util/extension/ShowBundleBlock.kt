/*
 * A Bundle callback whose invoke does nothing with its argument.
 */
package com.obvovik.lanling.util.extension

import android.os.Bundle

object ShowBundleBlock : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
    }
}
