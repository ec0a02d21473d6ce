/*
 * Closes the gift-wall dialog on the main thread when a GiveGiftWallAndSendMessageEvent arrives
 * that isn't marked failed. A failed event leaves the dialog open.
 */
package app.gift.wall.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.gift.GiveGiftWallAndSendMessageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GiftWallEventHandler(private val dialog: GiftWallDialog) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiveGiftWallAndSendMessageEvent) {
        if (event.isFailed) return

        dialog.dismiss()
    }
}
