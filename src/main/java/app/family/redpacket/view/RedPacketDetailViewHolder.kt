/*
 * Binds one grab record of a family red packet into a list row: avatar with border, user name,
 * description, amount and an optional tag label. createView caches the views once, and showData,
 * which needs them set, fills them from a RedPacketGrabItem.
 */
package app.family.redpacket.view

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.family.redpacket.data.RedPacketGrabItem
import app.image.AvatarBinder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import app.list.ViewHolderBase

class RedPacketDetailViewHolder : ViewHolderBase() {
    lateinit var avatarView: UserAvatarDraweeView
    lateinit var nameView: UserNameTextView
    lateinit var descView: TextView
    lateinit var amountView: TextView
    lateinit var tagView: TextView
    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.family_red_packet_detail_item, parent, false)
        avatarView = view.findViewById(R.id.avatar)
        nameView = view.findViewById(R.id.name)
        descView = view.findViewById(R.id.desc)
        amountView = view.findViewById(R.id.amount)
        tagView = view.findViewById(R.id.tag_view)
        return view
    }

    override fun showData(position: Int, data: Any?) {
        data as RedPacketGrabItem
        AvatarBinder.bindAvatar(avatarView, data.user, 48, showBorder = true)
        nameView.setUser(data.user)
        descView.text = data.desc
        amountView.text = data.amount
        val tempTag: String? = data.tag
        // TextUtils.isEmpty treats null and "" alike, so either one hides the label. Visibility is
        // set in both branches because a reused row may still show the previous item's tag.
        if (!TextUtils.isEmpty(tempTag)) {
            tagView.visibility = View.VISIBLE
            tagView.text = tempTag
        } else {
            tagView.visibility = View.GONE
        }


    }
}
