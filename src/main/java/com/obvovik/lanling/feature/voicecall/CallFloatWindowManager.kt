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
import e.k0.a.e_2
import e.k0.a.f
import e.k0.a.g_2
import e.k0.a.m_2
import e.k0.a.n_2
import e.k0.a.p_2
import e.u.a.a_2
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * Single shared instance, created lazily. Float views are tracked per activity simple class name.
 */
class CallFloatWindowManager private constructor() {

    /**
     * The inner map is keyed by windowTag when overlay permission is held and by viewTag
     * otherwise. A null value marks a dismissed activity.
     */
    private val viewsByActivity = LinkedHashMap<String, MutableMap<String, FloatViews>?>()
    private var timerDisposable: Disposable? = null
    private val windowTag = "window"
    private val viewTag = "view"

    class FloatViews(val floatView: View, val timeView: TextView, val statusView: TextView)

    companion object {
        private val TAG = CallFloatWindowManager::class.java.simpleName

        private val instance = lazy { CallFloatWindowManager() }

        fun getInstance(): CallFloatWindowManager = instance.value

        private val permissionListener = object : n_2 {
            override fun a() {
                ToastHelper.getInstance().show("悬浮窗权限获取失败，将无法使用语音悬浮窗", true)
            }

            override fun onSuccess() {
            }
        }

        private val floatWindowListener = object : p_2 {
            override fun a(x: Int, y: Int) {
            }

            override fun b() {
            }

            override fun c() {
            }

            override fun d() {
            }

            override fun e() {
            }

            override fun onDismiss() {
            }

            override fun a() {
            }
        }

        private fun updateTimeText(startTime: Long, manager: CallFloatWindowManager, activity: Activity, hasFloatPermission: Boolean, t: Long?) {
            // Elapsed whole seconds. For example, 125000 ms since startTime gives 125.
            val time = (SystemClock.elapsedRealtime() - startTime) / 1000
            val timeView = manager.findFloatViews(activity, hasFloatPermission)?.timeView
            if (time < 3600000) {
                timeView?.text = CollectionUtils.getMinutesAndSecondsLabel(time)
            } else {
                timeView?.text = CollectionUtils.formatCountdown(time)
            }
        }
    }

    private fun getActivityName(activity: Activity) = activity.javaClass.simpleName

    private fun createFloatView(activity: Activity, tag: String): View {
        val contentView = LayoutInflater.from(CommonUtils.getAppContext()).inflate(R.layout.view_chat_call_float_window, null, false)
        val timeView = contentView.findViewById<TextView>(R.id.chat_call_float_window_time)
        val statusView = contentView.findViewById<TextView>(R.id.chat_call_float_window_status)
        statusView.text = "等待接通"
        val map = LinkedHashMap<String, FloatViews>()
        map[tag] = FloatViews(contentView, timeView, statusView)
        // This replaces the activity's whole inner map, so only the most recently created tag can
        // be found afterwards.
        viewsByActivity[getActivityName(activity)] = map
        return contentView
    }

