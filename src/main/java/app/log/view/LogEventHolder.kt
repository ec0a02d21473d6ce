/*
 * Draws one row of the floating log: createView builds a bare TextView, and showData fills it with
 * a LogEventItem's name and params separated by a space.
 */
package app.log.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.list.ViewHolderBase
import app.log.model.LogEventItem

/** A row of the floating event log. */
class LogEventHolder : ViewHolderBase() {
    lateinit var text: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        text = TextView(parent.context)
        return text
    }

    override fun showData(position: Int, data: Any) {
        // An item of any other type fails this cast with a ClassCastException.
        val item = data as LogEventItem
        text.text = "${item.name} ${item.params}"
    }
}
