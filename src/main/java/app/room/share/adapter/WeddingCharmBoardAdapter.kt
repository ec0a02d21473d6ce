/*
 * Fills each wedding-room charm board row with a rank marker and the user's avatar, name and
 * count. The first three positions show a medal image and later ones show a 1-based number.
 * setData replaces the whole list.
 */
package app.room.share.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.image.AvatarBinder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.room.data.wedding.WeddingHeatBoard
import com.obvovik.lanling.view.UserAvatarDraweeView

class WeddingCharmBoardAdapter: BaseQuickAdapter<WeddingHeatBoard, BaseViewHolder>(R.layout.item_wedding_room_charm_board) {

    override fun convert(helper: BaseViewHolder, item: WeddingHeatBoard) {
        val itemView = helper.itemView
        // Both rank views are hidden first because rows are recycled. Without this step, a reused
        // row could show both a medal and a number.
        itemView.findViewById<TextView>(R.id.tvRank).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.imgRank).visibility = View.GONE
        // Rank comes from layoutPosition and not from any field of the item, so the list must
        // already be in rank order. For example, position 5 shows the text 6.
        when(helper.layoutPosition) {
            0 -> {
                itemView.findViewById<ImageView>(R.id.imgRank).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.imgRank).setImageResource(R.drawable.room_marry_board_first_icon)
            }
            1 -> {
                itemView.findViewById<ImageView>(R.id.imgRank).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.imgRank).setImageResource(R.drawable.room_marry_board_second_icon)
            }
            2 -> {
                itemView.findViewById<ImageView>(R.id.imgRank).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.imgRank).setImageResource(R.drawable.room_marry_board_third_icon)
            }
            else -> {
                itemView.findViewById<TextView>(R.id.tvRank).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvRank).text = (helper.layoutPosition + 1).toString()
            }
        }
        // The avatar is bound at size 24, and count is shown as given, with no formatting.
        AvatarBinder.bindAvatar(helper.itemView.findViewById<UserAvatarDraweeView>(R.id.avatar), item.user, 24)
        helper.itemView.findViewById<EmojiTextView>(R.id.tvName).text = item.user.name
        helper.itemView.findViewById<TextView>(R.id.tvIndexNum).text = item.count
    }

    /** Shows boards in place of the current rows. */
    fun setData(boards: List<WeddingHeatBoard>) = setList(boards)
}
