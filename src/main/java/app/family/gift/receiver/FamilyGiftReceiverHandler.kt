/*
 * Takes the receiver-list reply on the main thread and drops any reply whose tag is not this
 * fragment's requestTag. It preselects the users chosen earlier and then puts the rows into the
 * fragment's adapter.
 */
package app.family.gift.receiver

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyGiftReceiverItemChosenEvent
import com.obvovik.lanling.event.family.FamilyGiftReceiverListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyGiftReceiverHandler(private val fragment: BaseFamilyGiftReceiverFragment) :
    SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyGiftReceiverListEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        val list = event.list
        val receiverUsers = fragment.receiverUsers?.map { it.uid }
        // Mark the receivers that were already chosen before opening the list
        if (receiverUsers != null && receiverUsers.isNotEmpty()) {
            // For example, chosen uids [5, 9] and rows with uids 5 and 7 leave row 5 selected and
            // row 7 cleared; with no earlier choices the flags stay as sent.
            list.forEach {
                it.isSelected = receiverUsers.contains(it.user.uid)
            }
            // Posted only when a preselection was applied.
            FamilyGiftReceiverItemChosenEvent().post()
        }
        fragment.adapter.setData(event.list)
        fragment.adapter.notifyDataSetChanged()
    }
}
