/*
 * A click listener that tracks every click, then calls onSingleClick only if at least
 * intervalMillis has passed since the last accepted click, and onFastClick otherwise.
 */
package app.ui.debounce

import android.view.View
import app.track.ClickTracker

/**
 * 防抖点击监听器基类
 * 通过时间间隔控制快速点击，避免重复触发点击事件
 * @param intervalMillis 点击间隔时间（毫秒）
 */
abstract class DebouncedClickListener(
    private var intervalMillis: Long = 500L
) : View.OnClickListener {

    /**
     * Set to the construction time, so a click that comes within the first interval after the
     * listener is created counts as fast.
     */
    private var lastClickTime: Long = System.currentTimeMillis()

    override fun onClick(v: View) {
        ClickTracker.track(v)

        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime >= intervalMillis) {
            onSingleClick(v)
            lastClickTime = currentTime
        } else {
            onFastClick(v)
        }
    }

    /**
     * 单次有效点击回调（间隔大于等于设定值时触发）
     * @param view 被点击的视图
     */
    abstract fun onSingleClick(view: View)

    /**
     * 快速点击回调（间隔小于设定值时触发）
     * @param v 被点击的视图
     */
    open fun onFastClick(v: View) {
    }
}
