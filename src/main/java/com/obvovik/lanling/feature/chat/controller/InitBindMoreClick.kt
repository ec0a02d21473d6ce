/*
 * More button handler that switches the shared bottom container to the more-options grid. It uses
 * the same three-way visibility check as the emoji button and then calls updateKeyboard(false).
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout

import com.google.android.flexbox.FlexboxLayout
import com.obvovik.lanling.R

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

internal class InitBindMoreClick(private val controller: ChatViewController) : Function1<View, Unit> {
    public override fun invoke(it: View) {
        if (controller.activity.findViewById<KPSwitchFSPanelLinearLayout>(R.id.chat_bottom_emoji_layout).getVisibility() != 0) {
            controller.showPanel(controller.activity.findViewById<FlexboxLayout>(R.id.chat_more_dialog_layout))
            KPSwitchConflictUtil.showPanel(controller.activity.findViewById<KPSwitchFSPanelLinearLayout>(R.id.chat_bottom_emoji_layout))
        } else if (controller.isPanelVisible(controller.activity.findViewById<FlexboxLayout>(R.id.chat_more_dialog_layout))) {
            controller.showPanel(controller.activity.findViewById<FlexboxLayout>(R.id.chat_more_dialog_layout))
        } else {
            controller.hideAllPanels()
        }
        // Runs after every branch, once the panel state has changed.
        controller.updateKeyboard(false)
    }
}
