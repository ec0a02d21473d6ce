/*
 * Shows a non-cancelable rules dialog for voice matching on the current top activity. Confirming
 * it posts LorsaFenContinueMatchEvent.
 */
package com.obvovik.lanling.feature.alvorix.task2.mission

import android.content.Context
import androidx.annotation.Keep
import e.i0.app.init.ActivityHolder
import e.i0.d.j.k0.v.mission.data.MissionItemData
import app.dialog.builder.NormalDialogBuilder
import com.obvovik.lanling.event.lorsafen.LorsaFenContinueMatchEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

@Keep
class LorsaFenMission(context: Context, mission: MissionItemData) : BaseMission(context, mission) {
    override fun action() {
        super.action()
        // The top activity supplies the fragment manager. When it is null, no dialog appears,
        // although super.action() has already sent any daily request.
        var top = ActivityHolder.getInstance().activity
        if (top != null) {
            // Same flow as RallaLiaMission, but the primary button posts the voice-match
            // continue event.
            val builder = NormalDialogBuilder.create()
            builder.title = "语音速配使用规则"
            builder.content = "1.语音速配是星语社区善意交流的沟通工具，使用过程请保持自我保护意识<br/><br/>2.严谨涉黄、广告、谩骂、骚扰等行为，若遇不良体验请狠狠举报<br/><br/>3.语音过程中若系统识别到涉黄、涉政等违规行为，系统将采取阻断语音、禁封功能甚至封号措施"
            builder.primaryText = "我知道了"
            // Because the dialog is not cancelable, the continue event depends on the primary
            // button being pressed.
            builder.cancelable = false
            builder.contentGravity = 1
            builder.setButtonClickListener(RuleListener())
            builder.show(top.supportFragmentManager)

        }
    }

    internal class RuleListener : LanLingNormalDialog.DialogListenerAdapter() {
        override fun onPrimaryClick() {
            LorsaFenContinueMatchEvent().post()
        }

        /**
         * No secondary text is set on the builder, so this handler has nothing to do.
         */
        override fun onSecondaryClick() {
        }
    }
}
