/*
 * Shows a family's join red-packet offer and lets the user send it. onViewReady fills the views
 * from joinEvent and binds SendRedPacketHandler to this dialog on AppEventBus. The send button
 * enqueues a request whose result arrives later as a SendRedPacketEvent, and the handler matches
 * it through requestTag. familyId and joinEvent must be set before the view is ready, because they
 * are only read then and on send.
 */
package family.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.CheckFamilyJoinRedPacketEvent
import com.obvovik.lanling.event.family.redpacket.SendRedPacketEvent
import com.obvovik.lanling.feature.family.data.redpacket.SendJoinRedPacketCallback
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.core.base.request.RequestBuilder
import display.AnalyticsManager

class CheckRedPacketDialog : PriorityDialogFragment(){
    /**
     * A fresh identity object for each dialog instance, handed to the request callback so
     * SendRedPacketHandler can ignore results of other requests.
     */
    val requestTag = Any()

    @JvmField
    var familyId: String? = null

    @JvmField
    var joinEvent: CheckFamilyJoinRedPacketEvent? = null

    /**
     * Alias for joinEvent: reading or writing either name touches the same field, and
     * SendRedPacketHandler reads joinEvent directly.
     */
    var event: CheckFamilyJoinRedPacketEvent?
        get() = joinEvent
        set(value) {
            joinEvent = value
        }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.family_check_red_packet_dialog, container, false)
    }

    override fun onViewReady(contentView: View, savedInstanceState: Bundle?) {

        view?.findViewById<TextView>(R.id.familyName)!!.text = "欢迎加入 ${joinEvent?.familyName}"

        view?.findViewById<TextView>(R.id.familyName)!!.isSelected = true
        view?.findViewById<TextView>(R.id.familyName)!!.isFocusable = true
        view?.findViewById<EditText>(R.id.coin_amount_edit_text)!!.setText(joinEvent?.title)

        // Only an explicit true shows the free badge; false or a null event shows the cost text
        // taken from coinDesc.
        if (joinEvent?.freeEnable == true) {
            view?.findViewById<TextView>(R.id.costAmount)!!.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.ivFree)!!.visibility = View.VISIBLE

        } else {
            view?.findViewById<TextView>(R.id.costAmount)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.costAmount)!!.text = joinEvent?.coinDesc
            view?.findViewById<ImageView>(R.id.ivFree)!!.visibility = View.GONE
        }
        view?.findViewById<TextView>(R.id.send_button)!!.setOnClickListener { sendRedPacket(it) }
        view?.findViewById<ImageView>(R.id.close)!!.setOnClickListener {onCloseClick(it)}
        // Registers the handler that dismisses this dialog or shows the low-coin dialog once the
        // send result arrives.
        AppEventBus.bindContainerAndHandler(this, SendRedPacketHandler(this))

        val bundle = Bundle()
        bundle.putString("family_id", familyId)
        val tracker = AnalyticsManager.getInstance().tracker
        // Analytics is skipped when no tracker is available, but reportBaiduEvent still runs.
        if (tracker != null) {
            tracker.logEvent("red_packet_guide_show", bundle)
        }
        AnalyticsManager.getInstance().reportBaiduEvent()
    }

    private fun sendRedPacket(view: View) {
        // The title sent is whatever the field holds when tapped, prefilled from joinEvent.title
        // and not checked here.
        val num: String = this.view?.findViewById<EditText>(R.id.coin_amount_edit_text)!!.text.toString()
        // With a null familyId nothing is sent and the dialog stays open.
        familyId?.let { familyId ->
            RequestBuilder.get(SendRedPacketEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.RED_PACKET_JOIN_SEND)
                requestData.addQueryData("familyId", familyId)
                requestData.addQueryData("title", num)
                request.setRequestHandler(SendJoinRedPacketCallback(requestTag, familyId))
                request.enqueue()
            }
        }
    }

    override fun setupStyle(savedInstanceState: Bundle?) {
        super.setupStyle(savedInstanceState)
        // Applied after the base setup so the no-title, full-screen dim style is the one used.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    private fun onCloseClick(view: View) {
        dismissDialog()
    }
}
