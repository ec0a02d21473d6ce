package app.room.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.AvatarBinder
import app.util.CommonUtils
import app.lantaren.match.UserDetailItem
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.room.RoomGiftReceiverItemChosenEvent
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

class GiftReceiverViewHolder : ViewHolderBase() {
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.room_gift_receiver_list_item, parent, false)
        // The listener goes on the root view, so a tap anywhere on the row toggles selection.
        CommonUtils.setOnClickListener(view, onSelectClickListener)
        return view
    }

    override fun showData(position: Int, data: Any) {
        val item = data as UserDetailItem
        val avatar = mCurrentView.findViewById<UserAvatarDraweeView>(LanlingR.id.avatar)
        AvatarBinder.bind(avatar, item.avatar)
        mCurrentView.findViewById<UserNameTextView>(LanlingR.id.name).setUser(item.user)
        mCurrentView.findViewById<UserSexAgeTextView>(LanlingR.id.sex_and_age).bindUser(item.user)
        // The self label shows only on the current user's row. GONE, unlike INVISIBLE, leaves no
        // gap on other rows.
        mCurrentView.findViewById<TextView>(LanlingR.id.self).visibility = if (item.user.isSelf) View.VISIBLE else View.GONE

        // Only the exact value "success" shows the verify badge with its selected state on.
        // "verifying" and every other value hide it and clear the selection. Resetting both
        // properties in each branch keeps a reused row from showing the previous user's badge.
        when (item.verify) {
            "success" -> {
                mCurrentView.findViewById<TextView>(LanlingR.id.verify).isSelected = true
                mCurrentView.findViewById<TextView>(LanlingR.id.verify).visibility = View.VISIBLE
            }
            "verifying" -> {
                mCurrentView.findViewById<TextView>(LanlingR.id.verify).isSelected = false
                mCurrentView.findViewById<TextView>(LanlingR.id.verify).visibility = View.GONE
            }
            else -> {
                mCurrentView.findViewById<TextView>(LanlingR.id.verify).isSelected = false
                mCurrentView.findViewById<TextView>(LanlingR.id.verify).visibility = View.GONE
            }
        }
        // Set on every bind, so a reused row never keeps another user's check mark.
        mCurrentView.findViewById<ImageView>(LanlingR.id.member_select_indicator).isSelected = item.selected
        CommonUtils.setViewTagSimple(mCurrentView, item)
    }

    companion object {
        private val onSelectClickListener = View.OnClickListener { v ->
            Tracker.onClick(v)
            // Rows with no tag are ignored; a tag of another type fails the cast.
            val item = CommonUtils.getTagCached(v) as UserDetailItem? ?: return@OnClickListener
            // Toggle the receiver's selection and let the gift panel refresh
            item.selected = !item.selected
            RoomGiftReceiverItemChosenEvent().post()
        }
    }
}
