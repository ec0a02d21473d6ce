/*
 * Shows or hides a banner for new messages from other chats. When the list is non-empty and the
 * banner is not yet visible, it slides the banner in. Three seconds later it narrows the banner by
 * the text width less 4dp and hides the text. Tapping the banner opens the last conversation in
 * the list. An empty list hides the banner.
 */
package com.obvovik.lanling.feature.chat.controller

import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.track.ClickTracker
import app.base.entity.Conversation
import app.util.CommonUtils
import com.obvovik.lanling.R
import com.obvovik.lanling.router.Router
import display.DisplayUtil

fun ChatViewController.showNewMessageBanner(newMessageList: List<Conversation?>) {
    val messageTipView = activity.findViewById<LinearLayout>(R.id.ll_new_message)
    if (newMessageList.isNotEmpty()) {
        messageTipView.apply {
            // This check keeps repeated calls from restarting the slide-in and shrink animations
            // or logging the popup event again. Later calls only rebind the click listener.
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
                animate()
                        .translationX(0F)
                        .setDuration(500)
                        .start()
                // after a while, shrink the banner until only the icon is left
                postDelayed({
                    // Widths are read when the delayed block runs, not when the banner first
                    // appears.
                    val width = messageTipView.width
                    val layoutParams = messageTipView.layoutParams
                    val tvWidth = activity.findViewById<TextView>(R.id.tv_new_message_display).width
                    val shrinkWidth =
                            tvWidth - DisplayUtil.dpToPx(4f)
                    // Example: a 300 px banner, a 200 px text and 4dp = 12 px give a shrinkWidth
                    // of 188, so the banner narrows from 300 to 112 px.
                    val shrinkAnimator = ValueAnimator.ofInt(0, shrinkWidth).setDuration(500)
                    shrinkAnimator.addUpdateListener { animation ->
                        val dy = animation.animatedValue as Int
                        layoutParams.width = width - dy
                        // The text is hidden only on the final frame, when the animated value
                        // equals shrinkWidth.
                        if (dy == shrinkWidth) {
                            activity.findViewById<TextView>(R.id.tv_new_message_display).visibility = View.INVISIBLE
                        }
                        messageTipView.layoutParams = layoutParams
                    }
                    shrinkAnimator.start()
                }, 3000)
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("one_click_jump_popup"))
            }
        }

        // The last entry decides the target. If it is null, any earlier click listener stays
        // bound.
        val conversation = newMessageList[newMessageList.lastIndex]
        if (conversation != null) {
            messageTipView.setOnClickListener {
                ClickTracker.track(it)
                Router.getInstance()
                        .openChat(
                                conversation.conversationType, conversation.chatToken,
                                "chat"
                        )
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("one_click_jump_click"))
            }
        }
    } else {
        messageTipView.visibility = View.GONE
    }
}
