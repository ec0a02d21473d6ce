/*
 * Shows a sent dice roll as a Lottie animation loaded from an asset path built from the item's url
 * field. An unplayed item loops, is marked played in memory and in its message extras, and its
 * message is dispatched. A 3-second RxJava timer on the main thread then stops the loop and jumps
 * to the last frame. A played item goes straight to the last frame. The timer's Disposable is kept
 * in timerDisposable so that a rebind or a detach can cancel a pending stop.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as AppR
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.chat.item.BaseSendChatItem
import chat.message.item.ChatMessageVoiceItem
import app.chat.listener2.ChatMessageHandler
import java.util.concurrent.TimeUnit

class ChatSendDiceHolder : BaseSendChatItem() {

    private lateinit var diceLottieView: LottieAnimationView

    private var timerDisposable: Disposable? = null
    private val TAG = ChatSendDiceHolder::class.java.simpleName
    override fun getLayoutId(): Int = R.layout.chat_message_send_dice_item

    override fun createView(layoutInflater: LayoutInflater, container: ViewGroup): View {
        val view = super.createView(layoutInflater, container)
        diceLottieView = view.findViewById(AppR.id.dice_lottie_view)
        return view
    }

    override fun onViewAttackedFromWindow() {
        super.onViewAttackedFromWindow()
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        // On detach the view is forced to its final frame with no repeats and no listeners, and
        // the pending timer is disposed. This way a recycled row does not go on looping.
        diceLottieView.setMaxProgress(1f)
        diceLottieView.progress = 1f
        // Only reads the repeat mode; the value is not used
        diceLottieView.repeatMode
        diceLottieView.repeatCount = 0
        diceLottieView.clearAnimation()
        diceLottieView.removeAllAnimatorListeners()
        timerDisposable?.dispose()
    }

    override fun showData(position: Int, data: Any?) {
        val messageItem = data as ChatMessageVoiceItem
        super.bindItem(position, messageItem)
        val result = messageItem.url
        // A url value of 4, for example, loads airbnb_loader/toast_point_4.json from the assets.
        val name = "airbnb_loader/toast_point_$result.json"
        diceLottieView.setAnimation(name)

        val isPlayed = messageItem.isPlayed
        if (isPlayed) {
            diceLottieView.setProgress(1f);
        } else {
            diceLottieView.setRepeatCount(LottieDrawable.INFINITE)
            messageItem.isPlayed = true
            // The played flag is written to the message extras before the message is dispatched,
            // so the stored message also records that the roll was shown.
            messageItem.message.extra["played"] = true
            ChatMessageHandler.instance.dispatchMessageAsync(messageItem.message)
            // A cap of 0.9 keeps the loop short of the final frame. The timer lifts the cap back
            // to 1 when it ends the loop.
            diceLottieView.setMaxProgress(0.9f)
            timerDisposable?.dispose()
            timerDisposable = Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { time: Long? ->
                diceLottieView.setRepeatCount(0)
                diceLottieView.setMaxProgress(1f)
                diceLottieView.setProgress(1f)
                diceLottieView.clearAnimation()
            }
            diceLottieView.playAnimation()
        }
    }
}
