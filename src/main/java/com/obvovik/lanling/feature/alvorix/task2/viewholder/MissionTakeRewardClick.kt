/*
 * Sends a reward-claim request for one mission. The mission id is posted as "taskId" to the reward
 * endpoint, and the reply is delivered as a TakeRewardEvent.
 */
package com.obvovik.lanling.feature.alvorix.task2.viewholder

import android.view.View
import com.obvovik.base.net.request.JsonEventRequest
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.alvorix.TakeRewardEvent
import e.i0.d.j.k0.v.mission.data.MissionItemData

class MissionTakeRewardClick(private val itemData: MissionItemData): (View) -> Unit {
	override fun invoke(it: View) {
			// A new tag object is made on every click, so two claim requests never share a tag.
			val requestTag = Any()
			val taskId = itemData.missionId
			val request = JsonEventRequest(requestTag, TakeRewardEvent::class.java)
			val requestData = request.requestData
			requestData.setRequestUrl(ApiUrls.TAKE_TASK_REWARD)
			requestData.addPostData("taskId", taskId)
			request.enqueue()
		}

}
