/*
 * Fills the charge-level screen from two events handled on the main thread: a fetched price list
 * and a single level change. The fetched list is stored on the activity. The first checkable
 * choice of each charge type is then shown, and the voice and video switches are set. A level
 * change updates the checkable state through ChargeLevelActivity.updateCheckable before showing
 * the new price.
 */
package app.charge.level

import androidx.appcompat.widget.SwitchCompat
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.charge.ChargeSetChargeLevelEvent
import com.obvovik.lanling.event.charge.GetChargeLevelEvent
import com.obvovik.lanling.feature.charge.activity.ChargeLevelActivity
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class ChargeLevelEventHandler(val activity: ChargeLevelActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetChargeLevelEvent) {
        // A reply to a request that this activity did not tag is ignored, so it cannot overwrite
        // this screen's prices.
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }
        val choices = event.model
        activity.priceLists = choices
        // first throws NoSuchElementException when no choice in a list is checkable, so each of
        // the three lists needs at least one checkable entry.
        val chatChargeChoice = choices.chatChoices.first { it.checkable }
        val voiceCallChargeChoice = choices.voiceChoices.first { it.checkable }
        val videoCallChargeChoice = choices.videoChoices.first { it.checkable }
        activity.setPriceText(chatChargeChoice, ChargeTypeEnum.CHAT)
        activity.setPriceText(voiceCallChargeChoice, ChargeTypeEnum.VOICE_CALL)
        activity.setPriceText(videoCallChargeChoice, ChargeTypeEnum.VIDEO_CALL)
        activity.findViewById<SwitchCompat>(R.id.voice_call_switch).isChecked = choices.voiceCallEnable
        activity.findViewById<SwitchCompat>(R.id.video_call_switch).isChecked = choices.videoCallEnable
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChargeSetChargeLevelEvent) {
        // The checkable state is updated first, then the chosen item's price is shown for its
        // charge type.
        ChargeLevelActivity.updateCheckable(activity, event.item, event.chargeType)
        activity.setPriceText(event.item, event.chargeType)
    }
}
