/*
 * Keeps a floating call badge per activity class that shows either a waiting status or a running
 * call timer. showFloatWindow reuses or builds a system overlay window keyed by the activity's
 * simple class name. It shows that window when overlay permission is granted, and otherwise builds
 * an in-app magnet view. Views are stored under the class name and a tag: windowTag for the
 * overlay, viewTag for the magnet view. findFloatViews picks the tag from the current permission.
 * One shared timer drives the clock and is disposed on every show and dismiss, so only the latest
 * show updates a view.
 */
package com.obvovik.lanling.feature.voicecall

import `in`.srain.cube.util.LocalDisplay

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import app.voicecall.ui.ActivityRestarter
import app.moment.photo.CollectionUtils
import com.weldeto.haitangjiaoyou.R
import com.imuxuan.floatingview.FloatingMagnetView
import android.provider.Settings
import com.yhao.floatwindow.FloatWindow
import com.yhao.floatwindow.IFloatWindow
import com.yhao.floatwindow.MoveType
import com.yhao.floatwindow.PermissionListener
import com.yhao.floatwindow.ViewStateListener
import floating.FloatingMagnetManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class CallFloatWindowManager private constructor() {

    /**
     * Keyed by simple class name, so two instances of one activity class share an entry. A null
     * value means dismissFloatWindow cleared it.
     */
    private val viewsByActivity = LinkedHashMap<String, MutableMap<String, FloatViews>?>()
    private var timerDisposable: Disposable? = null
    private val windowTag = "window"
    private val viewTag = "view"

    class FloatViews(val floatView: View, val timeView: TextView, val statusView: TextView)

    companion object {
        private val TAG = CallFloatWindowManager::class.java.simpleName

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls still create one
         * instance.
         */
        private val instance = lazy { CallFloatWindowManager() }

        fun getInstance(): CallFloatWindowManager = instance.value

        /**
         * Shared by every window built in initFloatWindow. Only a failed permission request has an
         * effect: a toast.
         */
        private val permissionListener = object : PermissionListener {
            override fun onFail() {
                ToastHelper.getInstance().show("悬浮窗权限获取失败，将无法使用语音悬浮窗", true)
            }

            override fun onSuccess() {
            }
        }

        private val floatWindowListener = object : ViewStateListener {
            override fun onPositionUpdate(x: Int, y: Int) {
            }

            override fun onShow() {
            }

            override fun onHide() {
            }

            override fun onMoveAnimStart() {
            }

            override fun onMoveAnimEnd() {
            }

            override fun onDismiss() {
            }

            override fun onBackToDesktop() {
            }
        }

        /**
         * Elapsed seconds are measured on the elapsedRealtime clock, so startTime must come from
         * that clock. Below 3600 s the minutes-and-seconds label is used, otherwise
         * formatCountdown. For example, 125 s goes to getMinutesAndSecondsLabel and 3700 s to
         * formatCountdown. The view is looked up on each tick, so once the map entry is cleared no
         * text is set.
         */
        private fun updateTimeText(startTime: Long, manager: CallFloatWindowManager, activity: Activity, hasFloatPermission: Boolean, t: Long?) {
            val time = (SystemClock.elapsedRealtime() - startTime) / 1000
            val timeView = manager.findFloatViews(activity, hasFloatPermission)?.timeView
            if (time < 3600) {
                timeView?.text = CollectionUtils.getMinutesAndSecondsLabel(time)
            } else {
                timeView?.text = CollectionUtils.formatCountdown(time)
            }
        }
    }

    private fun getActivityName(activity: Activity) = activity.javaClass.simpleName

    private fun createFloatView(activity: Activity, tag: String): View {
        // Inflated with the application context and no parent, so the view can live outside the
        // activity's hierarchy.
        val contentView = LayoutInflater.from(CommonUtils.getAppContext()).inflate(R.layout.view_chat_call_float_window, null, false)
        val timeView = contentView.findViewById<TextView>(R.id.chat_call_float_window_time)
        val statusView = contentView.findViewById<TextView>(R.id.chat_call_float_window_status)
        statusView.text = "等待接通"
        val map = viewsByActivity[getActivityName(activity)] ?: LinkedHashMap()
        map[tag] = FloatViews(contentView, timeView, statusView)
        // This adds the tag to the activity's inner map, so entries for other tags stay findable.
        viewsByActivity[getActivityName(activity)] = map
        return contentView
    }

    fun showFloatWindow(activity: Activity, startTime: Long, show: Boolean) {
        // Runs even when show is false. Such a call only stops the clock and makes sure the
        // overlay window exists.
        CommonUtils.disposeAll(timerDisposable)
        val activityName = getActivityName(activity)
        // Arguments are evaluated first, so createFloatView has already stored the windowTag entry
        // that initFloatWindow looks up to attach its click handler.
        val floatWindow = FloatWindow.get(activityName) ?: FloatWindow.get(getActivityName(activity))
        ?: initFloatWindow(activity, createFloatView(activity, windowTag))

        if (show) {
            val hasPermission = Settings.canDrawOverlays(CommonUtils.getAppContext())
            if (hasPermission) {
                // Removes any magnet view left by an earlier call that had no permission.
                FloatingMagnetManager.getInstance().dismiss()
                floatWindow.show()
            } else {
                // Without overlay permission a viewTag view is built instead. It is stored beside
                // the windowTag entry for this activity.
                val contentView = createFloatView(activity, viewTag)
                val floatView = FloatingMagnetView(CommonUtils.getAppContext())
                floatView.layoutParams = ViewGroup.MarginLayoutParams(CommonUtils.dpToPx(64).toInt(), CommonUtils.dpToPx(72).toInt())
                floatView.x = LocalDisplay.SCREEN_WIDTH_PIXELS * 0.8f
                floatView.y = LocalDisplay.SCREEN_HEIGHT_PIXELS * 0.3f
                floatView.setMagnetViewListener(ActivityRestarter(activity))
                floatView.addView(contentView)
                val floatingView = FloatingMagnetManager.getInstance()
                floatingView.magnetView = floatView
                floatingView.add()
            }

            // Picks which stored tag to update: windowTag with permission, viewTag without.
            val hasFloatPermission = Settings.canDrawOverlays(activity)
            // -1 marks a call that is not yet connected. The status text shows, the time is hidden
            // and no timer starts. Any other value shows the clock.
            val noStart = startTime == -1L
            val floatViews = findFloatViews(activity, hasFloatPermission)
            floatViews?.statusView?.visibility = if (noStart) View.VISIBLE else View.GONE
            floatViews?.timeView?.visibility = if (noStart) View.GONE else View.VISIBLE
            val hideTime: Boolean? = null
            if (hideTime == true && floatViews != null) {
                floatViews.timeView.visibility = View.INVISIBLE
            }
            if (findFloatViews(activity, hasFloatPermission) != null && !noStart) {
                CommonUtils.disposeAll(timerDisposable)
                // Ticks at once, then every 1000 ms, and each tick rewrites the time text.
                timerDisposable = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                        .compose<Long> { CommonUtils.applySchedulers(it) }
                        .subscribe { updateTimeText(startTime, this@CallFloatWindowManager, activity, hasFloatPermission, it) }
            }
        }
    }

    /**
     * Stops the timer and detaches the click handler from the view that matches the current
     * permission. Setting the map to null drops both tag entries for the class. The overlay is
     * destroyed only if one exists, and any magnet view is dismissed.
     */
    fun dismissFloatWindow(activity: Activity) {
        val activityName = getActivityName(activity)
        CommonUtils.disposeAll(timerDisposable)
        findFloatViews(activity, Settings.canDrawOverlays(CommonUtils.getAppContext()))?.floatView?.setOnClickListener(null)
        viewsByActivity[activityName] = null
        if (FloatWindow.get(activityName) != null) {
            FloatWindow.destroy(activityName)
        }
        FloatingMagnetManager.getInstance().dismiss()
    }

    private fun initFloatWindow(activity: Activity, contentView: View): IFloatWindow {
        // Finds the windowTag entry that createFloatView stored just before. A click restarts this
        // activity class from the app context, which needs FLAG_ACTIVITY_NEW_TASK, and CLEAR_TOP
        // drops activities above an existing instance.
        val floatViews = findFloatViews(activity, true)
        if (floatViews != null) {
            CommonUtils.setOnClickListener(floatViews.floatView) {
                val intent = Intent(CommonUtils.getAppContext(), activity.javaClass)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                CommonUtils.getAppContext().startActivity(intent)
            }
        }
        val tag = getActivityName(activity)
        val context = CommonUtils.getAppContext().applicationContext
        val interpolator = AccelerateDecelerateInterpolator()
        // The start position is 80% of screen width and 30% of height. For example, a 1080 px wide
        // screen gives x = 864. Adding the same tag twice throws, so callers look up the tag first,
        // as showFloatWindow does.
        FloatWindow.with(context)
            .setTag(tag)
            .setView(contentView)
            .setWidth(LocalDisplay.dp2px(64.0f))
            .setHeight(LocalDisplay.dp2px(72.0f))
            .setX((CommonUtils.getScreenWidth(context) * 0.8f).toInt())
            .setY((CommonUtils.getScreenHeight(context) * 0.3f).toInt())
            .setMoveType(MoveType.slide, 24, 24)
            .setMoveStyle(200L, interpolator)
            .setViewStateListener(floatWindowListener)
            .setPermissionListener(permissionListener)
            .setDesktopShow(true)
            .build()
        return FloatWindow.get(tag)
    }

    /**
     * Null when the class has no entry, when its map was cleared, or when the tag for this
     * permission state was never created.
     */
    private fun findFloatViews(activity: Activity, hasPermission: Boolean) = viewsByActivity[getActivityName(activity)]?.get(if (hasPermission) windowTag else viewTag)

}
