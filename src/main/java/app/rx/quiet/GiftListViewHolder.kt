/*
 * Binds a CoinGiftItem to a simple row that shows the gift's icon and name. createView inflates
 * the row and fills the two lateinit views, and showData then writes the item's fields into them.
 */
package app.rx.quiet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import family.belvovex.model.CoinGiftItem
import app.list.ViewHolderBase

class GiftListViewHolder : ViewHolderBase() {

    private lateinit var icon: SimpleDraweeView
    private lateinit var nameView: TextView

    /**
     * Both lateinit views are set only here, so calling showData first throws
     * UninitializedPropertyAccessException.
     */
    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.item_family_luck_gift_list, parent, false)
        icon = view.findViewById(R.id.ivIcon)
        nameView = view.findViewById(R.id.tvName)
        return view;
    }

    override fun showData(position: Int, data: Any) {
        val itemData = data as CoinGiftItem
        // The icon URL is requested at 48 by 48 through AvatarBinder rather than loaded at full
        // size.
        AvatarBinder.instance.bind(icon, ImageRequestConfig.Builder().setUrl(itemData.icon)
                .setWidth(48).setHeight(48)
                .build())
        nameView.text = itemData.name
    }
}
