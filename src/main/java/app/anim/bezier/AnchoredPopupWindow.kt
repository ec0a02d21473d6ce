/*
 * Shows a PopupWindow placed around an anchor view by numeric gravity codes, and can dim the host
 * activity window with an animated alpha. Builder.create gathers the context and content view,
 * params sets outside-touch behaviour, and build applies size, focus, background and animation
 * style, so every setting must be made before build. showAnchored measures the content, gets
 * offsets from computeXOffset and computeYOffset, and shows the popup either as a drop-down or at
 * window coordinates. layoutListener then records the laid-out size and, for drop-downs, moves the
 * popup to match it, while dismiss fades the window alpha back to 1 and detaches the listener.
 */
package app.anim.bezier

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow

class AnchoredPopupWindow constructor(mContext: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0): PopupWindow(mContext, attributeSet, defStyle) {
    var context: Context? = mContext
    var popupContentView: View? = null
    var anchorView: View? = null
    var anchorX: Int = 0
    var anchorY: Int = 0
    var popupWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    var popupHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * Target window alpha while the popup is shown; below 1, showAnchored fades the activity
     * window from 1 to this value and dismiss fades it back.
     */
    var alpha: Float = 1.0F
    var dismissOnTouchOutside: Boolean = true
    /**
     * -1 means build applies no animation style.
     */
    var animationStyleRes: Int = -1
    /**
     * Set true by showAtLocation and false by showAnchored; it decides whether layoutListener only
     * records the size or also moves the popup.
     */
    var isAnchoredToView: Boolean = true
    /**
     * Default codes: 2 falls through to the else branch of computeYOffset and keeps anchorY, and 1
     * puts the popup left of the anchor.
     */
    var anchorGravityY: Int = 2
    var anchorGravityX: Int = 1

    // Records the laid-out content size and, after showAnchored, re-positions the popup with it.
    val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        popupWidth = getContentView().width
        popupHeight = getContentView().height
        if (isAnchoredToView) {
            removeLayoutListener()
        } else {
            val contentWidth = popupWidth
            val contentHeight = popupHeight
            val anchor = anchorView
            // Runs the gravity math again with the laid-out size, because the size measured before
            // showing may differ; for example, gravity 1 with anchor height 40 and content height
            // 100 gives anchorY - 140.
            update(anchor, computeXOffset(anchor, anchorGravityX, contentWidth, anchorX), computeYOffset(anchor, anchorGravityY, contentHeight, anchorY), contentWidth, contentHeight)
            // Removed after its first call so later layouts don't keep moving the popup.
            removeLayoutListener()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Animates the activity window from alpha back to 1 over 360 ms after the popup is gone.
        if (alpha < 1) {
            val animator = ValueAnimator.ofFloat(alpha, 1f)
            animator.addUpdateListener { animation ->
                setWindowAlpha(animation.animatedValue as Float)
            }
            animator.duration = 360
            animator.start()
        }

        // Detaches layoutListener in case the popup closed before its first layout pass.
        removeLayoutListener()
    }

    companion object {
        /**
         * Only WRAP_CONTENT is measured unconstrained; any other value, such as 300, becomes an
         * EXACTLY spec of that size.
         */
        private fun toMeasureSpec(i: Int): Int {
            return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(i), if (i == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY)
        }
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        isAnchoredToView = true
        anchorView = parent
        anchorX = x
        anchorY = y
        // The listener is added before super shows the popup so the first layout pass is caught.
        contentView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        super.showAtLocation(parent, gravity, x, y)
    }

    fun showAnchored(anchorView: View, anchorGravityY: Int, anchorGravityX: Int, clip: Boolean = true) {
        showAnchored(anchorView, anchorGravityY, anchorGravityX, 0, 0, clip)
    }

