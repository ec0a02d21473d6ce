/*
 * Fills UpgradeChestRuleDialog from a FamilyChestUpgradeRuleEvent on the main thread. It stores
 * the event on the dialog and shows each requirement as the current value over the next-level
 * target.
 */
package app.family.chest

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyChestUpgradeRuleEvent
import com.obvovik.lanling.feature.family.chest.UpgradeChestRuleDialog

import app.util.CommonUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpgradeChestRuleEventHandler(val dialog: UpgradeChestRuleDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventData: FamilyChestUpgradeRuleEvent) {
        dialog.upgradeRuleEvent = eventData
        dialog.viewBinding.upgradeTextTv.text = eventData.upgradeText

        // Each count is split into the current value with a slash and the target with its unit.
        // For example, 3 and 10 give "3/" and "10人" as the two span parts.
        dialog.viewBinding.speakCountTv.text =
            CommonUtils.buildColoredSpan(
                "${eventData.currentLevelInfo.speakCount}/",
                "${eventData.nextLevelInfo.speakCount}人"
            )

        dialog.viewBinding.messageCountTv.text =
            CommonUtils.buildColoredSpan(
                "${eventData.currentLevelInfo.messageCount}/",
                "${eventData.nextLevelInfo.messageCount}条"
            )

        dialog.viewBinding.prestigeTv.text =
            CommonUtils.buildColoredSpan(
                "${eventData.currentLevelInfo.familyPrestige}/",
                "${eventData.nextLevelInfo.familyPrestige}"
            )

        // Level 0 gets a low-activity warning. Any other level describes the next level's
        // consume-to-accumulate rate, followed by the current level's rate in parentheses.
        dialog.viewBinding.tipTv.text = if (eventData.currentLevelInfo.level == 0) {
            "当前活跃度过低，明日将无法开启小金库，快点喊人来家族玩吧！"
        } else {
            "满足条件后，明日可开启" +
                    eventData.nextLevelInfo.level + "级宝箱，每消费" +
                    eventData.nextLevelInfo.consumeCoin + "金币可积累" +
                    eventData.nextLevelInfo.receiveCoin + "金币" +
                    "（当前" + eventData.currentLevelInfo.level + "级，每消费" +
                    eventData.currentLevelInfo.consumeCoin + "金币可积累" +
                    eventData.currentLevelInfo.receiveCoin + "金币）"
        }
    }
}
