/*
 * Binds one purchasable VIP plan row and turns a tap into a selection event. showData copies the
 * item's select flag onto the background, duration and price views, fills the optional tag badge,
 * and stores the whole ProductItem as the background's tag. A click reads that item back and posts
 * BuyVipSelectEvent with it.
 */
package app.vip.product.ui

import app.list.ViewHolderBase

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.vip.BuyVipSelectEvent
import com.obvovik.lanling.feature.vip.model.ProductItem
import com.bytedance.applog.tracker.Tracker

class ProductViewHolder : ViewHolderBase() {
    private var backgroundView: ImageView? = null
    private var tagView: TextView? = null
    private var durationView: TextView? = null
    private var priceView: TextView? = null


    private val clickListener = View.OnClickListener {
        onItemClick(it)
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val v = inflater.inflate(R.layout.vip_product_item, parent, false)
        backgroundView = v.findViewById(R.id.background)
        tagView = v.findViewById(R.id.tag)
        durationView = v.findViewById(R.id.duration)
        priceView = v.findViewById(R.id.price_desc)
        backgroundView?.let {
            CommonUtils.setOnClickListener(it, clickListener)
        }
        return v
    }

    override fun showData(position: Int, data: Any?) {
        data as ProductItem
        backgroundView?.isSelected = data.isSelect
        // The tag's text and colors are set even when the badge is hidden, so a recycled row never
        // keeps a previous item's values.
        tagView?.visibility = if (data.vipTag.valid) View.VISIBLE else View.GONE
        tagView?.text = data.vipTag.desc
        tagView?.setTextColor(data.vipTag.tagTextColor)
        (tagView?.background?.mutate() as? GradientDrawable)?.setColor(data.vipTag.tagBackgroundColor)
        durationView?.text = data.duration
        durationView?.isSelected = data.isSelect
        priceView?.text = CommonUtils.getStringRes(R.string.vip_product_price_prefix, data.price)
        priceView?.isSelected = data.isSelect

        backgroundView?.apply {
            CommonUtils.setViewTagSimple(this, data)
        }
    }

    private fun onItemClick(view: View) {
        Tracker.onClick(view)
        // If the view has no tag, no event is posted.
        BuyVipSelectEvent(CommonUtils.getTagCached(view) as ProductItem? ?: return).post()
    }

}
