/*
 * Row holder for SuperInviteEarningDetail. createView inflates the row layout and caches the
 * avatar, name and amount views. showData depends on those fields being set; it binds the prepared
 * avatar request through AvatarBinder and writes the name and amount as text.
 */
package app.invite.earning.ui

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.invite.earning.model.SuperInviteEarningDetail
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView

class SuperInviteEarningDetailViewHolder : ViewHolderBase() {

    lateinit var avatar: UserAvatarDraweeView
    lateinit var userName: UserNameTextView
    lateinit var amountText: TextView

    override fun createView(inflater: LayoutInflater, group: ViewGroup): View {
        val itemView: View = inflater.inflate(R.layout.super_invite_earning_detail_item, group, false)
        avatar = itemView.findViewById(R.id.avatar)
        userName = itemView.findViewById(R.id.user_name)
        amountText = itemView.findViewById(R.id.tvAmount)
        return itemView
    }

    override fun showData(position: Int, o: Any) {
        // The cast fails for any item other than SuperInviteEarningDetail, so the list must pair
        // this holder with that model.
        val itemData = o as SuperInviteEarningDetail
        AvatarBinder.instance.bind(avatar,itemData.imageRequest)
        userName.text = itemData.userName
        amountText.text = itemData.amount
    }
}
