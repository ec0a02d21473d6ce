/*
 * Refreshes the chosen gift receivers on the receiver-choosing activity, on the main thread,
 * whenever a GiftReceiverItemChosenEvent arrives. The event's contents are not read; only the
 * activity is passed on.
 */
package app.chatroom.receiver

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chatroom.gift.GiftReceiverItemChosenEvent
import com.obvovik.lanling.feature.chatroom.activity.ChatroomGiftReceiverChooseActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatroomGiftReceiverEventHandler(@JvmField val activity: ChatroomGiftReceiverChooseActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftReceiverItemChosenEvent) {
        ChatroomGiftReceiverChooseActivity.refreshChosenReceivers(this.activity)
    }
}
