/*
 * Shows a reminder with the contact's nickname and avatar at the top of the container held by
 * frameLayoutRef, built with activityRef's activity, and removes it after 3000 ms. The reminder is
 * not kept in a field; show, the click handler and the hider each look it up by the id
 * intimacyRemindView in the container. When the hider runs, it removes the view, clears showing
 * and shows the next event from remindQueue, which schedules another hide. Both references must be
 * set before show; if the activity is gone, no view is built.
 */
package chat.messages

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.chat.IntimacyRemindEvent
import com.obvovik.lanling.router.Router
import app.statusbar.StatusBarUtils
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.track.ClickTracker
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue

object IntimacyRemindHelp {

    val remindQueue = LinkedBlockingQueue<IntimacyRemindEvent>()
    var activityRef: WeakReference<Activity?>? = null
    var frameLayoutRef: WeakReference<FrameLayout?>? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Time in milliseconds each reminder stays on screen before the hider runs.
     */
    private val displayDuration = 3000L
    private val hideRunnable = IntimacyRemindHider()
    /**
     * True from adding a reminder until the hider runs.
     */
    private var showing = false

    fun show(event: IntimacyRemindEvent) {
        var remindView: View? = findRemindView()
        // The remind view still on screen is removed, not the one added below
        val oldView = remindView
        if (oldView != null && oldView.parent != null) {
            Log.w("BuglyLogUtil", "class: IntimacyRemindHelp  ,key: NullPointerException  ,line: 55")
            oldView.parent?.let {
                if (it is ViewGroup) {
                    it.post {
                        it.removeView(oldView)
                    }
                }
            }
        }
        // A view is built only while the activity is still referenced; a null result ends show
        // before showing is set or a hide is scheduled.
        remindView = activityRef?.get()?.let {
            val view = LayoutInflater.from(it).inflate(
                R.layout.view_intimacy_relation_notification,
                frameLayoutRef!!.get(),
                false
            )
            view.findViewById<TextView>(id.tvName).text =
                "你的心动密友 ${event.nickName} 上线啦～"
            AvatarBinder.bind(view.findViewById<SimpleDraweeView>(id.ivAvatar), ImageRequestConfig.Builder().apply {
                setUrl(event.avatar)
                setWidth(64)
                setHeight(64)
                setRadius(8F)
            }.build())
            view.startAnimation(
                AnimationUtils.loadAnimation(
                    it,
                    R.anim.message_notification_in
                )
            )
            view.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                // The status bar height is always applied, with no translucency check.
                topMargin = StatusBarUtils.getStatusBarHeight(it)
            }
            view.setOnClickListener {
                onRemindClick(event, it)
            }
            view
        }
        if (remindView == null) {
            return
        }
        showing = true
        frameLayoutRef?.get()?.addView(remindView)
        // A new reminder restarts the timer, so it gets the full 3000 ms even if the previous one
        // was cut short.
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, displayDuration)
    }

    fun findRemindView(): View? {
        return frameLayoutRef?.get()?.findViewById(R.id.intimacyRemindView)
    }

    /**
     * The pending hide stays scheduled. When it runs 3000 ms later, the posted removal has already
     * finished, so it finds no view, clears showing and moves on to the queue.
     */
    private fun onRemindClick(event: IntimacyRemindEvent, view: View) {
        ClickTracker.trackClick(view)
        val remindView = findRemindView()
        removeViewSafely(remindView)
        Router.getInstance().openChat("", event.chatId, "chat")
    }

    class IntimacyRemindHider: Runnable {
        override fun run() {
            // If either reference was cleared, everything is skipped, including the queue advance.
            frameLayoutRef?.get() ?: return
            activityRef?.get() ?: return
            val remindView = findRemindView()
            if (remindView != null) {
                removeViewSafely(remindView)
            }
            showing = false
            if (remindQueue.isEmpty()) {
                return
            }
            // show reschedules the hider, so the queue drains one reminder every 3000 ms.
            val nextRemindEvent = remindQueue.poll()
            show(nextRemindEvent)
        }
    }

    /**
     * Removal is posted to the parent, so the view is detached only on a later main-thread pass.
     */
    fun removeViewSafely(view: View?) {
        if (view == null) {
            return
        }
        if (view.parent == null) {
            return
        }
        Log.w("BuglyLogUtil", "class: IntimacyRemindHelp  ,key: NullPointerException  ,line: 129")
        view.parent?.let {
            if (it is ViewGroup) {
                it.post {
                    it.removeView(view)
                }
            }
        }
    }
}
