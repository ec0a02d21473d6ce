package com.obvovik.lanling.feature.lorsafen

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.feature.lorsafen.state.LorsaFenState
import app.moment.photo.CollectionUtils
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.rallalia.VoiceCallFloatWindowManagerFactory
import com.weldeto.haitangjiaoyou.R
import com.yhao.floatwindow.FloatWindow
import `in`.srain.cube.util.LocalDisplay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The floating window that stands in for a voice match screen (waiting or call) while that
 * screen is in the background; a tap on it brings the screen back. One window per screen class.
 */
class VoiceCallFloatWindowManager {
    /** Cleared when the call ends, so no window comes up for it any more. */
    var canShow = true
    /** Whether the waiting screen puts up a window when it goes to the background. */
    var smallWindowDisplayAfterMinimum = true
    /** Whether the screen is in the background behind the window. */
    var isFloating = false
    var isFloatWindowShowing = false

    private var tag: String? = null
    private var contentView: View? = null
    private var startTime = -1L
    private var timerDisposable: Disposable? = null

    fun show(activity: Activity) {
        show(activity, startTime, true, null)
    }

    /**
     * [startTime] is the call's chronometer base, -1 while no call is connected; the window is put
     * on screen only when [show] is true.
     */
    fun show(activity: Activity, startTime: Long, show: Boolean, user: User?) {
        if (!canShow) return
        this.startTime = startTime
        if (startTime != -1L) LorsaFenState.instance.update(true)
        val tag = activity.javaClass.simpleName
        if (FloatWindow.get(tag) == null) build(activity, tag)
        val view = contentView ?: return
        if (user != null) view.findViewById<SimpleDraweeView>(R.id.user_avatar)?.setImageURI(user.avatar)
        val timeView = view.findViewById<TextView>(R.id.chat_call_float_window_time)
        view.findViewById<TextView>(R.id.chat_call_float_window_status)?.visibility = if (startTime == -1L) View.VISIBLE else View.GONE
        timeView?.visibility = if (startTime == -1L) View.GONE else View.VISIBLE
        CommonUtils.disposeAll(timerDisposable)
        if (startTime != -1L) {
            timerDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .compose<Long> { CommonUtils.applySchedulers(it) }
                .subscribe { timeView?.text = CollectionUtils.getMinutesAndSecondsLabel((SystemClock.elapsedRealtime() - startTime) / 1000) }
        }
        if (show) {
            FloatWindow.get(tag)?.show()
            isFloating = true
            isFloatWindowShowing = true
        }
    }

    fun addWindowIfNecessary(activity: Activity, startTime: Long, show: Boolean, user: User?) {
        if (smallWindowDisplayAfterMinimum) show(activity, startTime, show, user)
    }

    /** Puts the last window on screen again while its screen is in the background. */
    fun showWindowIfNecessary() {
        val tag = tag ?: return
        if (canShow && isFloating) {
            FloatWindow.get(tag)?.show()
            isFloatWindowShowing = true
        }
    }

    fun hide() {
        tag?.let { FloatWindow.get(it)?.hide() }
        isFloatWindowShowing = false
    }

    fun removeWindow(activity: Activity) {
        val tag = activity.javaClass.simpleName
        FloatWindow.destroy(tag)
        if (tag == this.tag) release()
    }

    fun dismiss() {
        tag?.let { FloatWindow.destroy(it) }
        release()
    }

    private fun release() {
        CommonUtils.disposeAll(timerDisposable)
        tag = null
        contentView = null
        startTime = -1L
        isFloating = false
        isFloatWindowShowing = false
    }

    private fun build(activity: Activity, tag: String) {
        val context = CommonUtils.getAppContext()
        val view = LayoutInflater.from(context).inflate(R.layout.view_chat_call_float_window, null, false)
        view.setOnClickListener {
            val intent = Intent(context, activity.javaClass)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
        FloatWindow.with(context)
            .setTag(tag)
            .setView(view)
            .setWidth(LocalDisplay.dp2px(64.0f))
            .setHeight(LocalDisplay.dp2px(72.0f))
            .setX((CommonUtils.getScreenWidth(context) * 0.8f).toInt())
            .setY((CommonUtils.getScreenHeight(context) * 0.3f).toInt())
            .setDesktopShow(true)
            .build()
        this.tag = tag
        contentView = view
    }

    companion object {
        @JvmField
        val instance: VoiceCallFloatWindowManager = VoiceCallFloatWindowManagerFactory()

        @JvmStatic
        fun getInstance(): VoiceCallFloatWindowManager = instance

        @JvmStatic
        fun getState(): LorsaFenState = LorsaFenState.instance
    }
}
