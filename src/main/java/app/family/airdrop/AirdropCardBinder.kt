/*
 * Shows a floating airdrop card and a family-key card over a chat list. Each card is driven by its
 * own RxJava interval timer, delivered on the main thread. bind uses the event's airdrop count and
 * family-key flag to decide which card is visible, starts the timers, and wires the airdrop card's
 * click to onAirdropClick. A click sends a receive-gift request whose callback gets the airdrop id
 * and the matching chat message found by findMessageCard. The two Disposable fields are the only
 * state this binder keeps between bind calls.
 */
package app.family.airdrop

import app.track.ClickTracker
import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.main.feature.chat.adapter.ChatMessageAdapter as ChatRecyclerViewDiffAdapter
import app.chat.message.item2.AirdropMessageItem
import e.i0.app.config.ApiUrls
import app.family.airdrop.callback.ReceiveAirdropGiftCallback
import app.input.state.ChatMessage
import app.moment.photo.CollectionUtils
import app.request.EventRequestFactory
import chat.message.item.ChatMessageAirdropItem
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.gift.AvailableAirdropGiftEvent
import com.obvovik.lanling.event.gift.ReceiveAirdropGiftEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import com.weldeto.haitangjiaoyou.R as AppR
import app.util.CommonUtils.showView
import app.util.CommonUtils.hideView

class AirdropCardBinder {

    var airdropDisposable: Disposable? = null //领取口令红包的倒计时
    var familyKeyDisposable: Disposable? = null //口令红包三分钟的倒计时

    @SuppressLint("CheckResult")
    fun bind(data: AvailableAirdropGiftEvent, airdropView: View, familyKeyView: View, messageList: RecyclerView) {

        // Because of the null check, the three-minute timer starts at most once per binder: when
        // it finishes it is disposed but the field is not reset, so later binds skip this block.
        if (data.showFamilyKey && familyKeyDisposable == null) { //三分钟的倒计时
            var currentTime = 180000L //毫秒
            familyKeyDisposable?.dispose()
            // With zero initial delay the first tick fires at once, so the display starts at 179
            // seconds, and the 180th tick reaches 0.
            familyKeyDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    currentTime -= 1000

                    //倒计时完成，则销毁
                    if (currentTime == 0L) {
                        val request = JsonEventRequest(EventRequestFactory.createTag("90001", ""), NoReceiverJsonEvent::class.java)
                        EventRequestFactory.enqueue(request.requestData, ApiUrls.FAMILY_KEY_EXPIRED, "", "", request)
                        familyKeyView.visibility = View.GONE
                        familyKeyDisposable?.dispose()
                    }
                    familyKeyView.findViewById<TextView>(R.id.tvFamilyKeyCountDown).text =
                        CollectionUtils.formatCountdown(currentTime / 1000) + ""
                }
        }

        // With no airdrops left, the family-key card shows only while its timer is still running,
        // not after it has finished or if it never started.
        if (data.airdropNum <= 0) {
            airdropView.visibility = View.GONE


            if (data.showFamilyKey && familyKeyDisposable != null && familyKeyDisposable?.isDisposed == false) {
                familyKeyView.visibility = View.VISIBLE
            } else {
                familyKeyView.visibility = View.GONE
            }

        } else { //可以抢票口令红包

            airdropView.visibility = View.VISIBLE
            // The airdrop card takes priority here, and the family-key timer keeps ticking while
            // its card is hidden.
            familyKeyView.visibility = View.GONE

            if (data.airdropNum > 1) { // 多于一个红包时显示数量
                // For example, airdropNum 3 shows the badge with "3", while 1 hides the badge.
                airdropView.findViewById<TextView>(R.id.airdropNum).showView()
                airdropView.findViewById<TextView>(R.id.airdropNum).text = data.airdropNum.toString()
            } else {
                airdropView.findViewById<TextView>(R.id.airdropNum).hideView()
            }

            // Any timer from an earlier bind is stopped first, so rebinding never leaves two
            // timers writing to the same views.
            airdropDisposable?.dispose()

            // If the airdrop has already expired, the can-open state is shown once and no timer is
            // started.
            if (data.countDown.isExpiredByServers) {
                airdropView.findViewById<ImageView>(R.id.tvAirdropCountDownBg).setImageResource(AppR.drawable.ic_airdrop_can_open_bg)
                airdropView.findViewById<TextView>(R.id.tvAirdropCountDown).text = ""
                airdropView.findViewById<ImageView>(R.id.icAirdropIcon).setImageResource(AppR.drawable.ic_airdrop_robbed_icon)
            } else {
                // Each second, updateCountDown re-reads event.countDown, so once the server
                // countdown expires the card switches to the can-open images; the timer itself
                // runs until the next bind disposes it.
                airdropDisposable =
                    Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            updateCountDown(data, airdropView, it)
                        }
            }

