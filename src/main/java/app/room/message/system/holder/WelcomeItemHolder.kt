/*
 * Shows one room welcome system message as an avatar and a text row. showData stores the message
 * as the root view's tag. A click on the row reads that tag back and posts RoomClickDownSeatEvent
 * with the sender, so clicks only work after data is bound. A long press on the avatar is handled
 * by UserAtLongClickListener.
 */
package app.room.message.system.holder

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent

import app.databinding.UserAvatarRowBinding2
import app.image.AvatarBinder
import app.room.message.holder.UserAtLongClickListener
import app.room.message.system.data.WelcomeMessage
import app.track.ClickTracker
import app.util.CommonUtils


class WelcomeItemHolder : ViewHolderBase(){

    lateinit var viewBinding: UserAvatarRowBinding2

    /**
     * One listener per holder, reused across every bind; it finds the current item through the
     * view tag rather than a captured value.
     */
    val seatClickListener =  View.OnClickListener{
        onClickDownSeat(it)
    }

    private fun onClickDownSeat(view: View) {
        ClickTracker.trackClick(view)
        // If the tag is missing or not a WelcomeMessage, the click is tracked but no event is
        // posted.
        val item = CommonUtils.getTagCached(view) as WelcomeMessage? ?: return
            RoomClickDownSeatEvent(item.sender).post()
    }

    /**
     * Must run before showData, since viewBinding is lateinit and showData reads it.
     */
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val root = layoutInflater.inflate(R.layout.room_message_system_welcome_item, parent, false)
        viewBinding = UserAvatarRowBinding2.bind(root)
        CommonUtils.setOnClickListener(viewBinding.rootLayout, seatClickListener)
        viewBinding.avatarView.setOnLongClickListener(UserAtLongClickListener)
        return viewBinding.rootLayout
    }

    override fun showData(position: Int, data: Any?) {
        val downSeat = data as WelcomeMessage
        AvatarBinder.bindAvatar(viewBinding.avatarView, downSeat.sender, 20)

        viewBinding.nameText.text = downSeat.content
        // Re-tagged on every bind, so a recycled row posts the sender of its current message, not
        // an earlier one.
        CommonUtils.setViewTagSimple(viewBinding.rootLayout, downSeat)
    }
}
