/*
 * Pairs a name with an empty Bundle; equality uses the name only.
 */
package app.room.effect

import android.os.Bundle

data class BundleWrapper(val name: String) {

    val extras: Bundle = Bundle()

}
