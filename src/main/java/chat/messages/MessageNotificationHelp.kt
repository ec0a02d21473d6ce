/*
 * Removes an in-app message notification tracked through weak references to its container and
 * view, and handles taps on it. On a tap it removes the view, opens the chat for the event and
 * records the click with the event's intimacy value. When hideRunnable runs on the main-thread
 * handler, it plays the exit animation on the referenced view, and the listener removes the view
 * when the animation ends. getIntimacyTotal reads a conversation's intimacy total from its JSON.
 */
package chat.messages

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.chat.ShowMessageNotificationEvent
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import com.obvovik.lanling.router.Router
import app.base.entity.Conversation
import e.i0.app.init.ActivityHolder
import app.im.conversation.ConversationLastMessageMapper
import app.track.ClickTracker
import java.lang.ref.WeakReference
import display.AnalyticsManager

object MessageNotificationHelp {

    var frameLayoutRef: WeakReference<FrameLayout?>? = null
    var viewRef: WeakReference<View?>? = null
    var helper: ConversationLastMessageMapper? = null
    /**
     * Public so callers can schedule or cancel hideRunnable on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())
    val hideRunnable = MessageNotificationHider()

    fun removeViewSafely(view: View?) {
        if (view == null) {
            return
        }
        if (view.parent == null) {
            return
        }
        Log.w("BuglyLogUtil", "class: MessageNotificationHelp  ,key: NullPointerException  ,line: 98")
        view.parent?.let {
            if (it is ViewGroup) {
                it.post {
                    it.removeView(view)
                }
            }
        }
    }

    fun getIntimacyTotal(it: Conversation): Double {
        // Reads the nested singleChatInfo.intimacy object from the conversation JSON and returns
        // its totalNum.
        val intimacy = Intimacy(it.json.optJson("singleChatInfo").optJson("intimacy"))
        return intimacy.totalNum
    }

    fun onNotificationClick(event: ShowMessageNotificationEvent, view: View) {
        ClickTracker.trackClick(view)
        // Re-fetches the container from the current activity if the weak reference was cleared.
        if (frameLayoutRef?.get() == null) {
            frameLayoutRef = WeakReference(getContentLayout(ActivityHolder.getInstance().activity))
        }
        removeViewSafely(viewRef?.get())
        Router.getInstance().openChat("", event.chatId, "chat")
        val intimacy = event.intimacy
        val bundle = Bundle()
        // Sent as current_intimacy, taken from the event rather than from a conversation.
        bundle.putDouble("current_intimacy", intimacy)
        // flush sends the click event immediately.
        AnalyticsManager.getInstance().tracker?.let { it.track("click_inner_push", bundle) }
        AnalyticsManager.getInstance().flush()
    }
    class MessageNotificationHider: Runnable {
        override fun run() {
            // Nothing is animated if the view has already been collected.
            viewRef?.get() ?: return
            if (frameLayoutRef?.get() == null) {
                frameLayoutRef = WeakReference(getContentLayout(ActivityHolder.getInstance().activity))
            }
            val animation = AnimationUtils.loadAnimation(
                viewRef?.get()?.context,
                R.anim.message_notification_out
            )
            animation.setAnimationListener(MessageHideAnimListener())
            viewRef?.get()?.startAnimation(animation)
        }

        class MessageHideAnimListener: Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // The view is removed only after the exit animation ends, and no further
                // notification follows.
                removeViewSafely(viewRef?.get())
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        }
    }
    /**
     * Returns the content view cast to FrameLayout, or null for a null activity or a failed cast.
     */
    fun getContentLayout(activity: Activity?): FrameLayout? {
        if (activity == null) {
            return null
        }
        try {
            val contentView =
                activity.window.decorView.findViewById<View>(android.R.id.content)
            return contentView as FrameLayout
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
