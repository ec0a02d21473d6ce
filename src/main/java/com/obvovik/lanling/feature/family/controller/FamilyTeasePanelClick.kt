/*
 * Toggles the tease list in the bottom panel container. When the container is hidden, it selects
 * the tease list and opens the container. Otherwise it shows the list again if isPanelShowing
 * returns true for it, and hides all panels if not.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.obvovik.lanling.R
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

internal class FamilyTeasePanelClick(private val controller: FamilyViewController) :
	Function1<View, Unit> {
	override fun invoke(it: View) {
		if (controller.activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout).visibility != View.VISIBLE) {
			controller.showPanel(controller.activity.findViewById<RecyclerView>(R.id.chat_media_tease_layout))
			// The inner layout is chosen before the container opens.
			KPSwitchConflictUtil.showPanel(controller.activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout))
		} else {
			if(controller.isPanelShowing(controller.activity.findViewById<RecyclerView>(R.id.chat_media_tease_layout))) {
				controller.showPanel(controller.activity.findViewById<RecyclerView>(R.id.chat_media_tease_layout))
			}
			else
			controller.hidePanels()
		}
	}
}
