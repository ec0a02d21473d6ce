/*
 * Shows the goddess weekly challenge images on the "mine" page; each item only loads its icon with
 * Glide into imgGoddessTask. MineEventHandler attaches this adapter to rvTaskImage and replaces
 * its list on each UserMineEvent.
 */
package app.mine.goddess

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.user.UserMineEvent

class GoddessWeeklyTaskAdapter : BaseQuickAdapter<UserMineEvent.GoddessWeekChallenge, BaseViewHolder>(R.layout.item_mine_goddess_weekly_task_img, null) {

    override fun convert(holder: BaseViewHolder, item: UserMineEvent.GoddessWeekChallenge) {
        val itemView = holder.itemView
        Glide.with(itemView.context).load(item.icon).into(itemView.findViewById<ImageView>(LanlingR.id.imgGoddessTask))
    }
}
