/*
 * Enters the voice room named by the item's relationId, passing "mission" as the source along with
 * the code. If relationId is null or empty, it shows a toast instead.
 */
package com.obvovik.lanling.feature.alvorix.task2.mission

import android.content.Context
import androidx.annotation.Keep
import e.i0.d.j.k0.v.mission.data.MissionItemData
import app.room.enter.RoomEntryChecker
import com.blankj.utilcode.util.ToastUtils

@Keep
class LantaRenMission(context: Context, mission: MissionItemData) : BaseMission(context, mission) {
    override fun action() {
        super.action()
        if (mission.relationId.isNullOrEmpty()) {
            ToastUtils.showShort("没有聊天室可进入")
            return
        } else {
            RoomEntryChecker.getInRoomCheck(Any(),
                    mission.relationId, "mission", code = mission.code)
        }
    }
}