    fun showAnchored(anchorView: View, anchorGravityY: Int, anchorGravityX: Int, anchorX: Int, anchorY: Int, clip: Boolean = true) {
        isAnchoredToView = false
        this.anchorView = anchorView
        this.anchorX = anchorX
        this.anchorY = anchorY
        this.anchorGravityY = anchorGravityY
        this.anchorGravityX = anchorGravityX
        val view = contentView
        // The fade-in and the size-correcting listener run only above API M; on older versions the
        // popup keeps the offsets from the measure below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (alpha < 1) {
                val animator = ValueAnimator.ofFloat(1f, alpha)
                animator.addUpdateListener { animation ->
                    setWindowAlpha(animation.animatedValue as Float)
                }
                animator.duration = 360
                animator.start()
            }
            view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
        // With clipping off, the popup may extend past the screen edges.
        setClippingEnabled(clip)
        // Measures before showing because the gravity math needs the content size; width and
        // height are the values build copied from popupWidth and popupHeight.
        view.measure(toMeasureSpec(width), toMeasureSpec(height))
        val measuredWidth = view.measuredWidth
        val measuredHeight = view.measuredHeight
        var x = anchorX
        var y = anchorY
        // Without clipping the offsets are window coordinates, so the anchor's bottom-left corner
        // in the window is added to match the origin that showAsDropDown uses; an anchor at (10,
        // 50) with height 40 and anchorY 0 gives y 90.
        if (!clip) {
            val location = IntArray(2)
            anchorView.getLocationInWindow(location)
            x += location[0]
            y += location[1] + anchorView.height
        }
        val yOffset = computeYOffset(anchorView, anchorGravityY, measuredHeight, y)
        val xOffset = computeXOffset(anchorView, anchorGravityX, measuredWidth, x)
        // In the else branch, gravity 0 makes showAtLocation measure the offsets from the window's
        // top-left corner.
        if (clip) showAsDropDown(anchorView, xOffset, yOffset, 0)
        else showAtLocation(anchorView, 0, xOffset, yOffset)
    }

    /**
     * Vertical offset for [gravity], measured from the anchor's bottom edge:
     * 0 centre, 1 above the anchor, 3 top-aligned, 4 bottom-aligned; anything else keeps [anchorY].
     */
    fun computeYOffset(anchor: View?, gravity: Int, measureHeight: Int, anchorY: Int): Int {
        // Every listed case dereferences anchor with !!, so a null anchor throws unless gravity
        // reaches the else branch.
        return when (gravity) {
            // With anchor height 40, content height 100 and anchorY 0: case 1 gives -140, with the
            // popup's bottom on the anchor's top; 3 gives -40, 0 gives -70 and 4 gives -100.
            1 -> anchorY - (anchor!!.height + measureHeight)
            3 -> anchorY - anchor!!.height
            0 -> anchorY - (anchor!!.height / 2 + measureHeight / 2)
            4 -> anchorY - measureHeight
            else -> anchorY
        }
    }

    /**
     * Horizontal offset for [gravity], measured from the anchor's left edge:
     * 0 centre, 1 left of the anchor, 2 right of the anchor, 4 right-aligned; anything else keeps [anchorX].
     */
    fun computeXOffset(anchor: View?, gravity: Int, measureWidth: Int, anchorX: Int): Int {
        return when (gravity) {
            // With anchor width 80, content width 200 and anchorX 0: case 4 gives -120, with the
            // right edges aligned; 0 gives -60, 2 gives 80 and 1 gives -200.
            4 -> anchorX - (measureWidth - anchor!!.width)
            0 -> anchorX + (anchor!!.width / 2 - measureWidth / 2)
            2 -> anchorX + anchor!!.width
            1 -> anchorX - measureWidth
            else -> anchorX
        }
    }

    fun setWindowAlpha(alpha: Float) {
        // Does nothing without a context, and only an Activity context has a window whose alpha is
        // set, which dims the whole activity window.
        val ctx = context ?: return
        if (ctx is Activity) {
            val window = ctx.window
            val windowLayoutParams = window.attributes
            windowLayoutParams.alpha = alpha
            window.attributes = windowLayoutParams
        }
    }

    fun removeLayoutListener() {
        // Guarded because the popup may not have a content view yet.
        if (contentView != null) contentView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * The private constructor makes create the only entry point, and init hands the context and
     * content view to the wrapped popup.
     */
    class Builder private constructor(activity: Context, contentView: View) {
        val popup: AnchoredPopupWindow = AnchoredPopupWindow(activity)

        /** The popup's settings as callers set them before build(). */
        val params = Params()

        /**
         * Reads and writes go straight to the popup's field, which takes effect only when build
         * reads it.
         */
        inner class Params {
            var outsideTouchable: Boolean
                get() = popup.dismissOnTouchOutside
                set(value) {
                    popup.dismissOnTouchOutside = value
                }
        }

        fun build(): AnchoredPopupWindow {
            with(popup) {
                this.setContentView(popup.popupContentView)
                height = popupHeight
                width = popupWidth
                // Outside touches must not dismiss here, so the background is cleared and a touch
                // interceptor swallows them, while the content view takes focus so the back key
                // still reaches onPopupKey.
                if (!dismissOnTouchOutside) {
                    isFocusable = true
                    isOutsideTouchable = false
                    setBackgroundDrawable(null)
                    getContentView().isFocusable = true
                    getContentView().isFocusableInTouchMode = true
                    getContentView().setOnKeyListener { v, keyCode, event -> onPopupKey(this, v, keyCode, event) }
                    this.setTouchInterceptor { v, event -> onTouchOutside(this, v, event) }
                } else {
                    // A transparent background with outside touch enabled lets a tap outside close
                    // the popup.
                    isFocusable = true
                    isOutsideTouchable = true
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                if (animationStyleRes != -1) setAnimationStyle(animationStyleRes)
            }
            return popup
        }

        companion object {
            @JvmStatic
            fun create(activity: Context, view: View): Builder {
                return Builder(activity, view)
            }

            private fun onPopupKey(popup: AnchoredPopupWindow, v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Consumes the back key and dismisses; every other key passes through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popup.dismiss()
                    return true
                }
                return false
            }

            private fun onTouchOutside(popup: AnchoredPopupWindow, v: View, event: MotionEvent): Boolean {
                val x = event.x.toInt()
                val y = event.y.toInt()
                // Coordinates are relative to the popup; an ACTION_DOWN outside 0..popupWidth by
                // 0..popupHeight, or any ACTION_OUTSIDE, is consumed, so with width 200 a down at
                // x 250 does not reach the window.
                if ((event.action == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= popup.popupWidth) || (y < 0) || (y >= popup.popupHeight))) {
                    return true
                }
                return event.action == MotionEvent.ACTION_OUTSIDE
            }
        }

        init {
            popup.context = activity
            popup.popupContentView = contentView
        }
    }
}
