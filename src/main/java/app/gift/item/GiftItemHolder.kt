/*
 * Renders one gift tile in a list. createView inflates the item and keeps its child views in
 * fields. showData refills those fields from a NormalGift on each bind. A single shared click
 * listener turns taps into a GiftSelectEvent. showData stores the gift as the root layout's tag,
 * and this tag is how the listener learns which gift was tapped. Gifts that cannot be given are
 * dimmed and never post a selection.
 */
package app.gift.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import app.util.CommonUtils
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.track.ClickTracker
import app.list.DataRowHolder

public class GiftItemHolder : DataRowHolder<NormalGift>() {

    /**
     * These view fields stay null until createView runs, and every later showData call on this
     * holder reuses them.
     */
    public var layout: ConstraintLayout? = null
    public var imageView: SimpleDraweeView? = null
    public var topLeftBadgeView: SimpleDraweeView? = null
    public var titleView: TextView? = null
    public var priceDesView: TextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.gift_item, parent, false)
        layout = view.findViewById(R.id.gift_layout) as ConstraintLayout?
        imageView = view.findViewById(R.id.gift_image) as SimpleDraweeView?
        topLeftBadgeView = view.findViewById(R.id.top_left_badge_icon) as SimpleDraweeView?
        titleView = view.findViewById(R.id.gift_title) as TextView?
        priceDesView = view.findViewById(R.id.price_des) as TextView?
        layout?.let {
            // One listener instance from the companion serves every holder, and it reads the gift
            // from the view's tag rather than from this holder.
            CommonUtils.setOnClickListener(it, clickListener)
        }
        return view
    }

    override fun showData(position: Int, itemData: NormalGift) {
        AvatarBinder.bind(
            imageView,
            ImageRequestConfig.Builder().apply {
                setUrl(itemData.icon)
                setWidth(60)
                setHeight(60)
            }.build()
        )
        // A gift that cannot be given is drawn at half opacity and forced unselected, so a
        // recycled row drops any selection left over from its previous gift.
        if (itemData.canGive) {
            layout?.alpha = 1f
            layout?.isSelected = itemData.isSelected
            titleView?.setTextColor(
                CommonUtils.getColorRes(
                    if (itemData.isSelected) R.color.colorSecondary else R.color.colorSecondaryText
                )
            )
        } else {
            layout?.alpha = 0.5f
            layout?.isSelected = false
            titleView?.setTextColor(CommonUtils.getColorRes(R.color.cpColorTertiaryText))
        }
        // A blank badge URL, whether empty or only whitespace, hides the badge with GONE so it
        // takes no space in the tile.
        if (!itemData.topLeftBadgeIcon.isBlank()) {
            topLeftBadgeView?.visibility = View.VISIBLE
            AvatarBinder.bind(
                topLeftBadgeView,
                ImageRequestConfig.Builder().apply {
                    setUrl(itemData.topLeftBadgeIcon)
                }.build()
            )
        } else {
            topLeftBadgeView?.visibility = View.GONE
        }
        titleView?.isSelected = true
        titleView?.text = itemData.name
        priceDesView?.text = CommonUtils.getStringRes(R.string.gift_coin_desc, itemData.coin)
        titleView?.setTextColor(itemData.getGiftTitleColor())
        priceDesView?.setTextColor(itemData.getPriceDesColor())
        layout?.let {
            // This has to run on every bind so that a recycled row's tag points at the gift it now
            // shows, not the one it showed before.
            CommonUtils.setViewTagSimple(it, itemData)
        }
    }

    public companion object {
        // Selects the gift stored in the clicked item's tag, if it can be given
        public val clickListener: View.OnClickListener = View.OnClickListener { view ->
            ClickTracker.trackViewOnClick(view)
            // Taps on a tile with no gift tag, or on a gift whose canGive is false, return early
            // and post nothing.
            val gift = CommonUtils.getTagCached(view) as NormalGift?
            if (gift == null) {
                return@OnClickListener
            }
            if (!gift.canGive) {
                return@OnClickListener
            }
            GiftSelectEvent(gift).post()
        }
    }
}
