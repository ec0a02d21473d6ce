/*
 * Lays a full-window mask over the activity's decor view, dims it, and cuts a rounded hole around
 * the configured target. For each step it places one item view beside that hole. show adds the
 * mask and the first item. next moves the index on and calls dismiss once it passes the last item.
 * dismiss removes the mask and tells the listener. Items are placed in a posted call, because
 * their size is not known until the mask has laid them out.
 */
package widget.anim.guide

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obvovik.lanling.widget.guideview.GuideBuilder

/**
 * A shown guide. Each item of the builder is shown in turn on the mask; [next] moves on to the
 * following item and dismisses the guide after the last one.
 */
class GuideController(
    private val configuration: GuideBuilder.Configuration,
    private val items: List<GuideItemProvider>,
    private val listener: GuideBuilder.OnVisibilityChangedListener?
) {
    private var maskView: MaskView? = null
    private var index = 0

    fun show(activity: Activity) {
        // A second show while a mask is up does nothing, so onShown fires once per mask added.
        if (maskView != null) return
        val content = activity.window.decorView as ViewGroup
        val mask = MaskView(activity)
        maskView = mask
        content.addView(mask, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        showItem()
        listener?.onShown()
    }

    fun next() {
        index++
        if (index < items.size) showItem() else dismiss()
    }

    fun dismiss() {
        val mask = maskView ?: return
        (mask.parent as? ViewGroup)?.removeView(mask)
        // Cleared so that a later show can add a mask again, and so that showItem stops acting on
        // the detached view.
        maskView = null
        listener?.onDismiss()
    }

    private fun showItem() {
        val mask = maskView ?: return
        // Only one item view sits on the mask at a time; the previous step's view is removed
        // first.
        mask.removeAllViews()
        if (index >= items.size) return
        val item = items[index]
        val view = item.createView(LayoutInflater.from(mask.context))
        mask.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Posted so the view has been measured. Before layout its width and height are 0, and
        // placing it would use those zeros.
        mask.post { place(mask, view, item) }
    }

    private fun place(mask: MaskView, view: View, item: GuideItemProvider) {
        val target = mask.targetRect()
        val density = mask.resources.displayMetrics.density
        val w = view.width
        val h = view.height
        var x: Float
        var y: Float
        when (item.gravity()) {
            // Left side: the view's right edge meets target.left. For a target starting at 100 and
            // a view 80 wide, x is 20.
            1 -> { x = target.left - w; y = align(item.radius(), target.top, target.bottom, h) }
            2 -> { y = target.top - h; x = align(item.radius(), target.left, target.right, w) }
            3 -> { x = target.right; y = align(item.radius(), target.top, target.bottom, h) }
            4 -> { y = target.bottom; x = align(item.radius(), target.left, target.right, w) }
            else -> { x = target.left; y = target.top }
        }
        // Offsets are in dp and are turned into pixels by density. An offsetX of 10 at density 3
        // moves the view 30 px.
        view.x = x + item.offsetX() * density
        view.y = y + item.offsetY() * density
    }

    /**
     * 32 lines the view up with the target's start, 48 with its end, and any other value centres
     * it. With start 100, end 200 and size 40, centring gives 130 and 48 gives 160.
     */
    private fun align(fit: Int, start: Float, end: Float, size: Int): Float = when (fit) {
        32 -> start
        48 -> end - size
        else -> (start + end - size) / 2
    }

    @SuppressLint("ViewConstructor")
    private inner class MaskView(context: Context) : FrameLayout(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

        init {
            // FrameLayout skips onDraw by default; this turns it on so the dimming is drawn.
            setWillNotDraw(false)
            // Drawing into its own software layer lets the CLEAR paint make the hole see-through
            // rather than filling it black.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }

        fun targetRect(): RectF {
            val target = configuration.targetView ?: return RectF()
            val rect = Rect()
            target.getGlobalVisibleRect(rect)
            val own = IntArray(2)
            getLocationOnScreen(own)
            val pad = configuration.padding.toFloat()
            // Moves the target's visible rect by the mask's on-screen position into the mask's own
            // coordinates, then grows it by padding on each side.
            return RectF(rect.left - own[0] - pad, rect.top - own[1] - pad, rect.right - own[0] + pad, rect.bottom - own[1] + pad)
        }

        override fun onDraw(canvas: Canvas) {
            paint.color = Color.argb(configuration.alpha, 0, 0, 0)
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
            if (!configuration.overlayTarget && configuration.targetView != null) {
                val corner = configuration.corner.toFloat()
                canvas.drawRoundRect(targetRect(), corner, corner, clear)
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val inTarget = targetRect().contains(event.x, event.y)
            // When autoDismiss is set, any touch-down schedules dismiss, even one inside the
            // target. Posting lets the current event finish first.
            if (event.action == MotionEvent.ACTION_DOWN && configuration.autoDismiss) post { dismiss() }
            // Returning false passes the touch on to the views under the mask, so the target
            // itself can take the tap.
            if (inTarget && configuration.targetClickable) return false
            // Otherwise the mask consumes the touch. The one exception is when outsideTouchable is
            // set and the touch falls outside the target.
            return !configuration.outsideTouchable || inTarget
        }
    }
}
