/*
 * Shows a BeautyAppraiseDialog for the "otherUid" in the payload on whichever activity is in front
 * when a 300 ms main-thread delay ends. The action finishes right away, without waiting for the
 * dialog.
 */
package app.push.task

import executor.MainHandler
import e.i0.app.init.ActivityHolder
import app.push.action.BaseJsonAction
import app.videocall.appraise.BeautyAppraiseDialog
import `in`.srain.cube.request.JsonData

class InviteDialogPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {

    private fun showOtherUidDialog() {
        val activity = ActivityHolder.getInstance().activity ?: return
        // A dialog cannot be attached to an activity that is finishing or already destroyed, so
        // the push is dropped quietly.
        if (activity.isFinishing || activity.isDestroyed) return
        val otherUid = payload.optString("otherUid")
        BeautyAppraiseDialog().apply {
            comment = otherUid
            show(activity.supportFragmentManager, BeautyAppraiseDialog.TAG)
        }
    }

    override fun execute() {
        MainHandler.handler.postDelayed({
            showOtherUidDialog()
        }, 300L)
        finish()
    }
}
