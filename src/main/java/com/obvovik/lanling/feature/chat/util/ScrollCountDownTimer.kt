/*
 * Scrolls a HorizontalScrollView across a TextView's width over a fixed duration, ticking every 25
 * ms, and does nothing when it finishes.
 */
package com.obvovik.lanling.feature.chat.util

import android.os.CountDownTimer
import android.widget.HorizontalScrollView
import android.widget.TextView

class ScrollCountDownTimer(
        private val textView: TextView?,
        private val scrollView: HorizontalScrollView?,
        private val duration: Long) : CountDownTimer(duration, 25) {
    override fun onTick(millisUntilFinished: Long) {
        if (textView == null) {
            return
        }
        // Scroll across the text in proportion to the elapsed time
        scrollView?.let {
            // The offset grows as time runs out: with width 1000, duration 20000 and 5000 ms left,
            // it is 1000 - 0.25*1000 = 750.
            it.smoothScrollTo((textView.width - millisUntilFinished / (duration + 0.0f) * textView.width).toInt(), 0)
        }
    }

    override fun onFinish() {

    }

}
