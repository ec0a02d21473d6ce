/*
 * Reads the integer "coin" field from the push JSON and posts it to listeners in a
 * FamilyChestUpdateEvent.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.family.FamilyChestUpdateEvent
import `in`.srain.cube.request.JsonData

/**
 * 推送宝箱最新数量
 */
class FamilyChestPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        val coin = jsonData.optInt("coin")
        FamilyChestUpdateEvent(coin).post()
    }
}
