/*
 * Shows the signed-in user's own ranking row. createView inflates the layout once and caches each
 * child view in the lateinit fields, so it must run before showData or those fields throw on
 * access. showData casts its argument to GoddessIncomeEvent.MyRank, so any other type fails with a
 * ClassCastException. It then fills the avatar, name and two time texts, and picks the status
 * wording from onList.
 */
package app.goddess.income.view

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.goddess.GoddessIncomeEvent

internal class GoddessIncomeViewHolder : ViewHolderBase() {

    lateinit var convertView: View

    lateinit var mPositionSrt: TextView

    lateinit var mAvatar: SimpleDraweeView

    lateinit var mName: TextView

    lateinit var mDesc2: TextView

    lateinit var mTime: TextView

    lateinit var mTime2: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        convertView = layoutInflater.inflate(R.layout.item_goddess_income_my, parent, false)

        mPositionSrt = convertView.findViewById(R.id.position)

        mAvatar = convertView.findViewById(R.id.avatar)
        mName = convertView.findViewById(R.id.name)
        mDesc2 = convertView.findViewById(R.id.desc2)

        mTime = convertView.findViewById(R.id.time)
        mTime2 = convertView.findViewById(R.id.time2)

        return convertView
    }

    override fun showData(position: Int, dataObject: Any) {
        val myRank = dataObject as GoddessIncomeEvent.MyRank

        // The avatar is requested at size 36 and clipped to a circle.
        AvatarBinder.bindAvatar(mAvatar, myRank.user, 36, isCircle = true)

        mTime.text = myRank.callSumTime

        mName.text = myRank.user.name

        mTime2.text = myRank.showOnTheListLeft

        // Both branches set both the label and the description, so a recycled row never keeps the
        // wording from the previous rank.
        if (myRank.onList) {
            mPositionSrt.text = CommonUtils.getStringRes(R.string.goddess_income_on_the_list)

            mDesc2.text = CommonUtils.getStringRes(R.string.goddess_income_behind_first_place)
        } else {
            mPositionSrt.text = CommonUtils.getStringRes(R.string.goddess_income_not_on_the_list)

            mDesc2.text = CommonUtils.getStringRes(R.string.goddess_income_behind_the_list)
        }

    }
}
