/*
 * Renders an outgoing shared-room card and enters that room when the card is tapped. showData
 * loads a 48 by 48 icon with corner radius 4, sets the title and stores the message as the root
 * view's tag. onItemClick reads that tag back and finishes the activity currently held by
 * ActivityHolder. Half a second later, on the main handler, it starts the room entry check with
 * the room id and share way.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.item.BaseSendChatItem
import app.chat.message.item2.ShareRoomMessageItem
import executor.MainHandler
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import e.i0.app.init.ActivityHolder
import app.room.enter.RoomEntryChecker
import app.track.ClickTracker
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R

class SendShareRoomItem : BaseSendChatItem() {
    private var roomIcon: SimpleDraweeView? = null
    private var roomTitle: TextView? = null
    /**
     * Root view from createView. Both the click listener and the message tag are set on it, so a
     * tap anywhere on the card reaches onItemClick.
     */
    private lateinit var mView: View
    val clickListener = View.OnClickListener { v -> onItemClick(v) }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        mView = super.createView(layoutInflater, parent)
        roomIcon = mView.findViewById(R.id.room_icon)
        roomTitle = mView.findViewById(R.id.room_title)
        CommonUtils.setOnClickListener(mView, clickListener)
        return mView
    }

    override fun showData(position: Int, data: Any?) {
        val item = data as ShareRoomMessageItem
        super.bindItem(position, item)

        val requestBuilder = ImageRequestConfig.Builder()
        requestBuilder.url(item.icon)
        requestBuilder.cornerRadius(4.0f)
        requestBuilder.width(48)
        requestBuilder.height(48)
        AvatarBinder.bind(roomIcon, requestBuilder.build())

        roomTitle?.text = item.title

        CommonUtils.setViewTagSimple(mView, item)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_send_share_room
    }

    companion object {
        @JvmStatic
        fun onItemClick(view: View) {
            ClickTracker.track(view)
            val item = CommonUtils.getTagCached(view) as ShareRoomMessageItem?
                ?: return
            val activity = ActivityHolder.getInstance().activity
            if (activity != null) {
                activity.finish()
            }

            // Enter the room once the current activity has finished
            val runnable = Runnable {
                joinRoom(item)
            }
            // The 500 ms delay lets the finish go ahead before room entry starts. The item is
            // captured in the runnable, so rebinding the view in the meantime does not change
            // which room is joined.
            MainHandler.handler.postDelayed(runnable, 500L)
        }

        private fun joinRoom(item: ShareRoomMessageItem) {
            RoomEntryChecker.getInRoomCheck(Any(), item.roomId, item.shareWay)
        }
    }
}
