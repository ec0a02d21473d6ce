/*
 * Handles the reply to a receive-airdrop request. If the gift was already grabbed it opens the
 * receive-detail screen; otherwise it shows the gift dialog on the current activity. It then marks
 * the linked chat message as opened, and it ignores request failures.
 */
package app.family.airdrop.callback

import android.content.Intent
import e.i0.app.init.ActivityHolder
import chat.paging.MessageListCache
import app.gift.dialog.GiftAirdropDialog
import app.input.state.ChatMessage
import com.obvovik.lanling.event.gift.ReceiveAirdropGiftEvent
import com.obvovik.lanling.feature.family.activity.AirdropReceiveDetailActivity
import `in`.srain.cube.request.FailData
import lib.base.core.request.RequestFinishCallback
import executor.AsyncTaskRunner

class ReceiveAirdropGiftCallback(
    private val airdropId: String,
    private val messageCard: ChatMessage?
) : RequestFinishCallback {

    override fun onRequestFinish(data: Any) {
        val airdropEvent = data as ReceiveAirdropGiftEvent
        val activity = ActivityHolder.getInstance().activity
        // Nothing happens when there is no live activity or the reply reports failure, and in that
        // case the message card is also left unchanged.
        if (activity != null && !activity.isDestroyed && !airdropEvent.isFailed) {
            if (airdropEvent.hasBeenGrabbed) { //已经抢过了
                val intent = Intent(activity, AirdropReceiveDetailActivity::class.java)
                intent.putExtra("AirdropId", airdropId)
                activity.startActivity(intent)
            } else {
                GiftAirdropDialog().apply {
                    this.airdropEvent = airdropEvent
                }.show(activity.supportFragmentManager, "CallGiftAirdropDialog")
            }

            //更新气泡红包箱打开状态的显示
            if (messageCard != null) {
                messageCard.attributes.optJson("gift_airdrop")?.put("isOpen", true)
                // Deletion is handed to AsyncTaskRunner while the update runs right away on this
                // thread, so this code does not fix which of the two reaches the cache first.
                AsyncTaskRunner.execute {
                    MessageListCache.deleteMessage(messageCard)
                }
                MessageListCache.updateMessage(messageCard)
            }
        }
    }

    override fun onRequestFail(data: FailData?) {
    }
}
