/*
 * Toggles the voice recording prompt and keeps the audio button's selected state in step with the
 * prompt's visibility.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.obvovik.lanling.R
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

internal class FamilyRecordAudioToggleClick(private val controller: FamilyViewController) :
	Function1<View, Unit> {
	override fun invoke(it: View) {
		// 音频监听
		val recordAudioView = controller.activity.findViewById<TextView>(R.id.tv_record_audio)
		if (recordAudioView.visibility == View.VISIBLE) {
			//如果可见则隐藏语音录制文本
			recordAudioView.visibility = View.GONE
			controller.activity.findViewById<ImageButton>(R.id.audio_family).isSelected = false;
		} else {
			//如果隐藏则显示语音录制文本
			recordAudioView.visibility = View.VISIBLE
			controller.activity.findViewById<ImageButton>(R.id.audio_family).isSelected = true;
			// The return value is unused here.
			controller.isPanelShowing(null)
			// Showing the prompt also closes the bottom panel container and the keyboard, while
			// hiding the prompt leaves them as they are.
			KPSwitchConflictUtil.hidePanelAndKeyboard(
				controller.activity.findViewById<KPSwitchPanelLinearLayout>(
					R.id.chat_bottom_emoji_layout
				)
			)
		}
	}
}