    fun showFloatWindow(activity: Activity, startTime: Long, show: Boolean) {
        // Any running timer is disposed first, so at most one ticking subscription exists.
        CommonUtils.disposeAll(timerDisposable)
        val activityName = getActivityName(activity)
        // An existing window registered under the activity name is reused. Otherwise a windowTag
        // view is created before initFloatWindow runs, so initFloatWindow can find it.
        val floatWindow = e_2.a(activityName) ?: e_2.a(getActivityName(activity))
        ?: initFloatWindow(activity, createFloatView(activity, windowTag))

        if (show) {
            val hasPermission = m_2.a(CommonUtils.getAppContext())
            if (hasPermission) {
                a_2.d().b()
                floatWindow.b()
            } else {
                // Without overlay permission a viewTag view is built instead. It replaces the
                // windowTag entry for this activity.
                val contentView = createFloatView(activity, viewTag)
                val floatView = FloatingMagnetView(CommonUtils.getAppContext())
                floatView.layoutParams = ViewGroup.MarginLayoutParams(CommonUtils.dpToPx(64).toInt(), CommonUtils.dpToPx(72).toInt())
                // It starts at 80% of the width and 30% of the height.
                floatView.x = LocalDisplay.SCREEN_WIDTH_PIXELS * 0.8f
                floatView.y = LocalDisplay.SCREEN_HEIGHT_PIXELS * 0.3f
                floatView.setMagnetViewListener(ActivityRestarter(activity))
                floatView.addView(contentView)
                val floatingView = a_2.d()
                floatingView.a = floatView
                floatingView.c()
            }

            val hasFloatPermission = m_2.a(activity)
            // A startTime of -1 means the call has not started: the status text shows, the time
            // hides, and no timer runs.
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
                // The timer ticks at once and then every second. Each tick recomputes from
                // startTime, so missed ticks do not skew the label.
                timerDisposable = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                        .compose<Long> { CommonUtils.applySchedulers(it) }
                        .subscribe { updateTimeText(startTime, this@CallFloatWindowManager, activity, hasFloatPermission, it) }
            }
        }
    }

    fun dismissFloatWindow(activity: Activity) {
        val activityName = getActivityName(activity)
        findFloatViews(activity, m_2.a(CommonUtils.getAppContext()))?.floatView?.setOnClickListener(null)
        // The entry is set to null rather than removed, so findFloatViews returns null afterwards.
        viewsByActivity[activityName] = null
        val windows = e_2.a
        if (windows != null && windows.containsKey(activityName)) {
            val floatWindowImpl = e_2.a[activityName] as g_2
            floatWindowImpl.b.a()
            floatWindowImpl.c = false
            floatWindowImpl.a.r?.onDismiss()
            e_2.a.remove(activityName)
        }
        a_2.d().b()
    }

    private fun initFloatWindow(activity: Activity, contentView: View): f {
        val floatViews = findFloatViews(activity, m_2.a(CommonUtils.getAppContext()))
        if (floatViews != null) {
            CommonUtils.setOnClickListener(floatViews.floatView) {
                val intent = Intent(CommonUtils.getAppContext(), activity.javaClass)
                // NEW_TASK is needed because the start comes from the application context.
                // CLEAR_TOP brings back the existing instance of that activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                CommonUtils.getAppContext().startActivity(intent)
            }
        }
        val tag = getActivityName(activity)
        val builder = e_2.a_2(CommonUtils.getAppContext().applicationContext)
        builder.o = tag
        builder.b = contentView
        builder.c = LocalDisplay.dp2px(64.0f)
        builder.d = LocalDisplay.dp2px(72.0f)
        // The start position is 80% of screen width and 30% of height. For example, a 1080 px wide
        // screen gives x = 864.
        builder.f = (CommonUtils.getScreenWidth(builder.a) * 0.8f).toInt()
        builder.g = (CommonUtils.getScreenHeight(builder.a) * 0.3f).toInt()
        builder.j = 3
        builder.k = 24
        builder.l = 24
        val interpolator = AccelerateDecelerateInterpolator()
        builder.m = 200L
        builder.n = interpolator
        builder.r = floatWindowListener
        builder.q = permissionListener
        builder.p = true
        // The registry is created on first use. Adding the same tag twice throws, so callers look
        // up the tag first, as showFloatWindow does.
        if (e_2.a == null) {
            e_2.a = HashMap()
        }
        if (e_2.a.containsKey(builder.o)) {
            throw IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow")
        }
        if (builder.b == null) {
            throw IllegalArgumentException("View has not been set!")
        }
        e_2.a[builder.o] = g_2(builder)
        return e_2.a(tag)
    }

    /**
     * The windowTag entry is chosen when permission is held and the viewTag entry otherwise.
     * Either way the result is null for unknown or dismissed activities.
     */
    private fun findFloatViews(activity: Activity, hasPermission: Boolean) = viewsByActivity[getActivityName(activity)]?.get(if (hasPermission) windowTag else viewTag)

}
