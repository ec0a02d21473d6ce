/*
 * A horizontal list that the caller moves forward in fixed 40-pixel steps and that ignores user
 * touches. Each tick starts a smooth scroll along the x axis at constant speed over the given
 * duration. The Disposable fields let an owner keep an RxJava subscription on the view itself.
 */
package com.obvovik.lanling.feature.family.belvovex.autoscroll

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable

class NewLuckGiftAutoScrollRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    var autoScrollSubscription: Disposable? = null

    /**
     * Alias of autoScrollSubscription, so reading or writing either one touches the same stored
     * value.
     */
    var autoScrollDisposable: Disposable?
        get() = autoScrollSubscription
        set(value) {
            autoScrollSubscription = value
        }

    fun onAutoScrollTick(duration: Int, tick: Long?) {
        // dx is 40 and dy is 0, so a tick with duration 500 moves the content 40 pixels in 500 ms,
        // which is 80 pixels per second.
        smoothScrollBy(SCROLL_PIXEL_PER_TICK, 0, LinearInterpolator(), duration)
    }

    // 消费所有触摸事件，用户无法手动滑动
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return true
    }

    companion object {
        const val SCROLL_PIXEL_PER_TICK = 40

        /**
         * Static entry point that passes both arguments to the given view's onAutoScrollTick
         * unchanged.
         */
        fun autoScrollStep(recyclerView: NewLuckGiftAutoScrollRecyclerView, duration: Int, tick: Long?) =
            recyclerView.onAutoScrollTick(duration, tick)
    }
}
