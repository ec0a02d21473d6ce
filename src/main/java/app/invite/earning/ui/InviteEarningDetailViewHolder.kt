/*
 * Inflates and fills one row for an InviteEarningDetail. createView looks up the five child views
 * once and keeps them in lateinit fields, and showData then writes the item's fields into them, so
 * createView must run before showData on the same holder. The avatar loads through the shared
 * AvatarBinder, using the request the model built in advance.
 */
package app.invite.earning.ui

import app.list.ViewHolderBase

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.invite.earning.model.InviteEarningDetail
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView

class InviteEarningDetailViewHolder : ViewHolderBase() {

    lateinit var avatar: UserAvatarDraweeView
    lateinit var userName: UserNameTextView
    lateinit var time: TextView
    lateinit var amountMoney: TextView
    lateinit var stateText : TextView

    override fun createView(inflater: LayoutInflater, group: ViewGroup): View {
        val itemView: View = inflater.inflate(R.layout.invite_earning_detail_item, group, false)
        avatar = itemView.findViewById(R.id.avatar)
        userName = itemView.findViewById(R.id.user_name)
        time = itemView.findViewById(R.id.time)
        amountMoney = itemView.findViewById(R.id.invite_distribution_button)
        stateText= itemView.findViewById(R.id.tvAmountState)
        return itemView
    }

    override fun showData(position: Int, o: Any) {
        // Throws ClassCastException if the list passes in any other item type, so this holder must
        // be paired with InviteEarningDetail.
        val itemData = o as InviteEarningDetail

        AvatarBinder.instance.bind(avatar,itemData.imageRequest)

        userName.text = itemData.userName
        // Date and reward type share one label with a space between them: date A with rewardType B
        // reads "A B".
        time.text  = itemData.date + " " + itemData.rewardType
        amountMoney.text = itemData.amount
        stateText.text = itemData.description
        // TextUtils.isEmpty treats both null and "" as empty, so the state label collapses and
        // takes no space when there is no description.
        stateText.visibility = if (TextUtils.isEmpty(itemData.description)){
            View.GONE
        }else{
            View.VISIBLE
        }
    }
}
