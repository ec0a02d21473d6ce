/*
 * Binds one owned VIP product row. The cached child views get the product's name, an 86 by 64 icon
 * and the remaining days, then a used or unused style. The product's vipType is stored as a tag on
 * the background image, which is the only clickable view. A click reads that tag back and opens
 * the VIP product list for it.
 */
package app.vip.product.ui

import app.list.ViewHolderBase

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.vip.MyVipProduct
import com.obvovik.lanling.router.Router
import com.bytedance.applog.tracker.Tracker

class MyVipProductViewHolder : ViewHolderBase() {

    private var backgroundView: ImageView? = null
    private var iconView: SimpleDraweeView? = null
    private var nameView: TextView? = null
    private var timeView: TextView? = null
    private var usedView: TextView? = null
    private var openVipView: TextView? = null


    private val clickListener = View.OnClickListener {
        onItemClick(it)
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val v = inflater.inflate(R.layout.mine_vip_product_item, parent, false)
        backgroundView = v.findViewById(R.id.background)
        iconView = v.findViewById(R.id.icon)
        nameView = v.findViewById(R.id.name)
        timeView = v.findViewById(R.id.time)
        openVipView = v.findViewById(R.id.tvOpenVip)
        usedView = v.findViewById(R.id.tvIsUsed)
        backgroundView?.setOnClickListener(clickListener)
        return v
    }

    override fun showData(position: Int, data: Any?) {
        // This cast throws if data is not a MyVipProduct, so the adapter must pair this holder
        // only with that type.
        data as MyVipProduct
        nameView?.text = data.name
        AvatarBinder.bind(iconView, ImageRequestConfig.Builder().apply {
            setUrl(data.icon)
            setWidth(86)
            setHeight(64)
            useLocalPlaceholder = true
        }.build())
        timeView?.text = "剩余时间：${data.expireDays}天"
        // Rows are reused, so both branches set every color, background and badge visibility.
        // Dropping one of them would leak the other state into a recycled row.
        if (data.isUsed) {
            nameView?.setTextColor(Color.parseColor("#ffffc27c"))
            timeView?.setTextColor(Color.parseColor("#ffffc27c"))
            openVipView?.setTextColor(Color.parseColor("#ffffc27c"))
            openVipView?.setBackgroundResource(R.drawable.shape_mine_vip_product)
            backgroundView?.setImageResource(R.drawable.ic_mine_vip_select)
            usedView?.visibility = View.VISIBLE
        } else {
            nameView?.setTextColor(Color.parseColor("#FFFFFF"))
            timeView?.setTextColor(Color.parseColor("#FFFFFF"))
            openVipView?.setTextColor(Color.parseColor("#FFFFFF"))
            openVipView?.setBackgroundResource(R.drawable.shape_mine_vip_product_unused)
            backgroundView?.setImageResource(R.drawable.ic_my_vip_unselect_bg)
            usedView?.visibility = View.GONE
        }
        backgroundView?.apply {
            CommonUtils.setViewTagSimple(this, data.vipType)
        }
    }

    private fun onItemClick(view: View) {
        Tracker.onClick(view)
        // The tag is read back as a String. When it is absent, the click is still tracked but
        // nothing opens. The tag goes to the router together with the "vip_center" source.
        val tag = CommonUtils.getTagCached(view) as String? ?: return
        Router.getInstance().openVipProductList(view.context, "vip_center", tag)
    }

}
