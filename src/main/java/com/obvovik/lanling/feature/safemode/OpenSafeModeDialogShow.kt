package com.obvovik.lanling.feature.safemode

import androidx.fragment.app.FragmentActivity
import app.base.dialog.PriorityDialogFragment
import app.room.effect.NameListHolder
import app.safemode.SafeModeHintDialog

/**
 * Shows the hint dialog on the activity's fragment manager under the tag "SafeModeDialog", unless the name list disables it.
 */
fun showSafeModeHintDialog(activity: FragmentActivity) {
    val dialog: PriorityDialogFragment = SafeModeHintDialog()
    val disable = NameListHolder.nameList.contains("young_model_dialog_pop")
    if (disable) return
    dialog.showDialog(activity.supportFragmentManager, "SafeModeDialog")
}
