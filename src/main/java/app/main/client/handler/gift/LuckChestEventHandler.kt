package app.main.client.handler.gift

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.gift.LuckGiftListEvent
import com.obvovik.lanling.feature.gift.GiftListProbabilityFormulaDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Shows the chest's gift list in the probability dialog once the dialog's request answers. */
class LuckChestEventHandler(private val dialog: GiftListProbabilityFormulaDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LuckGiftListEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag) || event.isFailed) {
            return
        }
        dialog.adapter.setList(event.giftlist)
    }
}
