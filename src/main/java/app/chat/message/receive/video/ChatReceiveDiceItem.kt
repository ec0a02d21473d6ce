/*
 * Chat row that plays a received dice roll as a Lottie animation, with the item's voiceUrl
 * choosing the asset file. On first display it marks the message as played in memory, in its
 * attributes, through ChatMessageHandler and in the local database. It then loops the animation up
 * to 90% progress and, after three seconds, snaps it to the final frame. Items already played show
 * the final frame at once. Detaching the row forces the final frame, stops repeating and cancels
 * any pending timer.
 */
package app.chat.message.receive.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.AppDatabase
import app.chat.listener2.ChatMessageHandler
import app.chat.message.item2.VoiceMessageItem
import app.util.CommonUtils
import executor.AsyncTaskRunner
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import app.chat.item.BaseChatItem

class ChatReceiveDiceItem : BaseChatItem() {
    lateinit var diceLottieView: LottieAnimationView

    @JvmField
    val tag = ChatReceiveDiceItem::class.java.simpleName

    @JvmField
    var timeoutDisposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.chat_message_receive_dice_item

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val itemView = super.createView(inflater, parent)
        // The id comes from the com.obvovik.lanling R class, not from this module's R.
        diceLottieView = itemView.findViewById(com.obvovik.lanling.R.id.dice_lottie_view)
        return itemView
    }

    override fun onViewDetachedFromWindow() {
        diceLottieView.setMaxProgress(1.0f)
        diceLottieView.progress = 1.0f
        diceLottieView.repeatMode
        diceLottieView.repeatCount = 0
        diceLottieView.clearAnimation()
        diceLottieView.removeAllAnimatorListeners()
        // Disposing here cancels the three-second reset if the row leaves the window before it
        // fires.
        timeoutDisposable?.dispose()
    }

    override fun showData(position: Int, data: Any) {
        val item = data as VoiceMessageItem
        super.bindItem(position, item)
        val voiceUrl = item.voiceUrl
        // For example, a voiceUrl of 3 loads airbnb_loader/toast_point_3.json from assets.
        val animPath = "airbnb_loader/toast_point_${voiceUrl}.json"

        diceLottieView.setAnimation(animPath)
        // isPlayed is set to true in the other branch, so binding the same item again lands here
        // and skips the roll.
        if (item.isPlayed) {
            diceLottieView.progress = 1.0f
        } else {
            diceLottieView.repeatCount = LottieDrawable.INFINITE
            item.isPlayed = true
            item.message.attributes.put("played", true)
            ChatMessageHandler.instance.dispatchMessageAsync(item.message)
            AsyncTaskRunner.execute { saveDiceAsync(item) }
            // With infinite repeat and the cap at 0.9, the first 90% of the animation loops until
            // resetDiceView raises the cap to 1 and jumps to the end.
            diceLottieView.setMaxProgress(0.9f)
            // Any earlier timer is disposed before the new one starts, so only the latest bind can
            // reset the view.
            timeoutDisposable?.dispose()
            timeoutDisposable = io.reactivex.Observable.timer(3, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(Consumer<Long> {
                resetDiceView(it)
            })
            diceLottieView.playAnimation()
        }
    }

    /**
     * 存入本机
     */
    private fun saveDiceAsync(voiceMessageItem: VoiceMessageItem) {
        CommonUtils.queryDbSafe { appDatabase -> saveDiceRecord(voiceMessageItem, appDatabase) }
    }

    private fun saveDiceRecord(voiceMessageItem: VoiceMessageItem, appDatabase: AppDatabase?) {
        // If the database or its conversation store is null, the insert is skipped without error.
        // Otherwise the message is converted to its entity form and inserted.
        appDatabase?.conversationStore()?.let { conversationDao ->
            val message = voiceMessageItem.message.toEntity()
            conversationDao.insert(message)
        }
    }

    private fun resetDiceView(tick: Long) {
        // Runs on the main thread because of observeOn. The tick value is not used.
        diceLottieView.repeatCount = 0
        diceLottieView.setMaxProgress(1.0f)
        diceLottieView.progress = 1.0f
        diceLottieView.clearAnimation()
    }

}
