/*
 * Shows a new-user dialog chosen by the push's popUps value once the current activity is resumed;
 * any other value, or no activity, shows nothing, and the action finishes immediately.
 */
package com.obvovik.lanling.feature.serverpush.event

import androidx.lifecycle.lifecycleScope
import e.i0.app.init.ActivityHolder
import app.push.action.BaseJsonAction
import app.newuser.dialog.NewUserTaskDialog
import app.newuser.dialog.NewUserWithdrawalTaskDialog
import `in`.srain.cube.request.JsonData

class NewUserTaskPopPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun takeAction() {
        val popUps = jsonData.optString("popUps")
        val currentActivity = ActivityHolder.getInstance().activity
        if (currentActivity != null) {
            currentActivity.lifecycleScope.launchWhenResumed { //在Activity的生命周期作用域内显示
                currentActivity.supportFragmentManager
                // Only the exact strings "new_girl_mission" and "withdrawal_progress" pick a
                // dialog.
                if (popUps == "new_girl_mission") {
                    NewUserTaskDialog.show()
                }else if(popUps == "withdrawal_progress"){
                    NewUserWithdrawalTaskDialog.show()
                }
            }
        }
        finish()
    }
}
