/*
 * Renders a received shared-room card and handles the tap that joins the room. showData loads the
 * room icon and title and stores the item as the root view's tag. A tap finishes the current
 * activity, then joins the room on the main handler after a delay.
 */
package app.chat.message.receive.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import e.i0.app.init.ActivityHolder
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.chat.item.BaseChatItem
import app.chat.message.item2.ShareLinkMessageItem
import app.room.enter.RoomEntryChecker
import app.track.ClickTracker
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import executor.MainHandler
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

/**
 * 分享房间
 */
class ReceiveShareRoomHolder : BaseChatItem() {
    private lateinit var rootView: View
    private var roomIcon: SimpleDraweeView? = null
    private var roomTitleText: TextView? = null
    override fun getLayoutId(): Int {
        return R.layout.item_chat_receive_share_room
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        // Kept in a field so showData can set the tag on the same root view that carries the click
        // listener.
        this.rootView = super.createView(layoutInflater, parent)
        roomIcon = rootView.findViewById(R.id.room_icon)
        roomTitleText = rootView.findViewById(R.id.room_title)
        rootView.onClick(roomClickListener)
        return rootView
    }

    override fun showData(position: Int, item: Any?) {
        val shareItem = item as ShareLinkMessageItem
        super.bindItem(position, shareItem)
        // Requests a 48x48 image with corner radius 4.
        val requestConfig = ImageRequestConfig.Builder()
        requestConfig.url = shareItem.icon
        requestConfig.radius = 4f
        requestConfig.width = 48
        requestConfig.height = 48
        AvatarBinder.bind(roomIcon, requestConfig.build())
        roomTitleText?.text = shareItem.title
        // The click handler depends on this tag; without it a tap does nothing.
        rootView.setViewTagSimple(shareItem)
    }

    companion object {
        private fun onRoomClick(v: View) {
            ClickTracker.trackClick(v)
            val item = v.getTagCached() as ShareLinkMessageItem? ?: return
            // If no activity is held, the finish step is skipped and the join is still scheduled.
            ActivityHolder.getInstance().activity?.finish()
            // The join runs 500 ms later on the main handler instead of inside this click
            // callback, so the finish request is issued first.
            MainHandler.handler.postDelayed({
                ReceiveShareRoomHolder.joinRoom(item)
            }, 500)
        }

        private fun joinRoom(msgItem: ShareLinkMessageItem) {
            // A new Any() is passed each time as the first argument, alongside the room id and
            // share way from the message.
            RoomEntryChecker.getInRoomCheck(Any(), msgItem.roomId, msgItem.shareWay)
        }
    }

    private val roomClickListener = View.OnClickListener { v ->
        onRoomClick(v)
    }
}
