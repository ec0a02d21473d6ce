/*
 * Parses the push "payload" into GoddessWeekUpLevelData and queues a
 * GoddessTaskUpLevelDialogFragment that holds it, at priority 96, through the priority dialog
 * decorator.
 */
package app.push.task

import android.os.Bundle
import app.push.action.BaseJsonAction
import com.obvovik.lanling.feature.goddess.dialog.GoddessTaskUpLevelDialogFragment
import com.obvovik.lanling.feature.goddess.model.GoddessWeekUpLevelData
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import `in`.srain.cube.request.JsonData

class GoddessUpLevelPushTask(val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        val data =
            GoddessWeekUpLevelData(jsonData.optJson("payload"))
        // The payload is parsed before complete(), so an exception while building the data leaves
        // the action unfinished; the dialog is built and enqueued only after completion.
        complete()
        PriorityDialogFragmentDecorator(GoddessTaskUpLevelDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable("goddessWeekUpLevelData", data)
            }
        }, 96,
            GoddessTaskUpLevelDialogFragment.javaClass.simpleName)
            .enqueue()
    }

}
