/*
 * Binds one VIP privilege row and has no click handling. A lit privilege shows iconUrl and an
 * unlit one shows notLitIconUrl, each with its own title color.
 */
package app.vip.product.ui

import app.list.ViewHolderBase

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.vip.model.PrivilegeItem

class VipPrivilegeViewHolder : ViewHolderBase() {
    private var iconView: SimpleDraweeView? = null
    private var titleView: TextView? = null


    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val v = inflater.inflate(R.layout.vip_product_privilege_item, parent, false)
        iconView = v.findViewById(R.id.privilege_icon)
        titleView = v.findViewById(R.id.privilege_title)
        return v
    }

    override fun showData(position: Int, data: Any?) {
        // Any data other than a PrivilegeItem makes this cast throw.
        data as PrivilegeItem
        // Each branch sets both the icon and the color, so a reused row never mixes lit and unlit
        // styles. Both icons are requested at 48 by 48.
        if (data.litStatus) {
            AvatarBinder.bind(iconView, ImageRequestConfig.Builder().apply {
                setUrl(data.iconUrl)
                setWidth(48)
                setHeight(48)
            }.build())
            titleView?.setTextColor(Color.parseColor("#333333"))
        } else {
            AvatarBinder.bind(iconView, ImageRequestConfig.Builder().apply {
                setUrl(data.notLitIconUrl)
                setWidth(48)
                setHeight(48)
            }.build())
            titleView?.setTextColor(Color.parseColor("#999999"))
        }
        titleView?.text = data.name
    }

}
