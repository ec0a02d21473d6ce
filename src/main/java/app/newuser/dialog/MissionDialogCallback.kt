/*
 * Closes the given mission list dialog whenever a task item in its adapter is clicked.
 */
package app.newuser.dialog

import mission.task.dialog.MissionTaskAdapter
import com.obvovik.lanling.feature.newuser.MissionListBottomDialog

class MissionDialogCallback(val dialog: MissionListBottomDialog) :
    MissionTaskAdapter.OnTaskClickListener {
    override fun onItemClick() {
        dialog.dismiss()
    }

}
