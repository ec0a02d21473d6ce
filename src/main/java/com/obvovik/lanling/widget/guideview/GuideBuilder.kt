/*
 * Gathers the guide's settings in one Configuration, its items in a list and a single visibility
 * listener, then hands all three to GuideController in createGuide or build. Every setter returns
 * the builder for chaining, and the several names for adding a target, an item or a listener all
 * lead to the same setters. The item list is copied when the guide is built, so items added later
 * do not reach a controller already made. The Configuration is passed as the same object, not a
 * copy.
 */
package com.obvovik.lanling.widget.guideview

import android.view.View
import widget.anim.guide.GuideController
import widget.anim.guide.GuideItemProvider

/**
 * Builds a guide: a dimmed mask over the screen with a hole around the target view, and the
 * items of [GuideItemProvider] placed beside it.
 */
class GuideBuilder {

    class Configuration {
        var targetView: View? = null
        var alpha = 255
        var corner = 0
        var padding = 0
        var overlayTarget = false
        var outsideTouchable = false
        var autoDismiss = true
        var targetClickable = false
    }

    interface OnVisibilityChangedListener {
        fun onShown()

        fun onDismiss()
    }

    val configuration = Configuration()
    /**
     * config returns the very object held in configuration.
     */
    val config get() = configuration
    private val items = ArrayList<GuideItemProvider>()
    /**
     * Only one listener is kept: each of the five listener methods replaces the one set before,
     * and null clears it.
     */
    private var listener: OnVisibilityChangedListener? = null

    fun setTargetView(view: View?) = apply { configuration.targetView = view }

    fun addTarget(view: View?) = setTargetView(view)

    fun setAlpha(alpha: Int) = apply { configuration.alpha = alpha }

    fun setHighTargetCorner(corner: Int) = apply { configuration.corner = corner }

    fun setHighTargetPadding(padding: Int) = apply { configuration.padding = padding }

    fun setOverlayTarget(overlay: Boolean) = apply { configuration.overlayTarget = overlay }

    fun setOutsideTouchable(touchable: Boolean) = apply { configuration.outsideTouchable = touchable }

    fun setAutoDismiss(dismiss: Boolean) = apply { configuration.autoDismiss = dismiss }

    /**
     * Items are kept in the order they are added.
     */
    fun addComponent(item: GuideItemProvider) = apply { items.add(item) }

    fun addItem(item: GuideItemProvider) = addComponent(item)

    fun addOverlay(item: GuideItemProvider) = addComponent(item)

    fun setOnVisibilityChangedListener(l: OnVisibilityChangedListener?) = apply { listener = l }

    fun setListener(l: OnVisibilityChangedListener?) = setOnVisibilityChangedListener(l)

    fun setGuideListener(l: OnVisibilityChangedListener?) = setOnVisibilityChangedListener(l)

    fun addGuideListener(l: OnVisibilityChangedListener?) = setOnVisibilityChangedListener(l)

    fun addListener(l: OnVisibilityChangedListener?) = setOnVisibilityChangedListener(l)

    /**
     * This can be called more than once; each controller gets its own copy of the items but shares
     * the one Configuration object.
     */
    fun createGuide(): GuideController = GuideController(configuration, ArrayList(items), listener)

    fun build(): GuideController = createGuide()
}