            // The listener is replaced on every bind that has airdrops, so a click always uses the
            // event from the latest such bind.
            airdropView.setOnClickListener {
                onAirdropClick(it, messageList, data)
            }
        }
    }

    /**
     * Looks up the chat message for this airdrop before sending the request, so the callback can
     * mark that message opened; the card is null when the list holds no matching item.
     */
    private fun onAirdropClick(it: View, messageList: RecyclerView, event: AvailableAirdropGiftEvent) {
        ClickTracker.trackClick(it)
        val airdropId = event.airdropSummonId
        val messageCard = findMessageCard(messageList, airdropId)

        val request = JsonEventRequest(Any(), ReceiveAirdropGiftEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.RECEIVE_AIRDROP_GIFT)
        requestData.addQueryData("airdropSummonId", airdropId)
        requestData.addQueryData("from", "Floating_card")
        request.setRequestFinishHandler(
            ReceiveAirdropGiftCallback(
                airdropId,
                messageCard
            )
        )
        request.enqueue()
    }

    //查找空投对应的消息卡片
    fun findMessageCard(messageList: RecyclerView, airdropId: String): ChatMessage? {
        // Returns the message of the first item, of either airdrop item type, whose airdropId
        // matches. If the adapter is not a ChatRecyclerViewDiffAdapter, the list counts as empty
        // and null is returned.
        for (messageItem in (messageList.adapter as? ChatRecyclerViewDiffAdapter)?.data.orEmpty()) {
            if (messageItem is ChatMessageAirdropItem && airdropId == messageItem.airdropId) {
                return messageItem.message
            }

            if (messageItem is AirdropMessageItem && airdropId == messageItem.airdropId) {
                return messageItem.message
            }
        }
        return null
    }

    companion object {

        /**
         * On each tick, chooses between the can-open images with blank text and the counting
         * images with the server countdown text, based on isExpiredByServers at that moment.
         */
        private fun updateCountDown(event: AvailableAirdropGiftEvent, llAirdrop: View, it: Long) {
            if (event.countDown.isExpiredByServers) {
                llAirdrop.findViewById<ImageView>(R.id.tvAirdropCountDownBg).setImageResource(AppR.drawable.ic_airdrop_can_open_bg)
                llAirdrop.findViewById<TextView>(R.id.tvAirdropCountDown).text = ""
                llAirdrop.findViewById<ImageView>(R.id.icAirdropIcon).setImageResource(AppR.drawable.ic_airdrop_robbed_icon)
            } else {
                llAirdrop.findViewById<ImageView>(R.id.tvAirdropCountDownBg).setImageResource(AppR.drawable.ic_airdrop_countdown_bg)
                llAirdrop.findViewById<TextView>(R.id.tvAirdropCountDown).text =
                    event.countDown.digitalCountDownShortTextByServers
                llAirdrop.findViewById<ImageView>(R.id.icAirdropIcon).setImageResource(AppR.drawable.ic_airdrop_unrobbed_icon)
            }
        }
    }
}
