/*
 * Binds one GiftItem to a gift-wall cell: icon, name and a count line built from a string
 * resource. The cell is lit when number is above zero and dimmed otherwise. createView caches the
 * three child views, so it must run before showData.
 */
package app.gift.wall.item

import app.list.ViewHolderBase

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.room.model.GiftItem
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R

class GiftWallItemHolder : ViewHolderBase() {
    private lateinit var icon: SimpleDraweeView
    private lateinit var title: TextView
    private lateinit var desc: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup) =
        inflater.inflate(R.layout.user_gift_panel_wall_item, parent, false).also {
            icon = it.findViewById(R.id.icon)
            title = it.findViewById(R.id.title)
            desc = it.findViewById(R.id.about)
        }

    override fun showData(position: Int, data: Any) {
        // The cast throws ClassCastException if the adapter passes anything other than a GiftItem.
        data as GiftItem

        CommonUtils.setViewTagSimple(mCurrentView, data)

        AvatarBinder.bind(icon, ImageRequestConfig.Builder().run {
            url = data.gift.icon
            width = 80
            height = 80

            build()
        })
        title.text = data.gift.name
        desc.text = CommonUtils.getStringRes(R.string.user_gift_wall_item_desc_prefix, data.number.toString())
        // Both branches set the icon alpha, background and text colors, so a reused holder never
        // keeps the previous item's look. For example, a count of 0 gives the dark background, an
        // icon at 0.36 alpha, and grey text whose 8-digit color carries its own alpha.
        if (data.number>0) {
            icon.alpha = 1.0f
            mCurrentView.setBackgroundResource(R.drawable.user_gift_panel_wall_item_background)
            title.setTextColor(Color.parseColor("#333333"))
            desc.setTextColor(Color.parseColor("#333333"))
        } else {
            mCurrentView.setBackgroundResource(R.drawable.user_gift_panel_wall_item_background_dark)
            icon.alpha = 0.36f
            title.setTextColor(Color.parseColor("#59999999"))
            desc.setTextColor(Color.parseColor("#59999999"))
        }


    }
}
