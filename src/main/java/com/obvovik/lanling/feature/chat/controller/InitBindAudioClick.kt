/*
 * Toggles the voice-record bar from the audio button. A visible bar is hidden and the button is
 * deselected. Otherwise the bar is shown, the button is selected, and the bottom panel container
 * and keyboard are hidden.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout

import com.obvovik.lanling.R

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

internal class InitBindAudioClick(private val controller: ChatViewController) : Function1<View, Unit> {
    public override fun invoke(it: View) {
        val tvRecordAudio: TextView = controller.activity.findViewById<TextView>(R.id.tv_record_audio)
        // 0 is View.VISIBLE, so only a fully visible bar counts as open; INVISIBLE is handled the
        // same way as GONE.
        if (tvRecordAudio.getVisibility() == 0) {
            tvRecordAudio.setVisibility(View.GONE)
            controller.activity.findViewById<ImageButton>(R.id.audio).setSelected(false)
        } else {
            tvRecordAudio.setVisibility(View.VISIBLE)
            controller.activity.findViewById<ImageButton>(R.id.audio).setSelected(true)
            controller.isPanelVisible(null)
            // Hides the bottom emoji/more container and the soft keyboard in one call, after the
            // record bar is shown.
            KPSwitchConflictUtil.hidePanelAndKeyboard(controller.activity.findViewById<KPSwitchFSPanelLinearLayout>(R.id.chat_bottom_emoji_layout))
        }
    }
}
