/*
 * Applies a weekly bill event to the dialog it was built for. The handler checks the dialog's
 * requestTag, stores the event on the dialog, then fills the list, the title and the extra-reward
 * text through the dialog's binding.
 */
package goddess.settlement

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.feature.goddess.dialog.GoddessLastWeekSettlementDialogFragment
import com.obvovik.lanling.feature.goddess.model.GoddessWeekBillEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoddessWeekBillEventHandler(
    private val dialogFragment: GoddessLastWeekSettlementDialogFragment
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoddessWeekBillEvent) {
        // Events answering another request are ignored, so one dialog is never filled with another
        // request's bill.
        if (event.isNotFromThisRequestTag(dialogFragment.requestTag)) return

        // The event is stored before the views are filled, so the dialog keeps the bill it is
        // showing.
        dialogFragment.billEvent = event

        with(dialogFragment.binding) {
            recyclerView.adapter = dialogFragment.settlementAdapter
            dialogFragment.settlementAdapter.setNewData(event.task)
            dialogFragment.settlementAdapter.notifyDataSetChanged()

            // The title is wrapped in typographic quotation marks.
            titleText.text = "“${event.titleContent}”"

            extraRewardText.text = event.extraRewardContent
        }
    }
}
