/*
 * Reacts on the main thread to two bus events for the share-receiver screen. A chosen receiver
 * makes the activity refresh its selection state, and a share result logs an analytics bundle and
 * then closes the activity.
 */
package app.room.share.event

import app.util.CommonUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chatroom.gift.GiftReceiverItemChosenEvent
import com.obvovik.lanling.event.room.ShareRoomResultEvent
import com.obvovik.lanling.feature.room.activity.RoomShareReceiverChooseActivity
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class RoomShareEventHandler(val activity: RoomShareReceiverChooseActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event:GiftReceiverItemChosenEvent) {
        activity.refreshSelectionState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event:ShareRoomResultEvent) {
        // The event's fields are never read, so every share result logs and closes the screen.
        val bundle = CommonUtils.createBundleWrapper("av_room_invite_share")
        CommonUtils.putStringParam(bundle, "from", "friend")
        CommonUtils.logBundleWrapper(bundle)
        activity.finish()
    }
}
