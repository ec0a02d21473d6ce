/*
 * Lets a scrollable first child share drags with the nearest enclosing ViewPager2. ACTION_DOWN
 * stores the start point and blocks parent interception; each ACTION_MOVE scales the drag,
 * compares it with the touch slop and then keeps or lifts that block. Every path returns the
 * superclass result, so the host only steers its parents.
 */
package com.obvovik.lanling.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.absoluteValue
import kotlin.math.sign

public class NestedScrollableHost : FrameLayout {
    private var startX = 0f
    private var startY = 0f
    /**
     * Only the first child is checked; with no child every canScrollInDirection call answers
     * false.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null
    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    public constructor(context: Context) : super(context)

    public constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    public fun canScrollInDirection(orientation: Int, delta: Float): Boolean {
        // A positive delta means the content is pulled back, so the sign flips: delta 12f asks
        // whether the child can scroll with direction -1.
        val direction = -delta.sign.toInt()

        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(direction) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Walks up the parent chain and yields the first ViewPager2 found, or null once a parent is
     * not a View.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val parentViewPager = parentViewPager
        val orientation = parentViewPager?.orientation
        // With no enclosing ViewPager2 this block is skipped, and a child that cannot scroll
        // either way along the pager axis leaves the gesture to the pager.
        orientation?.let {
            if (!canScrollInDirection(orientation, -1f)
                && !canScrollInDirection(orientation, 1f)
            ) return super.onInterceptTouchEvent(ev)

            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = ev.x
                    startY = ev.y
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = ev.x - startX
                    val dy = ev.y - startY
                    val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                    // assuming ViewPager2 touch-slop is 2x touch-slop of child
                    val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
                    val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f

                    // With a horizontal pager and touchSlop 16, dx 40 and dy 5 scale to 20 and 5
                    // and decide; dx 20 and dy 10 scale to 10 and 10 and wait.
                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        // True when the drag runs mostly across the pager axis, so interception is
                        // allowed again.
                        if (isVpHorizontal == (scaledDy > scaledDx)) {
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            // Along the pager axis the child keeps the drag only while it can
                            // still scroll that way.
                            if (canScrollInDirection(orientation, if (isVpHorizontal) dx else dy)) {
                                parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
