/*
 * Builds a card row with an image, a title and a route text for a DefaultMessageItem, and opens
 * the item's link when the card is tapped. createView inflates the card, checks each required
 * child view and keeps them in a binding. showData writes the payload into that binding and tags
 * the root with the item. The click listener reads that tag back, so a tap always acts on the item
 * the row shows at that moment.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.emoji.widget.EmojiTextView
import app.router.LinkRouter
import app.chat.message.item.message.DefaultMessageItem
import app.databinding.ItemCardImageTextBinding
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

class ImageTextCardItem : ViewHolderBase() {
    private var viewBinding: ItemCardImageTextBinding? = null
    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.item_card_image_text, parent, false)
        // A missing child view fails here with its id in the message, not later when data is
        // bound.
        val image = view.findViewById<SimpleDraweeView>(R.id.imgCard)
            ?: throw NullPointerException("Missing required view with ID: imgCard")
        val route = view.findViewById<EmojiTextView>(R.id.tvRoute)
            ?: throw NullPointerException("Missing required view with ID: tvRoute")
        val title = view.findViewById<TextView>(R.id.tvTitle)
            ?: throw NullPointerException("Missing required view with ID: tvTitle")
        viewBinding = ItemCardImageTextBinding(
            view as CardView,
            image,
            route,
            title
        )
        viewBinding!!.root.setOnClickListener(itemClickListener)
        return viewBinding!!.root
    }

    override fun showData(position: Int, data: Any) {
        val item = data as DefaultMessageItem
        // If createView has not run, the row is left unbound.
        val binding = viewBinding ?: return
        // The click listener holds no item of its own and finds the item through this tag.
        CommonUtils.setViewTagSimple(binding.root, item)
        binding.title.text = item.payload.title
        binding.route.text = item.payload.route
        AvatarBinder.bind(
            binding.image, ImageRequestConfig.Builder().apply {
                setWidth(343)
                setHeight(146)
                setUrl(item.payload.imageUrl)
            }.build()
        )
    }

    private val itemClickListener =
        View.OnClickListener { v ->
            Tracker.onClick(v)
            // With no item tagged on the root yet, the tap does nothing.
            val item = CommonUtils.getTagCached(v) as DefaultMessageItem?
                ?: return@OnClickListener
            LinkRouter.navigateTo(v.context, item.payload.link)
        }
}
