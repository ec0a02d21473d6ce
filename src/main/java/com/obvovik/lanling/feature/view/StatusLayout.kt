/*
 * A FrameLayout that covers its content with a loading view or an empty-message view and uncovers
 * it by fading both away. The two overlays are inflated lazily and added on top of the content,
 * and switchState fades each attached overlay in or out to match the requested state. A faded-out
 * overlay is removed from the layout once its 64 ms fade ends, so every show call re-adds it
 * first. Content is added at index 0 so that it sits beneath the overlays. The inflater has to be
 * prepared, by onFinishInflate or by the content methods, before showLoading or showEmpty can run.
 */
package com.obvovik.lanling.feature.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.github.florent37.viewanimator.ViewAnimator

@SuppressLint("InflateParams")
class StatusLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This is attribute index 1 with a default of true; when it is true, the loading overlay
     * appears as soon as XML inflation finishes.
     */
    var showLoadingForInit: Boolean = false
    private var state: Int = 0
    /**
     * This is attribute index 0 with a default of true; only false makes applyTopGravity move the
     * overlay's inner view to the top.
     */
    private var useDefaultLayout: Boolean = false

    private var layoutParams: ViewGroup.LayoutParams? = null
    private var inflater: LayoutInflater? = null
    private var loadingView: View? = null
    private var emptyView: View? = null

    init {
        context.obtainStyledAttributes(attrs, com.obvovik.lanling.R.styleable.StatusLayout).run {
            showLoadingForInit = getBoolean(1, true)
            useDefaultLayout = getBoolean(0, true)
            recycle()
        }
    }
    override fun onFinishInflate() {
        super.onFinishInflate()
        initInflater()
        if (showLoadingForInit) {
            showLoading()
        }
    }

    private fun initInflater() {
        // This runs once; later calls keep the same inflater and the same match-parent params,
        // which every view this layout adds shares.
        if (inflater == null || layoutParams == null) {
            inflater = LayoutInflater.from(context)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun showContent() {
        switchState(STATUS_CONTENT)
    }

    fun showLoading() {
        if (loadingView == null) {
            // The inflater is non-null only after initInflater, so calling this on a layout built
            // in code without a content method throws here.
            loadingView = inflater!!.inflate(R.layout.view_status_layout_loading, null)
            applyTopGravity(loadingView, R.id.loading_view)
        }
        // fadeOut may have removed the view, so it is re-added on top; its visibility is then
        // GONE, which lets fadeIn animate it back in.
        if (!isChildAttached(loadingView!!)) {
            addView(loadingView, layoutParams)
        }
        switchState(STATUS_LOADING)
    }

    fun showEmpty(emptyStr: String?) {
        if (emptyView == null) {
            emptyView = inflater!!.inflate(R.layout.view_status_layout_empty, null)
            applyTopGravity(emptyView, R.id.empty_text)
        }
        if (!isChildAttached(emptyView!!)) {
            addView(emptyView, layoutParams)
        }

        val text = emptyView!!.findViewById<TextView>(R.id.empty_text)
        // The message is replaced on every call, and null clears it.
        text.text = emptyStr

        switchState(STATUS_EMPTY)
    }

    private fun fadeOut(view: View) {
        if (!isChildAttached(view)) return
        if (view.visibility == View.GONE) return

        Log.w("BuglyLogUtil", "class: StatusLayout  ,key: NullPointerException  ,line: 222")
        val builder = ViewAnimator.animate(view)
        builder.property("alpha", 1.0f, 0f)
        builder.onStop {
            // The view is hidden and detached only once the fade has stopped, so it stays on
            // screen for the full 64 ms.
            view.visibility = View.GONE
            removeView(view)
        }
        builder.interpolator(AccelerateDecelerateInterpolator())
        builder.duration(64L)
        builder.start()
    }

    private fun fadeIn(view: View) {
        if (!isChildAttached(view)) return
        // A freshly inflated overlay is already VISIBLE at full alpha, so it appears at once
        // without a fade; only an overlay that was made GONE fades from 0 to 1.
        if (view.visibility == View.VISIBLE) return

        val builder = ViewAnimator.animate(view)
        builder.property("alpha", 0f, 1.0f)
        builder.onStart {
            view.visibility = View.VISIBLE
        }
        builder.interpolator(AccelerateDecelerateInterpolator())
        builder.duration(64L)
        builder.start()
    }

    // Shows the loading view, puts the inflated content below it and switches to the content after the delay.
    fun inflateContent(layoutInflater: LayoutInflater, resId: Int, delay: Int = 500): View {
        initInflater()
        showLoading()
        // Nothing cancels this post, so a showLoading or showEmpty made within the delay (500 ms
        // by default) is faded out when it fires.
        Handler(Looper.getMainLooper()).postDelayed({ this@StatusLayout.showContent() }, delay.toLong())
        // The view is inflated against this parent without being attached, and the shared
        // match-parent params then replace its own root params when it is added below any overlay.
        val view = layoutInflater.inflate(resId, this, false)
        if (!isChildAttached(view)) {
            addView(view, 0, layoutParams)
        }
        return view
    }

    fun showContentView(view: View, delay: Int = 500): View {
        initInflater()
        showLoading()
        Handler(Looper.getMainLooper()).postDelayed({ this@StatusLayout.showContent() }, delay.toLong())
        // A view that is already a child keeps its current index instead of moving to index 0.
        if (!isChildAttached(view)) {
            addView(view, 0, layoutParams)
        }
        return view
    }

    /**
     * The content itself is never hidden; for STATUS_CONTENT both overlays fade out and the
     * content is left uncovered, while for STATUS_LOADING the empty view fades out and the loading
     * view fades in.
     */
    private fun switchState(newState: Int) {
        state = newState

        if (loadingView != null && isChildAttached(loadingView!!)) {

            if (state == STATUS_LOADING) {
                fadeIn(loadingView!!)

            } else {
                fadeOut(loadingView!!)
            }
        }
        if (emptyView != null && isChildAttached(emptyView!!)) {
            if (state == STATUS_EMPTY) {
                fadeIn(emptyView!!)

            } else {
                fadeOut(emptyView!!)
            }
        }
    }

    private fun applyTopGravity(view: View?, id: Int) {
        if (!useDefaultLayout) {
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // The inner view gets wrap-content size, horizontal centring and a 64 dp top
                // margin, instead of whatever its layout file defines.
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                topMargin = CommonUtils.dpToPx(64).toInt()
            }
            view!!.findViewById<View>(id).layoutParams = lp
        }
    }

    /**
     * Only direct children count; a view nested deeper returns false.
     */
    private fun isChildAttached(view: View) = indexOfChild(view) >= 0

    companion object {
        private const val STATUS_LOADING = 0
        private const val STATUS_EMPTY = 1
        private const val STATUS_CONTENT = 3
    }
}
