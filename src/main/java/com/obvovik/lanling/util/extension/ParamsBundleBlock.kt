/*
 * A Bundle callback that leaves any bundle it gets unchanged.
 */
package com.obvovik.lanling.util.extension

import android.os.Bundle

object ParamsBundleBlock : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
    }
}
