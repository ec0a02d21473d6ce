/*
 * Shows a single avatar for a seat list entry and turns a tap on it into a RoomClickDownSeatEvent
 * for that entry's user. showData tags the root with the UserInfoItem, and onDownSeatClick reads
 * that tag back to find the user to post the event for.
 */
package app.room.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import app.databinding.DualDraweeBinding
import app.image.AvatarBinder
import app.util.CommonUtils
import app.lantaren.match.UserInfoItem
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

class DownSeatViewHolder : ViewHolderBase() {

    lateinit var viewBinding: DualDraweeBinding

    val clickListener = View.OnClickListener { v: View -> onDownSeatClick(v) }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = layoutInflater.inflate(R.layout.room_down_seat_item, parent, false)
        val avatar = rootView.findViewById<SimpleDraweeView>(R.id.avatar)
                ?: throw NullPointerException("Missing required view with ID: avatar")

        // The root itself is cast to SimpleDraweeView, so the layout root must be that type or
        // this throws ClassCastException.
        viewBinding = DualDraweeBinding(rootView as SimpleDraweeView, avatar)

        CommonUtils.setOnClickListener(viewBinding.root, clickListener)

        return viewBinding.root
    }

    override fun showData(pos: Int, data: Any?) {
        val item = data as UserInfoItem

        AvatarBinder.bindAvatar(viewBinding.avatar,
                item.user,
                32)

        CommonUtils.setViewTagSimple(viewBinding.root, item)
    }

    companion object {
        fun onDownSeatClick(view: View) {
            Tracker.onClick(view)
            // A view without a UserInfoItem tag, such as one not yet bound, posts nothing.
            val item = CommonUtils.getTagCached<UserInfoItem>(view) ?: return
            val user = item.user
            RoomClickDownSeatEvent(user).post()
        }
    }
}
