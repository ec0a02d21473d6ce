/*
 * Binds a CoinGiftItem to a richer gift row with a background, corner badge, name and price. The
 * icon is either a static image or an SVGA animation. createView caches every child view, and
 * showData loads the images with Glide and AvatarBinder. When the item has a dynamic URL, showData
 * starts an Rx load of the animation, and setSvga plays the result. The cancel callback is shared
 * between binds so that a reused row drops the load it started for its previous item.
 */
package app.rx.quiet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import app.util.CommonUtils
import app.init2.GiftAnimManager
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import family.belvovex.model.CoinGiftItem
import app.list.ViewHolderBase

class NewGiftViewHolder : ViewHolderBase() {

    private lateinit var bgView: ImageView
    private lateinit var labelView: ImageView
    private lateinit var iconView: SimpleDraweeView
    private lateinit var svgaView: SVGAImageView
    private lateinit var nameView: TextView
    private lateinit var priceView: TextView
    /**
     * Disposes the animation load started by the last bind and is null when none is pending, so
     * each rebind can cancel stale work.
     */
    private var cancelSvgaLoad: (() -> Unit)? = null


    override fun createView(inflater: LayoutInflater, group: ViewGroup): View {
        val view = inflater.inflate(R.layout.item_new_family_luck_gift_list, group, false)
        bgView = view.findViewById(R.id.imgBg)
        labelView = view.findViewById(R.id.imgGiftLabel)
        iconView = view.findViewById(R.id.ivIcon)
        svgaView = view.findViewById(R.id.svgaAnima)
        nameView = view.findViewById(R.id.tvName)
        priceView = view.findViewById(R.id.tvPrice)
        return view
    }

    override fun showData(position: Int, data: Any) {
        val itemData = data as CoinGiftItem
        val bgUrl = itemData.background
        // Glide is given the application context, so these requests follow the app's lifecycle
        // rather than this view's.
        com.bumptech.glide.Glide.with(CommonUtils.getAppContext()).asDrawable().load(bgUrl).into(bgView)

        val labelUrl = itemData.cornerMark
        com.bumptech.glide.Glide.with(CommonUtils.getAppContext()).asDrawable().load(labelUrl).into(labelView)

        if (itemData.icon.isNotEmpty()) {
            AvatarBinder.instance.bind(iconView, ImageRequestConfig.Builder().setUrl(itemData.icon)
                    .setWidth(48).setHeight(48)
                    .build())
        }

        // The earlier load has to be cancelled first, otherwise it could finish late and play the
        // previous gift's animation in this row.
        cancelSvgaLoad?.invoke()
        cancelSvgaLoad = null
        // A non-empty dynamic URL switches the row to the animation view and hides the static
        // icon. An empty one does the reverse.
        if (itemData.dynamic.isNotEmpty()) {
            CommonUtils.showView(svgaView)
            CommonUtils.hideView(iconView)
            val svgaLoad = GiftAnimManager.loadSvga(itemData.dynamic)
                    .subscribe({ setSvga(it) }, QuietErrorConsumer.INSTANCE)
            cancelSvgaLoad = { svgaLoad.dispose() }
        } else {
            CommonUtils.hideView(svgaView)
            CommonUtils.showView(iconView)
            if (itemData.icon.isNotEmpty()) {
                AvatarBinder.instance.bind(iconView, ImageRequestConfig.Builder().setUrl(itemData.icon)
                        .setWidth(48).setHeight(48)
                        .build())
            }
        }
        nameView.text = itemData.name
        // The price is the raw needCoin string with the coin label appended, so "100" displays as
        // 100 followed by the label.
        priceView.text = itemData.needCoin + "金币"
    }

    /**
     * Wraps the loaded entity in a drawable with an empty dynamic entity and starts playback.
     * Turning off clearsAfterDetached keeps the frame when the row scrolls off and back.
     */
    private fun setSvga(videoItem: SVGAVideoEntity) {
        val svgaParser = com.opensource.svgaplayer.SVGADynamicEntity()
        val svgaDrawable = com.opensource.svgaplayer.SVGADrawable(videoItem, svgaParser)
        svgaView.clearsAfterDetached = false
        svgaView.setImageDrawable(svgaDrawable)
        svgaView.startAnimation()
    }
}
