/*
 * On each AutoFillTextEvent, replaces the hot-topic adapter's data with the event's list, then
 * refreshes through the adapter's helper, on the main thread.
 */
package app.chat.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chat.AutoFillTextEvent
import com.obvovik.lanling.feature.chat.dialog.HotTopicBottomSheetDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AutoFillTextHandler(private val dialog: HotTopicBottomSheetDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AutoFillTextEvent) {
        dialog.hotTopicAdapter.setData(event.autoFillTextList)
        dialog.hotTopicAdapter.helper.refresh()

    }
}
