/*
 * Shows a room gift packet popup and, when its button is pressed, sends the packet's gift as a
 * give-gift request. roomId and giftPacket must be set before onCreate, which logs a
 * popover-received analytics event. onCreateView inflates the layout, and onViewCreated fills in
 * the title, icon and description and picks either the first-receive or the normal background. The
 * button handler logs a click event, enqueues the request when actionParams exist, and dismisses
 * the dialog either way.
 */
package room.giftpacket.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.gift.AvroomGiveGiftAndSendMessageEvent
import com.obvovik.lanling.feature.gift.data.GiveAvRoomGiftHandler
import com.obvovik.lanling.feature.room.model.RoomPopupGiftPacket
import display.AnalyticsManager
import app.shared.base.request.RequestBuilder
import app.track.ClickTracker

class GiftPacketDialog : PriorityDialogFragment() {
    var roomId: String? = null
    var giftPacket: RoomPopupGiftPacket? = null
    /**
     * Alias of giftPacket; reading or writing either one changes the same value.
     */
    var data: RoomPopupGiftPacket?
        get() = giftPacket
        set(value) { giftPacket = value }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tapping outside the popup closes it without sending any gift.
        dialog?.setCanceledOnTouchOutside(true)
        val title = requireView().findViewById<TextView>(R.id.tvTitle)
        title.text = giftPacket?.title

        val avatarBinder = AvatarBinder
        val giftIcon = requireView().findViewById<SimpleDraweeView>(R.id.gift_icon)
        // The icon is requested at 100 by 100; with no packet, the url passed is null.
        val requestConfig = ImageRequestConfig.Builder().setUrl(
                giftPacket?.icon
        )
                .setWidth(100)
                .setHeight(100)
                .build()
        avatarBinder.bind(giftIcon, requestConfig)
        val tvGiftNum = requireView().findViewById<TextView>(R.id.tv_gift_num)
        tvGiftNum.text = giftPacket?.desc


        // A null packet, or a firstReceive that is false or null, takes the normal branch; the
        // first-receive art gets an 88 dp top margin on the title, the normal art 36 dp.
        if (giftPacket?.firstReceive == true) {
            val background = requireView().findViewById<ImageView>(R.id.iv_bg)
            background.setImageResource(R.drawable.ic_room_gift_packet_first)
            val titleLayout = requireView().findViewById<LinearLayout>(R.id.title)
            val titleParams = titleLayout.layoutParams
            (titleParams as ConstraintLayout.LayoutParams).topMargin= CommonUtils.dpToPx(88).toInt()
        } else {
            val background = requireView().findViewById<ImageView>(R.id.iv_bg)
            background.setImageResource(R.drawable.ic_room_gift_packet)
            val titleLayout = requireView().findViewById<LinearLayout>(R.id.title)
            val titleParams = titleLayout.layoutParams
            (titleParams as ConstraintLayout.LayoutParams).topMargin= CommonUtils.dpToPx(36).toInt()
        }
        requireView().findViewById<Button>(R.id.negative_button).setOnClickListener {
            onGiveClick(it)
        }


    }

    private fun onGiveClick(v: View) {
        ClickTracker.track(v)
        val bundle = Bundle()
        bundle.putString("room_id", roomId)
        // Uses the same room_enter rule as onCreate, so both events carry matching values for one
        // packet.
        bundle.putString("room_enter", if (giftPacket != null && giftPacket!!.firstReceive==true) "av_room_enter_first" else "not_av_room_enter_first")
        AnalyticsManager.getInstance().tracker?.trackEvent("click_newbie_give_button", bundle)
        AnalyticsManager.getInstance().flush()

        val actionParams = giftPacket?.actionParams
        if (actionParams != null) {
            // A fresh object serves as the request tag handed to GiveAvRoomGiftHandler.
            val requestTag: Any = Any()
            val toUid = actionParams.toUid
            val productId = actionParams.productId
            val relationId = actionParams.relationId
            val productCount = actionParams.productCount
            val giftWay = actionParams.giftWay

            val builder = RequestBuilder.of(AvroomGiveGiftAndSendMessageEvent::class.java)
            builder.request.requestUrl = ApiUrls.GIVE_GIFT_URL
            // The event is posted on failure as well, so subscribers to
            // AvroomGiveGiftAndSendMessageEvent receive both outcomes.
            builder.eventRequest.setPostEventWhenFail(true)
            builder.request.addQueryData("toUids", toUid)
            builder.request.addQueryData("productId", productId)
            builder.request.addQueryData("productCount", productCount)
            builder.request.addQueryData("relationId", relationId)
            builder.request.addQueryData("from", "room")
            builder.request.addQueryData("giftWay", giftWay)
            val avRoomGiftHandler = GiveAvRoomGiftHandler(requestTag, relationId)
            builder.eventRequest.setRequestHandler(avRoomGiftHandler)
            builder.eventRequest.enqueue()

        }

        // Dismisses whether or not a request was sent, so a packet without actionParams just
        // closes.
        dismiss()
    }


    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {

        return layoutInflater.inflate(R.layout.room_gift_packet_dialog, viewGroup, false)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it applies before the dialog is built: no title bar and
        // a full-screen transparent theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenTransparentStyle)

        // Logged on each fragment creation, so a recreated fragment logs it again.
        val bundle = Bundle()
        bundle.putString("room_id", roomId)
        bundle.putString("room_enter", if (giftPacket != null && giftPacket!!.firstReceive==true) "av_room_enter_first" else "not_av_room_enter_first")
        AnalyticsManager.getInstance().tracker?.trackEvent("newbie_popover_received", bundle)
        AnalyticsManager.getInstance().flush()

    }


}
