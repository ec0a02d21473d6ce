package app.visitor.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.list.ViewHolderBase
import app.visitor.item.VisitorItem
import com.obvovik.lanling.R
import com.obvovik.lanling.view.UserAvatarDraweeView

/** A row of the visitor and footprint lists: the user and the time of the visit; the avatar opens the user. */
class VisitorItemHolder : ViewHolderBase() {
    lateinit var avatar: UserAvatarDraweeView
    lateinit var name: TextView
    lateinit var time: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.visitor_list_item, parent, false)
        avatar = view.findViewById(R.id.visitor_avatar)
        name = view.findViewById(R.id.visitor_name)
        time = view.findViewById(R.id.visitor_time)
        return view
    }

    override fun showData(position: Int, data: Any) {
        val item = data as VisitorItem
        AvatarBinder.bindAvatar(avatar, item.user, 48)
        avatar.showUserAvatar(from = "visitor")
        name.text = item.user.name
        time.text = item.visitTime
    }
}
