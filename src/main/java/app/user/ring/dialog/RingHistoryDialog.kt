/*
 * Lists the user's ring history and lets one ring be chosen to wear. When the view is created, the
 * dialog wires its buttons, registers the row holder and requests the history tagged with
 * requestTag. RingHistoryEventHandler then fills the adapter from the response and, after a ring
 * change, shows the result and dismisses the dialog. Selection lives in each RingItem's isSelected
 * flag, and confirming sends the first selected item's ringId.
 */
package app.user.ring.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import e.i0.app.init.ToastHelper
import app.room.model.RingItem
import app.track.ClickTracker
import app.user.item.RingHistoryHolder
import app.list.MultiTypeAdapter
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.user.UserChangeRingEvent
import com.obvovik.lanling.event.user.UserHistoryRingList

class RingHistoryDialog : PriorityDialogFragment() {

    /**
     * Public so that RingHistoryEventHandler can replace the items and refresh the list.
     */
    val ringListAdapter = MultiTypeAdapter<RingItem>()
    val requestTag = Any()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_user_history_ring_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps are ignored; the dialog closes only through the close
        // button or a successful ring change.
        dialog?.setCancelable(false)

        ringListAdapter.register(0, null, RingHistoryHolder::class.java, 20)
        view.findViewById<RecyclerView>(LanlingR.id.rvRing).adapter = ringListAdapter
        view.findViewById<ImageView>(LanlingR.id.close).setOnClickListener { onCloseClick(it) }
        view.findViewById<Button>(LanlingR.id.button).setOnClickListener { onConfirmClick(it) }
        ringListAdapter.setOnItemClickListener(::onRingItemClick)
        JsonEventRequest(requestTag, UserHistoryRingList::class.java)
                .apply {
                    // A single request covers items 0 up to 999 with no paging, so any history
                    // beyond that is not listed.
                    requestData.addQueryData("start", "0")
                    requestData.addQueryData("num", "999")
                    requestData.setRequestUrl(ApiUrls.historyRingListUrl)
                }
                .enqueue()
        AppEventBus.bindContainerAndHandler(this, RingHistoryEventHandler(this))
    }

    private fun onCloseClick(view: View) {
        ClickTracker.track(view)
        dismiss()
    }

    /**
     * Keeps a single selection: every flag is cleared before the clicked row is set. For example,
     * clicking row 2 after row 0 leaves only row 2 selected, and all rows are redrawn.
     */
    private fun onRingItemClick(view: View, position: Int) {
        ringListAdapter.list.forEach {
            it.isSelected = false
        }
        ringListAdapter.list[position].isSelected = true
        ringListAdapter.notifyDataSetChanged()
    }

    private fun onConfirmClick(view: View) {
        ClickTracker.track(view)
        // An empty list and a list with nothing selected both end in the same toast, and no
        // request is sent.
        if (ringListAdapter.list.isEmpty()) {
            ToastHelper.getInstance().showToast("请选择要更换的戒指!", true)
        } else {
            val selectedList = ringListAdapter.list.filter { it.isSelected }
            val ringItem = selectedList.getOrNull(0)
            if (ringItem == null) {
                ToastHelper.getInstance().showToast("请选择要更换的戒指!", true)
            } else {
                // The dialog stays open here; it closes only when the matching UserChangeRingEvent
                // arrives.
                JsonEventRequest(requestTag, UserChangeRingEvent::class.java)
                        .apply {
                            requestData.addQueryData("ringId", ringItem.ringId)
                            requestData.addQueryData("type", "noConsume")
                            requestData.setRequestUrl(ApiUrls.changeRingUrl)
                        }
                        .enqueue()
            }
        }
    }
}
