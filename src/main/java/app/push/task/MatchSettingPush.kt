/*
 * Finishes, then posts only the nested "matchSetting" object in an EntrySettingEvent with a
 * placeholder sender.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.main.EntrySettingEvent
import `in`.srain.cube.request.JsonData

class MatchSettingPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        finish()
        EntrySettingEvent(Any(), jsonData.optJson("matchSetting")).post()
    }
}
