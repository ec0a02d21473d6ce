/*
 * Refreshes the receiver-choose activity's views on the main thread each time a
 * FamilyGiftReceiverItemChosenEvent arrives.
 */
package family.event

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyGiftReceiverItemChosenEvent
import com.obvovik.lanling.feature.family.activity.FamilyGiftReceiverChooseActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * if something is chosen, just refresh the views
 */
class FamilyGiftReceiverEventHandler(
    private val activity: FamilyGiftReceiverChooseActivity
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(item: FamilyGiftReceiverItemChosenEvent) {
        // No request tag is checked and the event's contents are not read, so every posted
        // chosen-item event causes a refresh.
        activity.refreshViews()
    }
}
