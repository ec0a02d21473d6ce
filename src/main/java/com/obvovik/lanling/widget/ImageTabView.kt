/*
 * Acts as a tab title view for a MagicIndicator navigator, showing an inflated image-tab layout
 * whose view_bg background marks the selected tab.
 */
package com.obvovik.lanling.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.obvovik.lanling.R as LanlingR
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.obvovik.lanling.util.extension.dp

/**
 * The tab's background is hidden on deselection and shown on selection, and offset updates leave the
 * tab unchanged.
 */
class ImageTabView : FrameLayout, IPagerTitleView {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflates item_image_tab into this FrameLayout as its child. The layout comes from one R
        // class and the view_bg id from another, so that id is expected inside this layout.
        LayoutInflater.from(context).inflate(R.layout.item_image_tab, this)
        // Only the right side is padded, by 12dp, which adds space after the tab's content.
        setPadding(0, 0, 12.dp, 0)
    }

    override fun onDeselected(position: Int, nextPosition: Int) {
        // The background view is looked up by id on every selection change rather than cached.
        CommonUtils.hideView(findViewById<QMUIRoundFrameLayout>(LanlingR.id.view_bg))
    }

    override fun onSelected(position: Int, nextPosition: Int) {
        CommonUtils.showView(findViewById<QMUIRoundFrameLayout>(LanlingR.id.view_bg))
    }

    override fun onEnter(position: Int, nextPosition: Int, positionOffset: Float, isLeft: Boolean) {
    }

    override fun onLeave(position: Int, nextPosition: Int, positionOffset: Float, isLeft: Boolean) {
    }

}
