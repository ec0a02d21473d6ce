/*
 * Shows one muted family member per list row and lets the row's button lift the mute. createView
 * caches the row's views and attaches a listener to the unmute button. showData fills those views
 * from a MuteMemberItem and stores that item as the button's tag. The shared static onUnmuteClick
 * reads the item back from the tag, so a click acts on whatever member the row last showed, not on
 * state held by the holder.
 */
package app.family.mute.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.family.mute.data.MuteMemberItem
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.family.data.mutemember.MuteMemberListData
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import app.list.ViewHolderBase

class MuteMemberViewHolder : ViewHolderBase() {

    lateinit var avatarView: UserAvatarDraweeView
    lateinit var nameView: UserNameTextView
    lateinit var timeDesc: TextView
    lateinit var unmuteButton: TextView
    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.family_mute_member_item, parent, false)
        avatarView = view.findViewById(R.id.avatar)
        nameView = view.findViewById(R.id.name)
        timeDesc = view.findViewById(R.id.time_desc)
        unmuteButton = view.findViewById(R.id.unmute_button)
        CommonUtils.setOnClickListener(unmuteButton, clickListener)
        return view
    }

    val clickListener = View.OnClickListener { onUnmuteClick(it) }

    override fun showData(position: Int, data: Any?) {
        data as MuteMemberItem
        AvatarBinder.bindAvatar(avatarView, data.user, 48)
        avatarView.showUserAvatar()
        nameView.setUser(data.user)
        timeDesc.text = data.timeDesc
        CommonUtils.setViewTagSimple(unmuteButton, data)
    }

    companion object {
        @JvmStatic
        fun onUnmuteClick(view: View) {
            ClickTracker.trackClick(view)
            (CommonUtils.getTagCached(view) as MuteMemberItem?)?.apply {
                MuteMemberListData.dismissMute(familyId, user.uid)
            }
        }
    }
}
