/*
 * Handles a click on a mission row in the in-progress state by building a mission from the row's
 * context and data. It runs that mission's action if one was built, and always closes the task
 * panel afterwards.
 */
package com.obvovik.lanling.feature.alvorix.task2.viewholder

import e.i0.d.j.k0.v.mission.viewholder.MissionViewHolder
import android.view.View
import com.obvovik.lanling.event.task.Task2PanelDismissEvent
import e.i0.d.j.k0.v.mission.data.MissionItemData
import com.obvovik.lanling.feature.alvorix.task2.enums.MissionEnum

class MissionInProgressClick(private val holder: MissionViewHolder, private val itemData: MissionItemData): (View) -> Unit {
	override fun invoke(it: View) {
		val context = holder.mCurrentView.context
		MissionEnum.createMission(context, itemData)?.also {
			it.action()
		}

		Task2PanelDismissEvent().post()
	}
}
