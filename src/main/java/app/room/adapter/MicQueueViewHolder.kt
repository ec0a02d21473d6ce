/*
 * Shows one member of a mic queue with an avatar and name, plus an action button that appears only
 * when the member passes canBeOpSeat. The member is tagged on the action view itself. The shared
 * click listener reads it back from there and posts an "enable" MicQueueItemClickEvent.
 */
package app.room.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import app.image.AvatarBinder
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.room.queue.MicQueueItemClickEvent
import com.obvovik.lanling.feature.room.model.RoomQueue
import com.obvovik.lanling.view.text.UserNameTextView
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

class MicQueueViewHolder : ViewHolderBase() {

    /**
     * These views are nullable and every use goes through safe calls, so a layout missing an ID
     * leaves that part unbound instead of throwing.
     */
    var itemView: View? = null
    var avatar: SimpleDraweeView? = null
    var name: UserNameTextView? = null
    var action: TextView? = null

    override fun createView(inflater: LayoutInflater, group: ViewGroup): View? {
        itemView = inflater.inflate(R.layout.item_mic_queue, group, false)
        avatar = itemView?.findViewById(R.id.avatar)
        name = itemView?.findViewById(R.id.name)
        action = itemView?.findViewById(R.id.action)
        action?.let { CommonUtils.setOnClickListener(it, clickListener) }
        return itemView
    }

    override fun showData(pos: Int, data: Any?) {
        val member = data as RoomQueue.MicQueueMember
        AvatarBinder.bindAvatar(avatar, member.user, 40)
        name?.user = member.user
        if (member.canBeOpSeat()) action?.visibility = View.VISIBLE else action?.visibility = View.GONE
        // The tag goes on the action view rather than the row, because only the action view has
        // the listener.
        CommonUtils.setViewTagSimple(action, member)
    }

    companion object {
        val clickListener = View.OnClickListener { v ->
            Tracker.onClick(v)
            val member = CommonUtils.getTagOfType(v, RoomQueue.MicQueueMember::class.java) ?: return@OnClickListener
            // canBeOpSeat is checked again on the tagged member at click time, so a member that
            // fails it posts no event even when the button is tapped.
            if (member.canBeOpSeat()) {
                MicQueueItemClickEvent("enable", member.user).post()
            }
        }
    }
}
