/*
 * Fills settlement rows for GoddessBillItem using BaseQuickAdapter. convert writes the task name
 * and reward text, then picks one of three looks from taskStatus and taskRewardStatus.
 */
package goddess.adapter

import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.goddess.model.GoddessBillItem
import kotlinx.android.synthetic.main.item_goddess_settlement.view.*

class GoddessSettlementAdapter :
    BaseQuickAdapter<GoddessBillItem, BaseViewHolder>(R.layout.item_goddess_settlement) {

    override fun convert(holder: BaseViewHolder, item: GoddessBillItem) {
        val view = holder.itemView

        view.tvName.text = item.taskContent

        view.tvAwardNum.text = item.taskRewardContent

        // With taskStatus false, the icon is hidden and the reward is plain grey-black. When it is
        // true and taskRewardStatus is also true, the row shows the finish icon and an orange
        // reward with the award drawable on the left. When it is true and taskRewardStatus is
        // false, the row shows the unfinished icon and grey text. Every branch sets the drawable
        // and the colour, so recycled rows never carry over stale styling.
        if (!item.taskStatus) {
            CommonUtils.hideView(view.imgTaskState)

            view.tvAwardNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            view.tvAwardNum.setTextColor(view.resources.getColor(R.color.color_333333))
        } else {
            CommonUtils.showView(view.imgTaskState)

            if (item.taskRewardStatus) {
                view.imgTaskState.setImageResource(R.drawable.goddess_task_finish_ic)

                view.tvAwardNum.setTextColor(view.resources.getColor(R.color.color_FF7054))

                view.tvAwardNum.setCompoundDrawablesWithIntrinsicBounds(
                    view.resources.getDrawable(R.drawable.goddess_settlement_award),
                    null, null, null
                )
            } else {
                view.imgTaskState.setImageResource(R.drawable.goddess_task_no_finish_ic)

                view.tvAwardNum.setTextColor(view.resources.getColor(R.color.color_999999))

                view.tvAwardNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

}
