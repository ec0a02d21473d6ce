/*
 * Shows gift items in a banner that appears endless: when there is data the item count is reported
 * as Int.MAX_VALUE, and every position is wrapped onto the real list by modulo. Each row shows
 * either an SVGA animation, loaded asynchronously from the item's dynamic URL, or a static icon,
 * plus the item's name and coin price. A loaded animation is passed to bindSvgaAnimation, which
 * draws it into the row's animation view.
 */
package app.family.luckgift

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.R.id

import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.init2.GiftAnimManager
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import family.belvovex.model.CoinGiftItem
import kotlinx.android.synthetic.main.item_new_family_luck_gift_banner_item.view.*
import app.util.CommonUtils.hideView
import app.util.CommonUtils.showView

/**
 * banner适配器
 */
class LuckGiftBannerAdapter : BaseQuickAdapter<CoinGiftItem, BaseViewHolder>(R.layout.item_new_family_luck_gift_banner_item) {

    override fun convert(holder: BaseViewHolder, itemData: CoinGiftItem) {
        val itemView = holder.itemView
        // The icon is bound whenever it is non-empty, before the row picks between animation and
        // static mode.
        if (itemData.icon.isNotEmpty()) {
            AvatarBinder.bind(itemView.findViewById<SimpleDraweeView>(id.ivIcon),
                    ImageRequestConfig.Builder().buildImageConfig(itemData.icon, 48, 48))
        }
        // A non-empty dynamic URL puts the row in animation mode. Load errors are only printed,
        // and the icon then stays hidden.
        if (itemData.dynamic.isNotEmpty()) {
            itemView.svgaAnima.showView()
            itemView.ivIcon.hideView()
            GiftAnimManager.loadSvga(itemData.dynamic)
                    .subscribe({ entity: SVGAVideoEntity ->
                        bindSvgaAnimation(itemView, entity)
                    }, { it.printStackTrace() })
        } else {
            // Visibility is set both ways because a recycled holder may arrive with the animation
            // view still shown from an earlier item.
            itemView.svgaAnima.hideView()
            itemView.ivIcon.showView()
            if (itemData.icon.isNotEmpty()) {
                AvatarBinder.bind(itemView.findViewById<SimpleDraweeView>(id.ivIcon),
                        ImageRequestConfig.Builder().buildImageConfig(itemData.icon, 48, 48))
            }
        }
        itemView.findViewById<TextView>(id.tvName).text = itemData.name
        // The price is needCoin followed by a literal coin suffix, e.g. "100金币".
        itemView.findViewById<TextView>(id.tvPrice).text = itemData.needCoin + "金币"
    }

    override fun getItemCount(): Int {
        // Int.MAX_VALUE lets the banner scroll on without end. Empty data reports 0 so that
        // getItem's modulo never runs with a zero divisor.
        return if (data.isEmpty()) 0 else Int.MAX_VALUE
    }

    override fun getItem(position: Int): CoinGiftItem {
        // Maps a virtual position onto the list: with 3 items, position 7 gives 7 % 3 = 1, the
        // second item.
        return data.get(position % data.size)
    }

    override fun getItemViewType(position: Int): Int {
        // Wraps the position by the data size plus one when a header layout exists, then defers to
        // the base class. A zero count becomes 1 to avoid division by zero. Example: 3 items plus
        // a header, position 9 gives 9 % 4 = 1.
        val headerViewsCount = if (hasHeaderLayout()) 1 else 0
        val actualItemCount = data.size + headerViewsCount
        val adjustedPosition = position % if (actualItemCount > 0) actualItemCount else 1
        return super.getItemViewType(adjustedPosition)
    }

    companion object {
        /**
         * Wraps the entity with an empty SVGADynamicEntity, so no images or texts are replaced,
         * then starts playback. setClearsAfterDetached(false) stops the view from clearing its
         * content when it is detached.
         */
        private fun bindSvgaAnimation(itemView: View, entity: SVGAVideoEntity) {
            val parser = SVGADynamicEntity()
            val drawable = SVGADrawable(entity, parser)
            itemView.svgaAnima.setClearsAfterDetached(false)
            itemView.svgaAnima.setImageDrawable(drawable)
            itemView.svgaAnima.startAnimation()
        }
    }
}
