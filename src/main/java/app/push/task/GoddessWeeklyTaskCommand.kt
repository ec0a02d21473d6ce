/*
 * Turns the push's "payload" object into a GoddessWeeklyTaskEvent and shows it in a
 * GoddessTaskEverydayDialogFragment through a priority decorator.
 */
package app.push.task

import android.os.Bundle
import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.goddess.GoddessWeeklyTaskEvent
import com.obvovik.lanling.feature.goddess.dialog.GoddessTaskEverydayDialogFragment
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import `in`.srain.cube.request.JsonData

/**
 * 女神任务
 */
class GoddessWeeklyTaskCommand(private val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        val taskPayload: JsonData = jsonData.optJson("payload")
        val event: GoddessWeeklyTaskEvent = GoddessWeeklyTaskEvent(Any(), taskPayload)

        // finish runs before the dialog is built, so the action is already marked done even if any
        // later step throws.
        finish()



        val dialog: GoddessTaskEverydayDialogFragment = GoddessTaskEverydayDialogFragment()
        val args : Bundle = Bundle()
        // The event travels as a Serializable argument under the fragment's own key, so the dialog
        // can read it back from its arguments.
        args.putSerializable(dialog.argumentKey, event)
        dialog.setArguments(args)

        // tag is the simple name of the fragment's companion object
        val tag : String = GoddessTaskEverydayDialogFragment.javaClass.simpleName
        val priorityDialogFragmentDecorator: PriorityDialogFragmentDecorator = PriorityDialogFragmentDecorator(dialog, 78, tag);
        // Display is handed to the decorator, which receives the dialog, the value 78 and the tag.
        priorityDialogFragmentDecorator.show()

    }
}
