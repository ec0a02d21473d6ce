/*
 * Keeps the report-reason list single-select and enables the submit button only while a reason is
 * selected.
 */
package app.feature.lorsafen

import android.widget.Button
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.lorsafen.LorsaFenReportReasonSelectChangedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LorsaFenReportReasonEventHandler(val dialog: LorsaFenReportDialogFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LorsaFenReportReasonSelectChangedEvent) {
        val position = event.getPosition()
        // Only the item at the event's position ends up selected; for example, position 2 of four
        // leaves index 2 selected, while a position outside the list clears every item and so
        // disables submit.
        for ((index, reason) in dialog.adapter.list.withIndex()) {
            reason.selected = position == index
        }
        // Refresh the list after the selection changed
        dialog.adapter.notifyDataSetChanged()
        val submitButton = dialog.view?.findViewById<Button>(R.id.submit_button)
        var enabled = false
        if (dialog.adapter.list.any { it.selected }) {
            enabled = true
        }
        submitButton!!.setEnabled(enabled)
    }
}
