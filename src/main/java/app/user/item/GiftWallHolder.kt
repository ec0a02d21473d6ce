/*
 * Gift wall cell that shows a gift's icon, name and a count line. Views are looked up once in
 * createView into lateinit fields. showData then fills them from a GiftItem, so createView must
 * run before any showData call.
 */
package app.user.item

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.room.model.GiftItem
import app.util.CommonUtils

class GiftWallHolder : ViewHolderBase() {
    lateinit var mIcon: SimpleDraweeView
    lateinit var mTitle: TextView
    lateinit var mDesc: TextView

    override fun createView(layoutInflater: LayoutInflater,
        parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.user_gift_wall_item,
            parent,
            false
        ).apply {
            mIcon = findViewById(R.id.icon)
            mTitle = findViewById(R.id.title)
            mDesc = findViewById(R.id.about)
        }.also { return it }
    }

    override fun showData(position: Int, data: Any) {
        val item = data as GiftItem
        // The icon is requested at 56×56 through the builder's width and height functions, using
        // the gift's icon URL.
        AvatarBinder.bind(mIcon, ImageRequestConfig.Builder()
                .apply { url = item.gift.icon
                    width(56)
                    height(56) }
                .build())
        mTitle.text = item.gift.name
        // The count is converted to a string and passed as the format argument of the prefix
        // resource.
        mDesc.text = CommonUtils.getStringRes(R.string.user_gift_wall_item_desc_prefix,
            item.number.toString())
    }
}
