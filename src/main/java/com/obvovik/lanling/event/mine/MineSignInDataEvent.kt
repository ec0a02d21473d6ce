/*
 * Parses the check-in section of the mine page: the streak days, the reminder switch, the popup
 * info and the list of task bars.
 */
package com.obvovik.lanling.event.mine

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.checkin.datamodel.CheckInInfo
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData

class MineSignInDataEvent (requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    companion object{
        const val TYPE_CHECK_IN="check_in"
        const val TYPE_GODDESS_MISSION="goddess_mission"
    }

    //签到天数
    val continuousCheckInDays: String = jsonData.optString("continuousCheckInDays")
    //提醒开关
    val checkInReminderSwitch: Boolean = jsonData.optBoolean("checkInReminderSwitch")
    //签到弹窗信息
    val checkInPopupInfo: CheckInInfo =  CheckInInfo(jsonData.optJson("checkInPopupInfo"))
    //签到任务列表
    val checkInfoBarList =
        CommonUtils.mapList<CheckInfoBarItem>(jsonData.optJson("checkInfoBarList")) { CheckInfoBarItem(it) }
}
