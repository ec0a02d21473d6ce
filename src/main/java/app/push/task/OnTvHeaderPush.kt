/*
 * Extracts the "onTvInfo" object from the push JSON and posts it as an OnTVHeaderInsertEvent, then
 * finishes.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.ontv.OnTVHeaderInsertEvent
import `in`.srain.cube.request.JsonData

class OnTvHeaderPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        val tvInfo = jsonData.optJson("onTvInfo")
        OnTVHeaderInsertEvent(tvInfo).post()
        finish()
    }
}
