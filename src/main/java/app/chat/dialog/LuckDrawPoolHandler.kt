/*
 * Fills the prize pool adapter from LuckDrawPoolEvent. Only events tagged with the dialog's
 * waitLock are used, and others are ignored.
 */
package app.chat.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chat.intimacy.LuckDrawPoolEvent
import com.obvovik.lanling.feature.chat.dialog.HeartPrizePoolDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LuckDrawPoolHandler(private val dialog: HeartPrizePoolDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(events: LuckDrawPoolEvent) {

        if (events.isNotFromThisRequestTag(dialog.waitLock)) return

        // Each matching event replaces the adapter's data with its list.
        dialog.prizePoolAdapter.setData(events.list)

    }
}
