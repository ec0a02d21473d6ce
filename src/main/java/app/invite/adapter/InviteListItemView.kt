/*
 * Binds one row of the invited-users list. createView inflates the row and caches the avatar, name
 * and time views, and showData then fills them from an InviteListItemData.
 */
package app.invite.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.invite.item.InviteListItemData
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import app.list.ViewHolderBase

class InviteListItemView : ViewHolderBase() {

    lateinit var avatar: UserAvatarDraweeView
    lateinit var name: UserNameTextView
    lateinit var time: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.invite_list_item, parent, false).also {
            avatar = it.findViewById(R.id.avatar)
            name = it.findViewById(R.id.user_name)
            time = it.findViewById(R.id.time)
        }
    }

    override fun showData(position: Int, data: Any?) {
        // Throws if data is null or of another type. The avatar request used below was already
        // built when the item was parsed.
        data as InviteListItemData

        AvatarBinder.instance.bind(avatar, data.avatarRequest)
        name.setUser(data.user)
        time.text = data.inviteTime
    }
}
