/*
 * Shows a reward pop-up for a push payload. execute takes the current activity from
 * ActivityHolder. Only if it exists and is neither finishing nor destroyed does it schedule
 * showPrizePopDialog 300 ms later on the main handler. That method puts the rewardDesc string into
 * the dialog's pointsText and shows the dialog through the activity's support fragment manager.
 */
package app.push.task

import androidx.fragment.app.FragmentManager
import e.i0.app.init.ActivityHolder
import app.push.action.BaseJsonAction
import com.obvovik.lanling.feature.alvorix.task2.FemaleSysHighQualityPushPrizePopDialog
import androidx.fragment.app.FragmentActivity
import `in`.srain.cube.request.JsonData
import executor.MainHandler

class PrizePopTask(val jsonData: JsonData) : BaseJsonAction(jsonData) {
      companion object {

        private fun showPrizePopDialog(task: PrizePopTask, activity: FragmentActivity) {
            val rewardDesc = task.data.optString("rewardDesc")
            val fm: FragmentManager = activity.supportFragmentManager
            val dlg = FemaleSysHighQualityPushPrizePopDialog()
            dlg.pointsText = rewardDesc
            // The dialog is added under this fixed tag, so the fragment manager can look it up by
            // that name.
            dlg.show(fm, "FemaleSysHighQualityPushPrizePopDialog")
        }
    }

    override fun execute() {
        val activity: FragmentActivity? = ActivityHolder.getInstance().activity
        // The dialog is only shown on a live activity; the task finishes right away either way
        if ((activity != null) && !activity.isFinishing && !activity.isDestroyed) {
            MainHandler.handler.postDelayed(Runnable {
                showPrizePopDialog(this@PrizePopTask, activity)
            }, 300)
        }
        finish()
    }


}
