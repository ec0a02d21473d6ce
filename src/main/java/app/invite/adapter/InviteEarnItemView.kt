/*
 * Binds one row of the invite earnings list. createView inflates the row and caches its five child
 * views, and showData, which needs those fields to be set, copies an InviteEarnItem's avatar
 * request, user, description, time and money into them. All text is shown as the item gives it,
 * with no formatting here.
 */
package app.invite.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.taldalia.model.InviteEarnItem
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import app.list.ViewHolderBase

class InviteEarnItemView : ViewHolderBase() {

    lateinit var avatar: UserAvatarDraweeView
    lateinit var name: UserNameTextView
    lateinit var earnDesc: TextView
    lateinit var time: TextView
    lateinit var earnMoney: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.invite_earning_detail_item_back, parent, false).also {
            avatar = it.findViewById(R.id.avatar)
            name = it.findViewById(R.id.user_name)
            earnDesc = it.findViewById(R.id.invite_distribution)
            time = it.findViewById(R.id.time)
            // The money text goes into the view with id invite_distribution_button.
            earnMoney = it.findViewById(R.id.invite_distribution_button)
        }
    }

    override fun showData(position: Int, data: Any?) {
        // Throws if data is null or is not an InviteEarnItem.
        data as InviteEarnItem

        AvatarBinder.instance.bind(avatar, data.loadParam)
        name.setUser(data.user)
        earnDesc.text = data.earnDesc
        time.text = data.time
        earnMoney.text = data.money
    }
}
