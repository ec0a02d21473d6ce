/*
 * Shows a full-screen dialog for one gift-wall entry, with the gift's icon, name, coin price and
 * an optional badge, plus one action button. The caller must set itemData and user before the view
 * is created, because onViewCreated reads both. The button's label and enabled state depend on
 * whether the user is self, the received count (number) and whether wallSend is "CAN". A click
 * enqueues a give-gift-wall request whose result event goes to GiftWallEventHandler, which this
 * dialog registers with AppEventBus. A successful event closes the dialog.
 */
package app.gift.wall.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.room.model.GiftItem
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.event.gift.GiveGiftWallAndSendMessageEvent
import com.obvovik.lanling.feature.gift.data.GiveGiftWallHandler
import app.core.base.request.RequestBuilder
import app.track.ClickTracker

class GiftWallDialog : PriorityDialogFragment() {
    /**
     * A fresh identity object per dialog, handed to GiveGiftWallHandler with each request this
     * dialog sends.
     */
    private val requestTag = Any()

    /**
     * Both lateinit properties must be assigned before onViewCreated runs, or reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemData: GiftItem
    lateinit var user: User
    /**
     * These three stay empty strings unless the caller sets them, and they are sent to the request
     * as they are.
     */
    var relationId = ""
    var source = ""
    var chatId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.panel_send_gift_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches don't dismiss the dialog, so only the close icon or a
        // successful gift event closes it.
        dialog?.setCancelable(false)

        view.findViewById<ImageView>(R.id.close).setOnClickListener {
            ClickTracker.onClick(it)

            dismiss()
        }

        AvatarBinder.bind(view.findViewById(R.id.icon), ImageRequestConfig.Builder().run {
            url = itemData.gift.icon
            width = 160
            height = 160

            build()
        })
        view.findViewById<TextView>(R.id.name).text = itemData.gift.name
        view.findViewById<TextView>(R.id.money).text = "${itemData.gift.coin}金币"

        val giftWallMark = itemData.gift.giftWallMark
        // A blank mark, even one of only whitespace, hides the badge instead of loading it.
        if(giftWallMark.isNotBlank()){
            view.findViewById<SimpleDraweeView>(R.id.top_right_badge_icon).visibility = View.VISIBLE
            AvatarBinder.bind(view.findViewById(R.id.top_right_badge_icon), ImageRequestConfig.Builder().run {
                url = itemData.gift.giftWallMark
                disableDiskCache = true
                width = 64
                height = 20

                build()
            })
        }else {
            view.findViewById<SimpleDraweeView>(R.id.top_right_badge_icon).visibility = View.GONE
        }
        // On the user's own wall the action button is hidden. Its click listener is still attached
        // but can't be reached.
        if (user.isSelf) {
            view.findViewById<Button>(R.id.negative_button).visibility = View.GONE
        } else {
            // A count above zero means the gift is already lit, and the button offers another
            // send. If wallSend isn't "CAN", the button is disabled, shows obtainWay and is
            // dimmed. For example, number=2 with wallSend="NO" gives a disabled button labeled
            // with obtainWay.
            if (itemData.number>0) {
                view.findViewById<Button>(R.id.negative_button).text = "继续送礼"
                if ("CAN" != itemData.wallSend) {
                    view.findViewById<Button>(R.id.negative_button).isEnabled = false
                    view.findViewById<Button>(R.id.negative_button).text = itemData.obtainWay
                    view.findViewById<Button>(R.id.negative_button).alpha = 0.36f
                }
            } else {
                // With a count of zero or less, "CAN" gives a lighting label whose pronoun depends
                // on user.isMale. Any other wallSend gives the same disabled, dimmed state as
                // above.
                if ("CAN" == itemData.wallSend) {
                    view.findViewById<Button>(R.id.negative_button).text = "帮" + (if (user.isMale) "他" else "她") + "点亮"
                } else {
                    view.findViewById<Button>(R.id.negative_button).isEnabled = false
                    view.findViewById<Button>(R.id.negative_button).text = itemData.obtainWay
                    view.findViewById<Button>(R.id.negative_button).alpha = 0.36f
                }
            }
        }
        view.findViewById<Button>(R.id.negative_button).setOnClickListener {
            ClickTracker.onClick(it)

            // Each click sends one unit (productCount 1) of this gift to user.uid. Repeated clicks
            // enqueue separate requests, because the button stays enabled until the dialog closes.
            val builder = RequestBuilder.create(GiveGiftWallAndSendMessageEvent::class.java)
            builder.requestData.setRequestUrl(ApiUrls.QUERY_GIVE_GIFT_WALL)
            // The event is posted on failure too, so GiftWallEventHandler receives it and checks
            // isFailed.
            builder.request.setPostEventWhenFail(true)
            builder.requestData.addQueryData("toUids", user.uid)
            builder.requestData.addQueryData("productCount", 1)
            builder.requestData.addQueryData("relationId", this@GiftWallDialog.relationId)
            builder.requestData.addQueryData("source", this@GiftWallDialog.source)
            builder.requestData.addQueryData("productId", itemData.gift.id)
            builder.requestData.addQueryData("giftWay", "normal")
            builder.request.setRequestHandler(GiveGiftWallHandler(requestTag, this@GiftWallDialog.chatId))
            builder.request.enqueue()
        }

        // Registers the handler with this fragment as its container, so
        // GiveGiftWallAndSendMessageEvent results reach it and can dismiss the dialog.
        AppEventBus.bindContainerAndHandler(this, GiftWallEventHandler(this))
    }
}
