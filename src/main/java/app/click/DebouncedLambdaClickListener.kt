/*
 * Runs an optional lambda from onSingleClick and passes minimumIntervalMillis to the
 * DebouncedClickListener base; a null action ignores clicks.
 */
package app.click

import android.view.View
import app.ui.debounce.DebouncedClickListener

class DebouncedLambdaClickListener(private val action: ((View) -> Unit)?, minimumIntervalMillis: Long) : DebouncedClickListener(minimumIntervalMillis) {

    override fun onSingleClick(view: View) {
        action?.invoke(view)
    }
}
