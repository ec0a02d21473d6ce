/*
 * Handles EventBus results on the main thread for a GiftAirdropFragment host. Any event whose
 * request tag differs from host.requestTag is dropped. A list result replaces the host adapter's
 * data and highlights the first entry. A call result either opens a coin-shortage dialog or sends
 * an airdrop chat message and then closes the host.
 */
package app.gift.dialog

import app.chat.send.ImMessageBuilder
import app.im.log.ChatToken
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.gift.CallGiftAirdropEvent
import com.obvovik.lanling.event.gift.GiftAirdropListEvent
import family.redpacket.ui.RedPacketCoinNotEnoughDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GiftAirdropEventHandler(private val host: GiftAirdropFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftAirdropListEvent) {
        if (event.isNotFromThisRequestTag(host.requestTag)) {
            return
        }
        // An empty list leaves the adapter's current data untouched.
        if (event.list.isEmpty()) {
            return
        }

        // Only the first item is marked; the other items keep the highlighted value they arrived
        // with.
        event.list?.first()?.apply {
            highlighted = true
        }

        host.adapter.data = event.list
        host.adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CallGiftAirdropEvent) {
        if (event.isNotFromThisRequestTag(host.requestTag)) {
            return
        }

        // For this code the coin-not-enough dialog is shown with the balance JSON, and the host
        // stays open.
        if (event.airdropRechargeCode == "700012") {
            RedPacketCoinNotEnoughDialog.show(host.parentFragmentManager, event.userBalanceJson)
            return
        }

        // 发送消息
        event.airdropProductJson.put("isOpen", false)
        // The product JSON has just been flagged isOpen false, so the message sent to this chat
        // carries an unopened airdrop.
        ImMessageBuilder.create(ChatToken.forChatId(event.chatId), "family")
                .setType(10115)
                .setAirdropJson(event.airdropProductJson)
                .sendLocalFiles()

        // 关闭对话框
        host.dismissAllowingStateLoss()
    }

}
