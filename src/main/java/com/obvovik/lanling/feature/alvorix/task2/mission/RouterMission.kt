/*
 * Handles items with type 0 by opening the item's url through LinkRouter, and shows a failure
 * toast when the url is null or empty.
 */
package com.obvovik.lanling.feature.alvorix.task2.mission

import android.content.Context
import androidx.annotation.Keep
import e.i0.d.j.k0.v.mission.data.MissionItemData
import app.router.LinkRouter
import com.blankj.utilcode.util.ToastUtils

@Keep
class RouterMission(context: Context, mission: MissionItemData) : BaseMission(context, mission) {
    override fun action() {
        super.action()
        if (mission.url.isNullOrEmpty()) {
            ToastUtils.showShort("跳转失败")
        } else LinkRouter.Navigator.open(context, mission.url)
    }
}
