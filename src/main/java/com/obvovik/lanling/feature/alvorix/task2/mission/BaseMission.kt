/*
 * Base for the mission handlers, holding the context and the item. Subclasses call super.action()
 * first and then perform their own step.
 */
package com.obvovik.lanling.feature.alvorix.task2.mission

import android.content.Context
import androidx.annotation.Keep
import e.i0.app.config.ApiUrls
import e.i0.d.j.k0.v.mission.data.MissionItemData
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest

@Keep
abstract class BaseMission(val context: Context, val mission: MissionItemData) {
     open fun action() {
        // Compares the item's periodType string, not the numeric MissionEnum value. The match is
        // exact and case-sensitive, so "Daily" sends nothing.
        if (mission.periodType.equals("daily")) {
            val missionRequest = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
            missionRequest.requestData.apply {
                setRequestUrl(ApiUrls.GET_WISH_REWARD)
                addQueryData("bizCode", "20003")
                addQueryData("value", mission.code)
            }
            missionRequest.enqueue()
        }
    }
}
