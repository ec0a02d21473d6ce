/*
 * Binds one row of the income ranking list. createView inflates the row layout and caches its four
 * child views in lateinit fields, and showData later fills them from a
 * GoddessIncomeEvent.RankItem. createView must run first, since showData reads those fields.
 */
package app.goddess.income.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.goddess.GoddessIncomeEvent
import app.list.ViewHolderBase as BaseViewHolder

class GoddessIncomeRankHolder : BaseViewHolder() {
    lateinit var convertView: View
    lateinit var positionText: TextView
    lateinit var avatarView: SimpleDraweeView
    lateinit var nameText: TextView
    lateinit var timeText: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        convertView = layoutInflater.inflate(R.layout.item_goddess_income_list, parent, false)

        positionText = convertView.findViewById(R.id.position)
        avatarView = convertView.findViewById(R.id.avatar)
        nameText = convertView.findViewById(R.id.name)
        timeText = convertView.findViewById(R.id.time)

        return convertView
    }

    override fun showData(position: Int, data: Any) {
        // The cast throws ClassCastException if the list hands this holder any other item type.
        data as GoddessIncomeEvent.RankItem
        positionText.text = data.serialNumber
        // The rank, name and time strings are shown as given, with no formatting here.
        AvatarBinder.bindAvatar(avatarView, data.user, 36, isCircle = true)
        nameText.text = data.user.name
        timeText.text = data.callSumTime
    }
}
