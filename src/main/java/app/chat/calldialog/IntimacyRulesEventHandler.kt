/*
 * Forwards each IntimacyRulesEvent, on the main thread, to
 * ChatIntimacyRulesFragment.updateIntimacyInfo for the fragment it was built with.
 */
package app.chat.calldialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chat.intimacy.IntimacyRulesEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IntimacyRulesEventHandler(val fragment: ChatIntimacyRulesFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IntimacyRulesEvent) {
        ChatIntimacyRulesFragment.updateIntimacyInfo(fragment, event)
    }
}
