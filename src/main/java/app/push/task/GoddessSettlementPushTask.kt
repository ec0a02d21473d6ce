/*
 * Ends the push action at once, then queues a GoddessLastWeekSettlementDialogFragment at priority
 * 79 through the priority dialog decorator. The push body is never read.
 */
package app.push.task

import android.os.Bundle
import app.push.action.BaseJsonAction
import com.obvovik.lanling.feature.goddess.dialog.GoddessLastWeekSettlementDialogFragment
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import `in`.srain.cube.request.JsonData

class GoddessSettlementPushTask(val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        complete()
        val priority =
            PriorityDialogFragmentDecorator(GoddessLastWeekSettlementDialogFragment().apply {
                arguments = Bundle().apply {
                    // The "from" argument is fixed to "push" for every dialog started from here.
                    putSerializable("from", "push")
                }
            }, 79,
                GoddessLastWeekSettlementDialogFragment.javaClass.simpleName)
        priority.enqueue()
    }

}
