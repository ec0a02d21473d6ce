/*
 * Logs an "open_chat" bundle whenever a GotoUserChatEvent arrives on the main thread.
 */
package app.room.event

import app.util.CommonUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chat.GotoUserChatEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GotoUserChatEventHandler : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GotoUserChatEvent) {
        // The event's fields are never read, so every chat event gives the same log entry.
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("open_chat"))
    }
}
