/*
 * Routes RingHistoryDialog's two responses back to it on the main thread, ignoring any event whose
 * tag is not the dialog's requestTag. A history response replaces the adapter's items and redraws
 * them. A ring-change response shows the toast text carried by the event and closes the dialog.
 */
package app.user.ring.dialog

import e.i0.app.init.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.user.UserChangeRingEvent
import com.obvovik.lanling.event.user.UserHistoryRingList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class RingHistoryEventHandler(private val dialog: RingHistoryDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserHistoryRingList) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) return
        dialog.ringListAdapter.setItems(event.list)
        dialog.ringListAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserChangeRingEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) return
        ToastHelper.getInstance().showToast(event.toast, true)
        dialog.dismiss()
    }
}
