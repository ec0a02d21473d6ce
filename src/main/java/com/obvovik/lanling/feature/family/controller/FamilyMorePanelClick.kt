/*
 * Toggles the more panel in the bottom container with the same visibility test as the emoji and
 * tease panel clicks. Afterwards it always hides the voice recording text and deselects the audio
 * button.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.google.android.flexbox.FlexboxLayout
import com.obvovik.lanling.R
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

internal class FamilyMorePanelClick(private val controller: FamilyViewController) :
	Function1<View, Unit> {
	override fun invoke(it: View) {
		// When the container is hidden, the more layout is selected first, then
		// KPSwitchConflictUtil opens the container.
		if (controller.activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout).visibility != View.VISIBLE) {
			controller.showPanel(controller.activity.findViewById<FlexboxLayout>(R.id.chat_more_dialog_layout))
			KPSwitchConflictUtil.showPanel(
				controller.activity.findViewById<KPSwitchPanelLinearLayout>(
					R.id.chat_bottom_emoji_layout
				)
			)
		} else {
			// When the container is open, a true result shows the more layout again and a false
			// result hides every panel.
			if (controller.isPanelShowing(controller.activity.findViewById<FlexboxLayout>(R.id.chat_more_dialog_layout))) {
				controller.showPanel(controller.activity.findViewById<FlexboxLayout>(R.id.chat_more_dialog_layout))
			} else
				controller.hidePanels()
		}

		//如果可见则隐藏语音录制文本
		controller.activity.findViewById<TextView>(R.id.tv_record_audio).visibility = View.GONE
		controller.activity.findViewById<ImageButton>(R.id.audio_family).isSelected = false;
	}
}
