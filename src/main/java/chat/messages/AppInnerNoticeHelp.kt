/*
 * Shows one in-app notice banner with a nickname, content text and avatar at the top of the
 * current activity's content FrameLayout, and hides it after 5000 ms with an exit animation. show
 * replaces any banner already on screen, inflates a new one, keeps weak references to it and its
 * container, and restarts the shared hide runnable on the main-thread handler. When the hide
 * runnable fires, AppInnerNoticeHider starts the exit animation. Its listener then removes the
 * view and shows the next event from noticeQueue, so queued notices appear one after another. All
 * state lives in this object's fields, and the view work has to run on the main thread.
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
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.chat.ShowAppInnerNoticeEvent
import app.statusbar.StatusBarUtils
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.base.dialog.LifecycleActivity
import app.router.LinkRouter
import app.track.ClickTracker
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue

object AppInnerNoticeHelp {

    /**
     * Both references are weak so this singleton does not keep a finished activity's views alive,
     * and either may read null once they are collected.
     */
    var frameLayoutRef: WeakReference<FrameLayout?>? = null
    var viewRef: WeakReference<View?>? = null
    /**
     * True from show until the next hideView call, which clears it even when there is no view to
     * remove.
     */
    var showing: Boolean = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Only the end of a hide animation takes events from this queue, one per banner, so a queued
     * notice waits until the current banner has fully left.
     */
    val noticeQueue = LinkedBlockingQueue<ShowAppInnerNoticeEvent>()
    /**
     * A single shared instance, so removeCallbacks in show cancels the pending hide of the
     * previous banner.
     */
    private val hideRunnable = AppInnerNoticeHider()

    fun show(event: ShowAppInnerNoticeEvent) {
        // With no current activity the event is dropped, not queued.
        val activity = ActivityHolder.getInstance().activity ?: return
        frameLayoutRef = WeakReference(getContentLayout(activity))
        if (frameLayoutRef?.get() == null) {
            return
        }
        // The old banner's removal is posted to its parent, so it may stay attached briefly
        // alongside the new one.
        hideView(viewRef?.get())
        showing = true
        // The container supplies the inflation context, but attachToRoot is false, so the view is
        // added only after its params and click listener are set.
        val layout = LayoutInflater.from(activity).inflate(
            R.layout.view_app_inner_notice,
            frameLayoutRef?.get(),
            false
        )

        layout.findViewById<TextView>(id.tvNickName).text = event.nickName
        layout.findViewById<TextView>(id.tvContent).text = event.content
        AvatarBinder.bind(layout.findViewById<SimpleDraweeView>(id.avatar), ImageRequestConfig.Builder().apply {
            setWidth(56)
            setHeight(56)
            setUrl(event.avatar)
            setRadius(4F)
        }.build())
        layout?.startAnimation(
            AnimationUtils.loadAnimation(
                activity,
                R.anim.message_notification_in
            )
        )
        layout?.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            // The top margin equals the status bar height only when the current activity is a
            // LifecycleActivity reporting translucent, which keeps the banner below a see-through
            // status bar; otherwise it is 0.
            topMargin =  if ((ActivityHolder.getInstance().activity as? LifecycleActivity)?.isTranslucent == true) StatusBarUtils.getStatusBarHeight(activity) else 0
        }
        layout?.setOnClickListener {
            onNoticeClick(event, it)
        }
        viewRef = WeakReference(layout)
        frameLayoutRef?.get()?.addView(viewRef?.get())
        // Without this cancel, an earlier timer could hide the new banner before its full 5000 ms.
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, 5000)

        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper(
            "chat_relation_gift_inner_push"
        ))
    }

    /**
     * The removal is posted to the parent's queue, so the view is still attached when this
     * returns. A null or detached view is ignored.
     */
    fun hideView(view: View?) {
        showing = false
        if (view == null) {
            return
        }
        if (view.parent == null) {
            return
        }
        Log.w("BuglyLogUtil", "class: AppInnerNoticeHelp  ,key: NullPointerException  ,line: 104")
        view.parent?.let {
            if (it is ViewGroup) {
                it.post {
                    it.removeView(view)
                }
            }
        }
    }

    class AppInnerNoticeHider: Runnable {
        override fun run() {
            // Nothing happens if the banner has already been collected, so the queue is not
            // advanced in that case.
            viewRef?.get() ?: return
            // Re-fetches the container from the current activity if the weak reference was
            // cleared; the banner is animated either way.
            if (frameLayoutRef?.get() == null) {
                frameLayoutRef = WeakReference(getContentLayout(ActivityHolder.getInstance().activity))
            }
            val animation = AnimationUtils.loadAnimation(
                viewRef?.get()?.context,
                R.anim.message_notification_out
            )
            animation.setAnimationListener(AppInnerHideAnimListener())
            viewRef?.get()?.startAnimation(animation)
        }

        class AppInnerHideAnimListener: Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Each shown event schedules its own hide, so the queue drains one notice per 5000
                // ms plus the exit animation.
                hideView(viewRef?.get())
                if (noticeQueue.isEmpty()) {
                    return
                }
                val poll = noticeQueue.poll()
                show(poll)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        }
    }

    private fun onNoticeClick(event: ShowAppInnerNoticeEvent, view: View) {
        ClickTracker.trackClick(view)
        // Removes the banner, navigates with event.router using the banner's own context, and logs
        // a click event. The pending hide stays scheduled.
        if (frameLayoutRef?.get() == null) {
            frameLayoutRef = WeakReference(getContentLayout(ActivityHolder.getInstance().activity))
        }
        viewRef?.get()?.let {
            hideView(it)
            LinkRouter.Navigator.navigate(it.context, event.router)

            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper(
                "chat_relation_click_unfinished_push"
            ))
        }
    }

    /**
     * Returns the activity's android.R.id.content view cast to FrameLayout. It returns null for a
     * null activity, or when the cast throws and the exception is printed.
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
