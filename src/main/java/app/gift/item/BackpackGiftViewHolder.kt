/*
 * Binds one backpack gift cell and turns taps on it into gift selection events. createView
 * inflates the cell and attaches the shared debounced ClickListener to the root. showData draws
 * the icon, badge, title, price, coin and expiry label. At the end it tags the root with the
 * BackpackGift, and the listener reads that tag on a tap. Every view field is nullable and each
 * use is guarded, so a layout missing a view skips that part of the binding.
 */
package app.gift.item

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.ui.debounce.DebouncedClickListener
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.BackpackGift
import app.list.DataRowHolder

class BackpackGiftViewHolder : ViewHolderBase() {
    var rootLayout: ConstraintLayout? = null
    var giftImage: SimpleDraweeView? = null
    var topLeftBadge: SimpleDraweeView? = null
    var titleView: TextView? = null
    var priceView: TextView? = null
    var coinView: TextView? = null
    var expiredView: TextView? = null
    /**
     * One listener instance per holder; it holds no gift itself and finds the gift from the tag on
     * the tapped view.
     */
    val clickListener: DebouncedClickListener = ClickListener()

    override fun createView(layoutInflater: LayoutInflater, container: ViewGroup): View {
        val itemView = layoutInflater.inflate(R.layout.backpack_item, container, false)
        rootLayout = itemView.findViewById(R.id.gift_layout)
        giftImage = itemView.findViewById(R.id.gift_image)
        topLeftBadge = itemView.findViewById(R.id.top_left_badge_icon)
        titleView = itemView.findViewById(R.id.gift_title)
        priceView = itemView.findViewById(R.id.price_des)
        coinView = itemView.findViewById(R.id.gif_coin)
        expiredView = itemView.findViewById(R.id.gift_expired)
        if (rootLayout != null) {
            // Attached once here, not in showData, so rebinding a recycled cell does not stack
            // listeners.
            CommonUtils.setOnClickListener(rootLayout!!, clickListener)
        }
        return itemView
    }

    override fun showData(position: Int, data: Any?) {
        val gift = data as BackpackGift
        // The icon is requested at 60 by 60.
        AvatarBinder.bind(
            giftImage,
            ImageRequestConfig.Builder().apply {
                setUrl(gift.icon)
                setWidth(60)
                setHeight(60)
            }.build()
        )

        // Gifts that cannot be given are dimmed and never shown as selected
        if (gift.canGive) {
            if (rootLayout != null) {
                rootLayout!!.setAlpha(1f)
            }
            if (rootLayout != null) {
                rootLayout!!.isSelected = gift.isSelected
            }
            if (titleView != null) {
                titleView!!.setTextColor(CommonUtils.getColorRes(if (gift.isSelected) R.color.colorSecondary else R.color.colorSecondaryText))
            }
        } else {
            if (rootLayout != null) {
                rootLayout!!.setAlpha(0.5f)
            }
            if (rootLayout != null) {
                rootLayout!!.isSelected = false
            }
            if (titleView != null) {
                titleView!!.setTextColor(CommonUtils.getColorRes(R.color.cpColorTertiaryText))
            }
        }

        // A blank badge URL hides the badge, so a recycled cell does not show the previous gift's
        // badge.
        if (!gift.topLeftBadgeIcon.isBlank()) {
            if (topLeftBadge != null) {
                topLeftBadge!!.setVisibility(View.VISIBLE)
            }
            AvatarBinder.bind(
                topLeftBadge,
                ImageRequestConfig.Builder().apply {
                    setUrl(gift.topLeftBadgeIcon)
                }.build()
            )
        } else {
            if (topLeftBadge != null) {
                topLeftBadge!!.setVisibility(View.GONE)
            }
        }

        if (titleView != null) {
            titleView!!.text = gift.name
        }
        if (priceView != null) {
            priceView!!.text = gift.availableNumStr
        }

        if (coinView != null) {
            coinView!!.text = CommonUtils.getStringRes(R.string.gift_how_much_coin, gift.coin)
        }
        // This runs after the canGive branch, so the title ends with this color and the one chosen
        // above is replaced.
        if (titleView != null) {
            titleView!!.setTextColor(gift.getGiftTitleColor())
        }
        if (coinView != null) {
            coinView!!.setTextColor(gift.getPriceDesColor())
        }

        if (expiredView != null) {
            // Gifts with less than a day left get the highlighted label background and white text;
            // all others get the gray background and dark text.
            if (gift.lessThanOneDay()) {
                expiredView!!.setBackgroundResource(R.drawable.backpack_gift_expired_label_bg)
                expiredView!!.setTextColor(CommonUtils.getColorRes(R.color.colorWhite))
            } else {
                expiredView!!.setBackgroundResource(R.drawable.backpack_gift_expired_label_gray_bg)
                expiredView!!.setTextColor(CommonUtils.getColorRes(R.color.color_333333))
            }
            // Visibility depends on whether expiredDesc is empty, and the text is set either way.
            CommonUtils.postGoneOrVisible(expiredView!!, gift.expiredDesc.isEmpty())
            expiredView!!.text = gift.expiredDesc
        }

        if (rootLayout != null) {
            // Must stay the last step, so the tag always points to the gift just bound when
            // ClickListener reads it.
            CommonUtils.setViewTagSimple(rootLayout!!, gift)
        }
    }

    /**
     * Extends DebouncedClickListener, so taps that come too close together are handled once
     * through onSingleClick.
     */
    class ClickListener : DebouncedClickListener() {
        public override fun onSingleClick(v: View) {
            val gift = CommonUtils.getTagOfType(v, BackpackGift::class.java)
            // Taps on a view without a BackpackGift tag, or on a gift that cannot be given, are ignored.
            if (gift == null || !gift.canGive) {
                return
            }
            // Posts the selection on the event bus, and handlers subscribed to GiftSelectEvent
            // update their own selection state.
            val event = GiftSelectEvent(gift)
            event.post()
        }
    }
}
