/*
 * Shows one chat-room row in the conversation list: its name, avatar and a rotating preview of the
 * room's messages. showData starts an Rx interval that fires at once and then every 3 seconds.
 * Each tick runs rotateMessage, whose slide animation writes the next message through showMessage
 * when it stops. The timer and the animation are held in disposable and animator, and release
 * clears both whenever the row is rebound, emptied or detached. A click reads back the item that
 * showData tagged onto the view and opens that room.
 */
package com.obvovik.lanling.feature.conversation.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import app.util.CommonUtils
import com.obvovik.lanling.util.extension.dpToPxFloat
import e.i0.app.init.ActivityHolder
import app.conversation.item.ChatRoomItem
import app.core.main.databinding.MainConversationChatroomItemBinding
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import com.github.florent37.viewanimator.ViewAnimator
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.router.Router
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import lib.ui.kit.util.time.DisplayFormat
import app.list.DataRowHolder as BaseViewHolder
import java.util.Date
import java.util.concurrent.TimeUnit

class MainChatRoomViewHolder : BaseViewHolder<ChatRoomItem>() {

    companion object {
        /**
         * Shared by all rows. The item comes from the view tag, so the listener only finds a room
         * after showData has tagged the view, and it does nothing when no activity is current.
         */
        val sOnItemClickListener: (View) -> Unit = { v: View ->
            val data = CommonUtils.getTagCached<ChatRoomItem>(v)
            val activity = ActivityHolder.getInstance().activity
            if (data != null && activity != null) {
                Router.getInstance().openChatRoom(activity, data.chatRoomId, "conversation_list")
            }
        }

        // Slides the current message up and out, then slides the next one in.
        private fun rotateMessage(holder: MainChatRoomViewHolder, messageList: List<String>, nextIndex: Ref.IntRef, tick: Long?) {
            // Picks the message index and advances the counter, wrapping by list size; with three
            // messages, successive ticks show 0, 1, 2, 0 and so on.
            val position = nextIndex.element++ % messageList.size
            // cancel() also ends in onStop, so the message is written only while this tick's timer
            // is still the holder's.
            val timer = holder.disposable
            // Moves the text 16dp up over 300 ms, then brings it back from 16dp below to rest over
            // another 300 ms, so each rotation uses about 600 ms of the 3-second period.
            holder.animator = ViewAnimator.animate(holder.viewBinding.desc)
                    .property("translationY", 0f, (-16).dpToPxFloat())
                    .duration(300)
                    .interpolator(AccelerateInterpolator())
                    .thenAnimate(holder.viewBinding.desc)
                    .property("translationY", 16.dpToPxFloat(), 0f)
                    .duration(300)
                    .interpolator(DecelerateInterpolator())
                    .onStop { if (holder.disposable === timer) showMessage(holder, messageList, position) }
                    .start()
        }

        private fun showMessage(holder: MainChatRoomViewHolder, messageList: List<String>, position: Int) {
            // The time shown is the clock at the moment the message is displayed, not a time taken
            // from the item.
            holder.viewBinding.timeDesc.text = DisplayFormat.hourMinuteFormat.format(Date())
            holder.viewBinding.desc.text = messageList[position]
        }
    }

    private var animator: ViewAnimator? = null

    private lateinit var viewBinding: MainConversationChatroomItemBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.main_conversation_chatroom_item, parent, false)
        viewBinding = MainConversationChatroomItemBinding.bind(view)
        CommonUtils.setOnClickListener(viewBinding.root, sOnItemClickListener)
        return viewBinding.root
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        release()
    }

    override fun showData(position: Int, itemData: ChatRoomItem) {
        viewBinding.name.text = itemData.name
        AvatarBinder.bind(viewBinding.icon, ImageRequestConfig.newBuilder().setUrl(itemData.icon).setLabel(R.drawable.main_conversation_chatroom_default_icon).setWidthDP(56).setHeightDP(56).build())
        val messageList = itemData.messageList
        if (messageList.isEmpty()) {
            release()
            viewBinding.desc.text = ""
            viewBinding.timeDesc.text = ""
        } else {
            var nextIndex = Ref.IntRef().apply {
                element = 0
            }
            // Stops the old timer and animation first. Otherwise two timers would rotate, one of them over
            // the previous item's list.
            release()
            // nextIndex is created on each bind, so a rebind restarts from the first message; the
            // interval's first emission comes with zero delay.
            disposable = Observable.interval(0, 3, TimeUnit.SECONDS).compose(CommonUtils::applySchedulers).subscribe { rotateMessage(this, messageList, nextIndex, it) }
        }

        CommonUtils.setViewTagSimple(mCurrentView, itemData)
    }

    private var disposable: Disposable? = null

    /**
     * Can be called any number of times; when nothing is running it just leaves both fields null.
     */
    fun release() {
        disposable?.dispose()
        disposable = null
        animator?.let {
            it.cancel()
        }
        animator = null
    }
}
