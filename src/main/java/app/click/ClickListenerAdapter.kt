/*
 * Adapts an optional View.OnClickListener to DebouncedClickListener; with a null listener, clicks
 * do nothing.
 */
package app.click

import android.view.View
import app.ui.debounce.DebouncedClickListener

class ClickListenerAdapter(private val listener: View.OnClickListener?) : DebouncedClickListener() {
    override fun onSingleClick(view: View) {
        listener?.onClick(view)
    }
}
