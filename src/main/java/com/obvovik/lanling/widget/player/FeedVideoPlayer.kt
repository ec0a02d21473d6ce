/*
 * The cover ImageView is added as the first child, so the player's own views draw over it, and
 * setCoverSize fits the cover to the video's shape. Every touch passes through a GestureDetector
 * in dispatchTouchEvent before the player handles it. A long press reaches the listener only while
 * the player is fullscreen.
 */
package com.obvovik.lanling.widget.player

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * The feed's video player: a cover image sized to fit its container, and a long-press hook while fullscreen.
 */
class FeedVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StandardGSYVideoPlayer(context, attrs) {

    var coverUrl: String? = null

    val coverView: ImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    private var fullLongPressListener: ((MotionEvent?) -> Unit)? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            if (isIfCurrentIsFullscreen) fullLongPressListener?.invoke(e)
        }
    })

    init {
        addView(coverView, 0)
    }

    fun setOnFullLongPressListener(listener: (MotionEvent?) -> Unit) {
        fullLongPressListener = listener
    }

    /** Sizes the cover to the video's aspect ratio, fitted inside the container. */
    fun setCoverSize(videoWidth: Int, videoHeight: Int, containerWidth: Int, containerHeight: Int) {
        // With no usable video size, the cover keeps its current layout.
        if (videoWidth <= 0 || videoHeight <= 0) return
        // The smaller of the two ratios is taken so that both sides fit. A 1920x1080 video in a
        // 1080x1080 container scales by 0.5625, giving a 1080x607 cover.
        val scale = minOf(containerWidth.toFloat() / videoWidth, containerHeight.toFloat() / videoHeight)
        // A cover that has no layout params yet gets new ones from the player's LayoutParams type.
        val params = coverView.layoutParams ?: LayoutParams(0, 0)
        params.width = (videoWidth * scale).toInt()
        params.height = (videoHeight * scale).toInt()
        coverView.layoutParams = params
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The detector sees every event, including those a child later consumes, and its result
        // does not change what dispatch returns.
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
