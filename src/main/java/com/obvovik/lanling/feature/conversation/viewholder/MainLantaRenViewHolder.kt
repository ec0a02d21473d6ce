/*
 * Builds and fills a conversation-list row from a ShortcutEntryItem. createView inflates the
 * layout, checks that five child views exist, wraps them in the binding and attaches a shared
 * click listener. showData either cycles through the item's messages on a three-second timer with
 * a slide animation, or shows the item's term with the badge visible, and binds the avatar in both
 * cases. The timer and animator are kept in fields so a later showData or stopMessageCycle can
 * cancel them. createView must run before showData, because the binding is only set there.
 */
package com.obvovik.lanling.feature.conversation.viewholder

import app.list.ViewHolderBase

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.github.florent37.viewanimator.ViewAnimator
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.GetRecommendRoomEvent
import com.obvovik.lanling.feature.room.data.GotoRecommendRoomHandler
import com.airbnb.lottie.LottieAnimationView
import app.databinding.AvatarEmojiBinding
import app.conversation.item.ShortcutEntryItem
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import app.request.EventRequestFactory
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class MainLantaRenViewHolder : ViewHolderBase() {

    /**
     * Assigned only in createView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AvatarEmojiBinding
    /**
     * Latest slide animation and the interval subscription, kept so rebinding can cancel them;
     * otherwise an old timer would keep writing an earlier item's messages into a reused row.
     */
    private var messageAnimator: ViewAnimator? = null
    private var messageTimer: Disposable? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val viewRoot = layoutInflater.inflate(R.layout.main_conversation_lantaren_item, parent, false)
        // Look up every view of the item, naming the first one the layout lacks.
        val badge: SimpleDraweeView? = viewRoot.findViewById(R.id.badge)
        // Every path that does not return assigns this exactly once, so the exception names the
        // first absent view in lookup order.
        val missingId: String
        if (badge != null) {
            val desc: EmojiTextView? = viewRoot.findViewById(R.id.desc)
            if (desc != null) {
                val icon: LottieAnimationView? = viewRoot.findViewById(R.id.icon)
                if (icon != null) {
                    val name: EmojiTextView? = viewRoot.findViewById(R.id.name)
                    if (name != null) {
                        val redPacket: ImageView? = viewRoot.findViewById(R.id.red_packet)
                        if (redPacket != null) {
                            // The cast throws ClassCastException if the layout root is not a
                            // ConstraintLayout.
                            binding = AvatarEmojiBinding(viewRoot as ConstraintLayout, badge, desc, icon, name, redPacket)
                            // The listener is one companion lambda shared by every row, so it
                            // keeps no per-row state and works only from the clicked view.
                            CommonUtils.setOnClickListener(binding.rootLayout, sOnItemClickListener)
                            return binding.rootLayout
                        }
                        missingId = "redPacket"
                    } else {
                        missingId = "name"
                    }
                } else {
                    missingId = "icon"
                }
            } else {
                missingId = "desc"
            }
        } else {
            missingId = "badge"
        }
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun showData(type: Int, itemData: Any?) {
        // Any item of another type throws ClassCastException here.
        itemData as ShortcutEntryItem

        binding.contentText.text = itemData.title

        if (!itemData.showRedPacket) {
            val messageList = itemData.messageList
            if (messageList.isEmpty()) {
                stopMessageCycle()
            } else {
                var index = 0
                // Dispose any running cycle before starting a new one, so at most one timer drives
                // this row.
                messageTimer?.dispose()
                // Every 3 seconds slide the current message out and the next one in.
                messageTimer = Observable.interval(0L, 3L, TimeUnit.SECONDS).compose(CommonUtils::applySchedulers).subscribe {
                    // index belongs to this subscription and restarts at 0 on each rebind; with
                    // three messages, ticks 0, 1, 2, 3 give positions 0, 1, 2, 0, and the zero
                    // initial delay makes the first tick immediate.
                    val position = index++ % messageList.size
                    // The text slides up 16dp over 300ms, then slides in from 16dp below over
                    // 300ms; the message is written in the onStop callback of the chain.
                    messageAnimator = ViewAnimator.animate(binding.nameText).property("translationY", 0f, CommonUtils.dpToPx(-16).toFloat()).duration(300).interpolator(AccelerateInterpolator()).thenAnimate(binding.nameText).property("translationY", CommonUtils.dpToPx(16).toFloat(), 0f).duration(300).interpolator(DecelerateInterpolator()).onStop {
                        setCurrentMessage(this@MainLantaRenViewHolder, messageList, position)
                    }.start()
                }
            }
            binding.nameText.setTextColor(Color.parseColor(""))
            // The badge is shown only on the red-packet branch.
            binding.badge.visibility = View.GONE
        } else {
            binding.nameText.setText(itemData.term)
            binding.nameText.setTextColor(Color.parseColor(""))
            // Stop the cycle so a pending tick cannot overwrite the term just set.
            stopMessageCycle()
            binding.badge.visibility = View.VISIBLE
        }

        // Runs on both branches, so the avatar is refreshed on every bind.
        AvatarBinder.bind(binding.avatar, EventRequestFactory.setImageParams(ImageRequestConfig.Builder(), itemData.corner, 40, 32))
    }

    /**
     * Can be called repeatedly; the null checks make a second call do nothing.
     */
    private fun stopMessageCycle() {
        messageTimer?.dispose()
        messageTimer = null
        messageAnimator?.cancel()
        messageAnimator = null
    }

    companion object {
        /**
         * resId comes from the modulo in showData, so it is always a valid index into the list.
         */
        private fun setCurrentMessage(holder: MainLantaRenViewHolder, messageList: List<String>, resId: Int) {
            holder.binding.nameText.text = messageList[resId]
        }

        /**
         * Acts only when findHostActivity returns non-null. It then enqueues a request to
         * GET_RECOMMEND_ROOM, tagged with entryFrom and from, whose reply is parsed as
         * GetRecommendRoomEvent and passed to GotoRecommendRoomHandler.
         */
        val sOnItemClickListener: (View) -> Unit = { view: View ->
            if (EventRequestFactory.findHostActivity(view, "") != null) {
                // A fresh tag per click, shared by the request and its handler so they refer to
                // the same call.
                val requestTag = Any()
                val request = JsonEventRequest(requestTag, GetRecommendRoomEvent::class.java)
                request.requestData.setRequestUrl(ApiUrls.GET_RECOMMEND_ROOM)
                request.requestData.addQueryData("entryFrom", "chatList")
                request.requestData.addQueryData("from", "home_messages")
                request.setRequestHandler(GotoRecommendRoomHandler(requestTag))
                request.enqueue()
            }
        }
    }
}
