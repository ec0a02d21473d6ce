/*
 * Shows a dialog where the user picks one airdrop gift from a list loaded from the server, chooses
 * delayed or immediate grabbing, and sends a call-airdrop request for a family. On view creation
 * it registers the list's view holder, enqueues the list request, wires the click listeners and
 * binds a GiftAirdropEventHandler on AppEventBus. Two pieces of UI state drive the send: the
 * `highlighted` flag on the list items and the selected state of the two timing tabs.
 * onCallAirdropClicked reads both, adds bizId from familyId, and sends the request under the same
 * tag as the list request.
 */
package app.gift.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.BaseFragment
import e.i0.app.config.ApiUrls
import app.gift.item.AirdropItemViewHolder
import gift.json.model.AirdropGiftInfo
import app.request.EventRequestFactory
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.gift.CallGiftAirdropEvent
import com.obvovik.lanling.event.gift.GiftAirdropListEvent
import app.list.MultiTypeAdapter

class GiftAirdropFragment : BaseFragment() {
    val adapter = MultiTypeAdapter<AirdropGiftInfo>()
    /**
     * A fresh object, so each fragment instance has its own identity to tag its requests with.
     */
    val requestTag = Any()

    private var bizId: String = ""
    private var bizType: String = ""

    /** The family whose chat the airdrop goes to. */
    var familyId: String
        get() = bizId
        set(value) {
            // familyId has no storage of its own. It reads and writes bizId, which is sent as the
            // bizId query value with bizType FAMILY.
            bizId = value
        }

    /** The family chat the airdrop is announced in. */
    var chatId: String = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        logLifecycle("onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).apply {
            // Clears the container's background so that only the dialog's own layout is drawn.
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppR.layout.gift_airdrop_dialog, container, false)
    }

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        // The delay tab starts selected, so a send without touching the tabs uses DELAY.
        requireView().findViewById<TextView>(R.id.fiveTimeCall).isSelected = true

        adapter.register(0, null, AirdropItemViewHolder::class.java, 20)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // Item clicks pass the clicked position to selectItem, which makes that row the only
        // highlighted one.
        adapter.setOnItemClickListener(::selectItem)

        // The result of this request arrives as a GiftAirdropListEvent and is routed through the
        // handler bound at the end of this method.
        val request = EventRequestFactory.newRequest(requestTag, "requestTag", requestTag, GiftAirdropListEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.GIFT_AIRDROP_LIST)
        request.enqueue()


        // Tapping the background area closes the dialog.
        requireView().findViewById<View>(R.id.viewBg).setOnClickListener { v ->
            ClickTracker.trackClick(v)
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.ivHelp).setOnClickListener { v ->
            ClickTracker.trackClick(v)
            showHelpDialog()
        }
        requireView().findViewById<TextView>(R.id.fiveTimeCall).setOnClickListener { v ->
            ClickTracker.trackClick(v)
            selectDelayTab()
        }
        requireView().findViewById<TextView>(R.id.currentTimeCall).setOnClickListener { v ->
            ClickTracker.trackClick(v)
            selectImmediateTab()
        }
        requireView().findViewById<Button>(R.id.callAirdrop).setOnClickListener { v ->
            ClickTracker.trackClick(v)
            onCallAirdropClicked()
        }
        AppEventBus.bindContainerAndHandler(this, GiftAirdropEventHandler(this))
    }


    /**
     * Keeps single selection: every item is cleared before the tapped one is set. For example, if
     * row 2 was highlighted and row 5 is tapped, row 2 becomes false and row 5 true. The whole
     * list is refreshed because any row may have changed.
     */
    private fun selectItem(view: View, position: Int) {
        adapter.list.forEach {
            it.highlighted = false
        }
        adapter.list[position].highlighted = true
        adapter.notifyDataSetChanged()
    }

    private fun showHelpDialog() {
        GiftAirdropHelperDialog().show(parentFragmentManager, "GiftAirdropHelperDialog")
    }

    /**
     * The two tabs are kept mutually exclusive, and onCallAirdropClicked reads their selected
     * state.
     */
    private fun selectDelayTab() {
       requireView().findViewById<TextView>(R.id.currentTimeCall).isSelected= false
        requireView().findViewById<TextView>(R.id.fiveTimeCall).isSelected= true
    }

    private fun selectImmediateTab() {
        requireView().findViewById<TextView>(R.id.currentTimeCall).isSelected= true
        requireView().findViewById<TextView>(R.id.fiveTimeCall).isSelected= false
    }

    private fun onCallAirdropClicked() {
        // The result is DELAY only when the delay tab is selected. Both inner branches give
        // IMMEDIATELY, so every other state sends IMMEDIATELY.
        val canGrabTimeType = if (requireView().findViewById<TextView>(R.id.fiveTimeCall).isSelected) {
            "DELAY"
        } else {
            if (requireView().findViewById<TextView>(R.id.currentTimeCall).isSelected) {
                "IMMEDIATELY"
            } else {
                "IMMEDIATELY"
            }
        }

        // Nothing is sent when no item is highlighted, so an item must be
        // chosen before the call button is pressed.
        val highlightedItem = adapter.list.firstOrNull { it.highlighted } ?: return
        val airdropProductId = highlightedItem.id

        // The response arrives as a CallGiftAirdropEvent. The request shares requestTag with the
        // list request.
        val request = JsonEventRequest(requestTag, CallGiftAirdropEvent::class.java)
        request.requestData.apply {
            setRequestUrl(ApiUrls.CALL_GIFT_AIRDROP)
            addQueryData("airdropProductId", airdropProductId)
            addQueryData("canGrabTimeType", canGrabTimeType)
            addQueryData("bizType", "FAMILY")
            // bizId is whatever familyId was last set to before the button was pressed.
            addQueryData("bizId", bizId)
        }
        request.enqueue()
    }

}
