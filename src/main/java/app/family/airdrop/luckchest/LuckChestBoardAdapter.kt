/*
 * Binds one leaderboard row per RankUserInfo, filling in the rank number, the avatar with its
 * badge, the name and the count, and setting a background colour chosen by whether the row
 * position is even or odd.
 */
package app.family.airdrop.luckchest

import android.graphics.Color
import gift.json.model.RankUserInfo
import app.image.AvatarBinder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weldeto.haitangjiaoyou.R
import kotlinx.android.synthetic.main.item_luck_chest_board.view.*
import app.util.CommonUtils.setViewTagSimple

class LuckChestBoardAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_luck_chest_board) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items must be RankUserInfo; any other type throws ClassCastException here.
        val entity = item as RankUserInfo
        holder.itemView.run {
            // Ranks start at 2, so position 0 shows "2" and position 3 shows "5".
            tvRank.text = (holder.layoutPosition + 2).toString()
            AvatarBinder.bind(avatarUser, entity.badge)
            // The entity is stored as the avatar's tag before showUserAvatar is called.
            setViewTagSimple(avatarUser, entity)

            avatarUser.showUserAvatar()
            tvName.text = entity.userName
            tvNum.text = entity.count

            layoutCurUser.setBackgroundColor(
                Color.parseColor(
                    if (holder.layoutPosition % 2 == 0) ""
                    else ""
                )
            )
        }
    }
}
