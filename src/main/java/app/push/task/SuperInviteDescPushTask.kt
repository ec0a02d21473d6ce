/*
 * Completes the action whether or not the dialog could be shown; the push body is not read.
 */
package app.push.task

import e.i0.app.init.ActivityHolder
import app.push.action.BaseJsonAction
import app.invite.dialog.SuperInviteDescDialog
import `in`.srain.cube.request.JsonData

/**
 * 在当前页面展示超级邀请说明弹窗
 */
class SuperInviteDescPushTask(jsonData: JsonData) : BaseJsonAction(jsonData) {

    companion object {
        /**
         * Used as the fragment tag when the dialog is shown.
         */
        const val N_KEY = "SuperInviteDescDialog"
    }

    override fun execute() {
        val activity = ActivityHolder.getInstance().currentForegroundActivity
        // With no live foreground activity the dialog is skipped, and the push is dropped without
        // retry.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            val f = activity.supportFragmentManager
            SuperInviteDescDialog().show(f, N_KEY)
        }
        complete()
    }
}
