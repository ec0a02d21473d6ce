package com.obvovik.lanling.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.obvovik.lanling.R.id
import com.obvovik.lanling.util.extension.dpToPx
import t.a.a.a.d.a.a.d

/**
 * The tab's background is hidden by both two-argument callbacks of d, and offset updates leave the
 * tab unchanged.
 */
class ImageTabView : FrameLayout, d {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.item_image_tab, this)
        // 12dp right padding spaces this tab from the next.
        setPadding(0, 0, 12.dpToPx(), 0)
    }

    override fun a(position: Int, nextPosition: Int) {
        // Both view_bg and its helper must stay in item_image_tab.
        CommonUtils.hideView(findViewById<QMUIRoundFrameLayout>(id.view_bg))
    }

    override fun b(position: Int, nextPosition: Int) {
        CommonUtils.setViewGone(findViewById<QMUIRoundFrameLayout>(id.view_bg))
    }

    override fun a(position: Int, nextPosition: Int, positionOffset: Float, isLeft: Boolean) {
    }

    override fun b(position: Int, nextPosition: Int, positionOffset: Float, isLeft: Boolean) {
    }

}
