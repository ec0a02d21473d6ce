package com.obvovik.lanling.feature.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.anim.bezier.DecorationLazyLayoutLoadListener
import app.init2.GiftAnimManager
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * An avatar frame that shows the decoration animation of a key once asked to load it; the
 * animation comes from the app's keyed animation resources.
 */
open class DecorationLazyLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    @JvmField
    var mGuardView: SVGAImageView? = SVGAImageView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private var loading: Disposable? = null

    fun scheduleLoad(key: String?) = load(key, DecorationLazyLayoutLoadListener(this))

    /** The same as scheduleLoad, under the auction stage's name. */
    fun applyDecoration(key: String?) = scheduleLoad(key)

    /** A blank key hides the frame; otherwise the animation for key is handed to listener. */
    protected fun load(key: String?, listener: SVGAParser.ParseCompletion) {
        loading?.dispose()
        mGuardView?.visibility = if (key.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
        if (key.isNullOrBlank()) return
        loading = GiftAnimManager.loadSvga(key).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onComplete(it) }, { listener.onError() })
    }
}
