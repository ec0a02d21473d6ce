/*
 * Handles two room game events for AVRoomGameDialog2 on the main thread. A selected emoji closes
 * the dialog, and a dynamic emoji event is passed to a static helper on the dialog class.
 */
package app.room.event

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.avroom.AVRoomGameDynamicEmojiEvent
import com.obvovik.lanling.event.avroom.AVRoomGameEmojiSelectedEvent
import com.obvovik.lanling.feature.room.fragment.AVRoomGameDialog2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AVRoomGameEventHandler(val dialog: AVRoomGameDialog2) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomGameEmojiSelectedEvent) {
        // Every selection closes the dialog, because the event's contents are not read and no
        // request tag is checked.
        dialog.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomGameDynamicEmojiEvent) {
        AVRoomGameDialog2.handleDynamicEmojiEvent(dialog, event)
    }
}
