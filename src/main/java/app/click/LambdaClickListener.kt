/*
 * Runs an optional lambda from onSingleClick, using the base's no-argument constructor; a null
 * action ignores clicks.
 */
package app.click

import android.view.View
import app.ui.debounce.DebouncedClickListener

class LambdaClickListener(private val action: ((View) -> Unit)?) : DebouncedClickListener() {
    override fun onSingleClick(view: View) {
        action?.invoke(view)
    }
}
