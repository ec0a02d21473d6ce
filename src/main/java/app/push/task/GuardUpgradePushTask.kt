/*
 * Pulls the "guard" object out of the push when the task is built, posts it as a
 * GuardNearlyUpgradeEvent, then completes the action.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.guard.GuardNearlyUpgradeEvent
import `in`.srain.cube.request.JsonData

class GuardUpgradePushTask(jsonData: JsonData) : BaseJsonAction(jsonData) {
    val upgradeInfo: JsonData = jsonData.optJson("guard")

    override fun execute() {
        GuardNearlyUpgradeEvent(upgradeInfo).post()
        complete()
    }
}
