/*
 * Reads the push "payload" object into GoddessWeekTaskOpenPushData and hands it to a
 * GoddessFirstOpenDialogFragment. The fragment is then queued through the priority dialog
 * decorator at priority 93.
 */
package app.push.task

import android.os.Bundle
import app.push.action.BaseJsonAction
import com.obvovik.lanling.feature.goddess.dialog.GoddessFirstOpenDialogFragment
import com.obvovik.lanling.feature.goddess.model.GoddessWeekTaskOpenPushData
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import `in`.srain.cube.request.JsonData

class GoddessFirstOpenPushTask(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        val json = jsonData.optJson("payload")
        val data = GoddessWeekTaskOpenPushData(json)
        // complete() runs before the dialog is built and enqueued, so the action ends whether or
        // not the dialog ever shows.
        complete()
        val priority =
            PriorityDialogFragmentDecorator(GoddessFirstOpenDialogFragment().apply {
                arguments = Bundle().apply {
                    // putSerializable needs the data object to be Serializable; the dialog
                    // receives it under the "goddessTaskOpenData" key.
                    putSerializable("goddessTaskOpenData", data)
                }
            }, 93,
                GoddessFirstOpenDialogFragment.javaClass.simpleName)
        priority.enqueue()
    }

}
