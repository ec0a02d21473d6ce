/*
 * Lists who grabbed a red packet, shown as a bottom sheet. onViewCreatedSafely sets up the list
 * adapter and close button and binds RedPacketDetailEventHandler. It then requests the details for
 * the red packet id argument, tagged with requestTag. The handler fills the avatar, both texts and
 * the adapter when the reply arrives. onCreateDialog adds an on-show listener that sizes the sheet
 * to 80% of the screen height and opens it expanded.
 */
package family.redpacket.ui

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base.dialog.BaseFragment as BaseBottomSheetDialogFragment
import e.i0.app.config.ApiUrls
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.redpacket.RedPacketDetailEvent
import app.family.redpacket.data.RedPacketGrabItem
import app.family.redpacket.view.RedPacketDetailViewHolder
import kotlinx.android.synthetic.main.family_red_packet_detail_dialog.*
import `in`.srain.cube.util.LocalDisplay
import app.list.MultiTypeAdapter
import app.util.CommonUtils.onClick

/**
 * 红包详情页面
 */
class RedPacketDetailDialog : BaseBottomSheetDialogFragment() {

    companion object {
        val TAG: String = RedPacketDetailDialog::class.java.simpleName

        /**
         * 设置底部抽屉的高度，在 onShow 的回调里面执行
         */
        private fun setupBottomSheet(fragment: RedPacketDetailDialog, dialogInterface: DialogInterface) {
            // If the dialog is not a BottomSheetDialog or has no design_bottom_sheet FrameLayout,
            // the sheet keeps its default size and state.
            val bottomSheetDialog = dialogInterface as? BottomSheetDialog
            val bottomSheetInternal = bottomSheetDialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            (bottomSheetInternal as? FrameLayout)?.let {
                val behavior = BottomSheetBehavior.from(it)
                val layoutParams = it.layoutParams
                // Height and peek height are both 80% of LocalDisplay.SCREEN_HEIGHT_PIXELS, e.g. 2000 gives 1600. The sheet
                // opens at full height.
                layoutParams.height = (LocalDisplay.SCREEN_HEIGHT_PIXELS * 0.8).toInt()
                it.layoutParams = layoutParams
                behavior.peekHeight = (LocalDisplay.SCREEN_HEIGHT_PIXELS * 0.8).toInt()
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // When the sheet is hideable, skipCollapsed makes a downward drag hide it instead
                // of stopping at the peek height.
                behavior.skipCollapsed = true
            }
        }
    }

    /**
     * Tags the detail request, and RedPacketDetailEventHandler drops replies carrying any other
     * tag.
     */
    val requestTag = Any()

    /**
     * Public so the event handler can replace its data when the detail reply arrives.
     */
    val adapter = MultiTypeAdapter<RedPacketGrabItem>()

    /**
     * Makes the container that holds this fragment's view transparent, so only the layout's own
     * background shows.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedSafely(view, savedInstanceState)
        // Registers a single view type, 0, whose rows are drawn by RedPacketDetailViewHolder.
        adapter.register(0, null, RedPacketDetailViewHolder::class.java, 9)
        recyclerview.adapter = adapter
        close.onClick {
            safeDismiss()
        }
        // The handler is bound before the id check and the request, so it is registered when the
        // reply comes back.
        AppEventBus.bindContainerAndHandler(this, RedPacketDetailEventHandler(this))
        // Without a red packet id no request is sent and the sheet stays empty.
        val redPacketId = arguments?.getString("key_red_packet_id") ?: return
        // The reply is parsed as a RedPacketDetailEvent, and the tag lets the handler match it to
        // this dialog.
        val request = JsonEventRequest(requestTag, RedPacketDetailEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.FAMILY_RED_PACKET_DETAIL)
        // The id is sent as the redPacketId query parameter.
        request.requestData.addQueryData("redPacketId", redPacketId)
        request.enqueue()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Each time the dialog is shown, the sheet is resized and expanded again.
            setOnShowListener {
                setupBottomSheet(this@RedPacketDetailDialog, it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.family_red_packet_detail_dialog, container, false)
    }
}
