/*
 * Binds one invite-leaderboard row. createView inflates the row layout and caches its four child
 * views in lateinit fields, and showData fills them from an InviteBoardItem, so createView must
 * run before showData on the same holder. The rank number comes from the list position, not the
 * item, and the first three rows get a highlighted style.
 */
package app.invite.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.taldalia.model.InviteBoardItem
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import app.list.ViewHolderBase

class InviteBoardItemView : ViewHolderBase() {

    lateinit var rank: TextView
    lateinit var avatar: UserAvatarDraweeView
    lateinit var name: UserNameTextView
    lateinit var money: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.invite_board_item, parent, false).also {
            rank = it.findViewById(R.id.rank)
            avatar = it.findViewById(R.id.avatar)
            name = it.findViewById(R.id.user_name)
            money = it.findViewById(R.id.money)
        }
    }

    override fun showData(position: Int, data: Any?) {
        // Throws if data is null or is not an InviteBoardItem.
        data as InviteBoardItem

        if (position < 3) {
            rank.setBackgroundResource(R.drawable.invite_rank_background)
        } else {
            // Cleared so that a holder first bound to a top-three row does not keep the badge when
            // bound to a later one.
            rank.background = null
        }
        rank.text = "${position + 1}"
        rank.setTextColor(CommonUtils.getColorRes(if (position < 3) R.color.colorWhite else R.color.invite_earning_text))

        AvatarBinder.instance.bind(avatar, data.loadParam)
        name.setUser(data.user)
        money.text = data.money
    }
}
