/*
 * Shows one wish as a tappable draw image. createView inflates the row and caches the image view,
 * so it must run before showData. showData picks the picture from the wish's draw count and
 * attaches a throttled click handler that carries the WishItem.
 */
package app.rx.quiet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.family.belvovex.viewholder.LuckDrawShowDataClick
import family.belvovex.model.WishItem
import app.list.ViewHolderBase

class DrawViewHolder : ViewHolderBase() {

    private var itemView: View? = null
    private var drawImage: ImageView? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View? {
        itemView = inflater.inflate(R.layout.item_family_luck_you_draw, parent, false)
        drawImage = itemView?.findViewById(R.id.draw_wish)
        return itemView
    }

    override fun showData(position: Int, data: Any) {
        val wishItem = data as WishItem
        // A count other than 1, 10 or 100 sets no picture, so a reused row keeps the previous
        // item's image.
        when (wishItem.wish.times) {
            1 -> drawImage?.setImageResource(R.drawable.icon_family_luck_you_draw1)
            10 -> drawImage?.setImageResource(R.drawable.icon_family_luck_you_draw10)
            100 -> drawImage?.setImageResource(R.drawable.icon_family_luck_you_draw100)
        }
        // The listener is replaced on every bind so that a tap acts on the item currently shown,
        // not one bound earlier.
        drawImage?.let { CommonUtils.setOnClickListener(it, 3000L, LuckDrawShowDataClick(wishItem)) }
    }


}
