/*
 * Binds one reward-task row from a GoddessIncomeEvent.RewardsItem. createView inflates the
 * ConstraintLayout row and caches the title and description views. showData then sets the title
 * and styles the description by completion state, and it relies on createView having set those
 * lateinit views.
 */
package app.goddess.income.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.goddess.GoddessIncomeEvent
import app.list.ViewHolderBase as BaseViewHolder

class GoddessIncomeRewardHolder : BaseViewHolder() {
    lateinit var rootLayout: ConstraintLayout
    lateinit var titleText: TextView
    lateinit var descText: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        // The cast throws if the layout's root view is not a ConstraintLayout.
        rootLayout = layoutInflater.inflate(R.layout.item_goddess_income_reward, parent, false) as ConstraintLayout

        titleText = rootLayout.findViewById(R.id.reward_title)
        descText = rootLayout.findViewById(R.id.reward_desc)

        return rootLayout
    }

    override fun showData(position: Int, data: Any) {
        data as GoddessIncomeEvent.RewardsItem
        titleText.text = data.desc
        // Both branches set the icon, text and colour, so a recycled row never keeps the look of
        // its previous item. For example, point 5 with isDone true shows the done icon and green
        // text ending in +5积分.
        if (data.isDone) {
            descText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_goddess_income_task_done, 0, 0, 0)
            descText.text = "已完成 +${data.point}积分"
            descText.setTextColor(Color.parseColor("#3AD292"))
        } else {
            descText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_goddess_income_task_undone, 0, 0, 0)
            descText.text = "未完成 +${data.point}积分"
            descText.setTextColor(Color.parseColor("#999999"))
        }
    }
}
