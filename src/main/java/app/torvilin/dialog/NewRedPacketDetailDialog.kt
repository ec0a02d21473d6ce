/*
 * Shows a red packet's detail in a bottom sheet. Creating the view wires the list adapter and the
 * two buttons, binds RedPacketDetailEventHandler and then requests the detail for the packet id
 * passed in the arguments, tagged with requestTag. The handler fills the views when the response
 * arrives. When the dialog is shown, its sheet is sized to 80% of the screen height and opened
 * fully expanded.
 */
package app.torvilin.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base.dialog.BaseFragment
import e.i0.app.config.ApiUrls
import app.family.redpacket.data.RedPacketGrabItem
import app.family.redpacket.view.RedPacketDetailViewHolder
import app.util.CommonUtils
import app.util.EnvUtil
import com.obvovik.lanling.router.Router
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.redpacket.RedPacketDetailEvent
import display.DisplayUtil
import kotlinx.android.synthetic.main.new_red_packet_detail_dialog.*
import app.list.MultiTypeAdapter

class NewRedPacketDetailDialog : BaseFragment() {

    /**
     * Identity object sent with the detail request; RedPacketDetailEventHandler ignores responses
     * whose tag does not match it.
     */
    val requestTag = Any()
    /**
     * RedPacketDetailEventHandler replaces this adapter's items wholesale when a response arrives.
     */
    val adapter = MultiTypeAdapter<RedPacketGrabItem>()


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)

    }


    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {

        // Registers RedPacketDetailViewHolder for view type 0, the only type this list uses.
        adapter.registerViewHolder(0, null, RedPacketDetailViewHolder::class.java, 9)
        recyclerview.adapter = adapter

        CommonUtils.setOnClickListener(close) {
            dismiss()
        }

        // The page opened depends on EnvUtil.isTest: the test host in a test build, the production
        // host otherwise.
        CommonUtils.setOnClickListener(button) {
            val url =if (EnvUtil.isTest){  "https://h5dev.redpacket.example/red-packet/task"
            }else{   "https://h5.redpacket.example/red-packet/task"
                  }
            Router.getInstance().openWebPage(it.context, url)
        }
        // The handler is bound before the request is sent, so it is already listening when the
        // response is posted.
        AppEventBus.bindContainerAndHandler(this, RedPacketDetailEventHandler(this))
        // Without a packet id no request is made, and the views keep their layout defaults.
        val redPacketId = arguments?.getString("key_red_packet_id") ?: return
        val request = JsonEventRequest(requestTag, RedPacketDetailEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.RED_PACKET_DETAIL).addQueryData("redPacketId", redPacketId)
        request.enqueue()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.new_red_packet_detail_dialog, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState)
        // Sizing is left to the show listener, when the shown dialog's sheet container can be
        // looked up.
        dialog.setOnShowListener { di ->
            setupBottomSheet(di)
        }
        return dialog
    }

    private fun setupBottomSheet(dialogInterface: DialogInterface) {
        // Both casts are nullable, so if the dialog is not a BottomSheetDialog or has no sheet
        // container, nothing is resized.
        val bottomSheetDialog = dialogInterface as? BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            // Height and peek height are both 80% of the screen, e.g. a 2000 px screen gives 1600
            // px.
            bottomSheet.layoutParams.height = (DisplayUtil.screenHeight * 0.8).toInt()
            // Setting the params again makes the view apply the changed height.
            bottomSheet.layoutParams = bottomSheet.layoutParams
            behavior.peekHeight = (DisplayUtil.screenHeight * 0.8).toInt()
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Skipping the collapsed state means a downward drag hides the sheet instead of
            // stopping at the peek height.
            behavior.skipCollapsed = true

        }
    }

    companion object {

        // 该fragment的标签
        val TAG = NewRedPacketDetailDialog::class.java.simpleName

        val DEFAULT_INSTANCE: NewRedPacketDetailDialog? = null
    }


}
