/*
 * Routes a praise-guide push by its "from" field. Pushes from intimacy or gift receipt store the
 * mission id and source, then post an event to listeners. Any other source shows PraiseGuideDialog
 * directly.
 */
package app.push.task

import app.push.action.BaseJsonAction
import app.storage.MmkvStore
import com.obvovik.lanling.feature.mission.dialog.PraiseGuideDialog
import com.obvovik.lanling.feature.mission.dialog.PraiseGuidePushEvent
import `in`.srain.cube.request.JsonData

/**
 * 弹出Android好评引导Dialog
 */
class PraiseGuidePush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        val praiseGuidePushEvent = PraiseGuidePushEvent(jsonData)
        val from = praiseGuidePushEvent.from
        if (from == "intimacy" || from == "receiveGift") {
            // Both values are saved under fixed keys, so a later push of the same kind overwrites
            // them.
            MmkvStore.getDefaultKv().putString("praise_mission_id", praiseGuidePushEvent.missionId)
            MmkvStore.getDefaultKv().putString("praise_back_main_activity_key", praiseGuidePushEvent.from)
            praiseGuidePushEvent.post()
        } else {
            val praiseGuidePushMissionId = praiseGuidePushEvent.missionId
            PraiseGuideDialog.show(praiseGuidePushMissionId, praiseGuidePushEvent.from)
        }
        finish()
    }
}
