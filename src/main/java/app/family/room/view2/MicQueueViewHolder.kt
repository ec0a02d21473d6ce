/*
 * Renders one member of a room's mic queue with avatar, name and an action button shown only for
 * members who can be given a seat. showData stores the RoomQueue.MicQueueMember on the action view
 * as its tag. The single companion-level listener, shared by every row, reads that tag back on
 * click and posts a MicQueueItemClickEvent. The views are nullable, so each access is null-guarded
 * instead of failing when an id is missing.
 */
package app.family.room.view2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.track.ClickTracker
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.room.queue.MicQueueItemClickEvent
import com.obvovik.lanling.feature.room.model.RoomQueue
import app.list.ViewHolderBase

class MicQueueViewHolder : ViewHolderBase() {
    var itemView: View? = null
    var avatarView: SimpleDraweeView? = null
    var nameView: TextView? = null
    var actionView: TextView? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View? {
        itemView = inflater.inflate(R.layout.item_mic_queue, parent, false)
        avatarView = itemView?.findViewById(R.id.avatar)
        nameView = itemView?.findViewById(R.id.name)
        actionView = itemView?.findViewById(R.id.action)
        actionView?.let {
            CommonUtils.setOnClickListener(it, actionClickListener)
        }
        return itemView
    }

    override fun showData(position: Int, data: Any?) {
        data as RoomQueue.MicQueueMember
        AvatarBinder.bind(avatarView, ImageRequestConfig.Builder().apply {
            url(data.user.avatar)
            width(40)
            height(40)
        }.build())
        nameView?.text = data.user.name
        // Set on every bind because rows are reused. A hidden button is still tagged with the
        // current member.
        if (data.canBeOpSeat()) {
            actionView?.visibility = View.VISIBLE
        } else {
            actionView?.visibility = View.GONE
        }
        CommonUtils.setViewTagSimple(actionView, data)
    }

    companion object {
        @JvmStatic
        val actionClickListener = View.OnClickListener {
            ClickTracker.trackClick(it)
            val data = CommonUtils.getTagOfType(it, RoomQueue.MicQueueMember::class.java)
                ?: return@OnClickListener
            // canBeOpSeat is checked again at click time, so nothing is posted unless it still
            // holds.
            if (data.canBeOpSeat()) {
                MicQueueItemClickEvent("enable", data.user).post()
            }
        }
    }
}
