/*
 * Ring history row showing a selection check icon, the ring name with its count, and the ring
 * image. Views are cached in lateinit fields by createView, which must therefore run before
 * showData.
 */
package app.user.item

import app.list.ViewHolderBase

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import app.image.AvatarBinder
import app.room.model.RingItem

class RingHistoryHolder : ViewHolderBase() {
    lateinit var ivCheck: ImageView
    lateinit var tvName: TextView
    lateinit var ivIcon: SimpleDraweeView

    override fun createView(layoutInflater: LayoutInflater,
        parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.item_user_ring_history, parent, false).apply {
            ivCheck = findViewById(LanlingR.id.ivCheck)
            tvName = findViewById(LanlingR.id.tvName)
            ivIcon = findViewById(LanlingR.id.ring_icon)
        }.also { return it }
    }

    @SuppressLint("SetTextI18n")
    override fun showData(position: Int, data: Any) {
        val item = data as RingItem
        // Switches the check drawable on the item's selected flag, so each row reflects its state
        // when it is rebound.
        ivCheck.setImageResource(if (item.selected) R.drawable.ic_change_ring_select else R.drawable.ic_change_ring_unselect)
        // Name and count are joined with " x", for example "Rose" and 3 give "Rose x3".
        tvName.text = "${item.ringName} x${item.ringNumber}"
        AvatarBinder.bind(ivIcon, item.iconImage)
    }
}
