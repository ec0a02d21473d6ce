package com.obvovik.lanling.widget.tablayout

import android.annotation.SuppressLint
import android.content.Context

import com.google.android.material.animation.ArgbEvaluatorCompat

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

@SuppressLint("ViewConstructor")
class BoardTabClipTitleView(
    val selectedTextColor: Int,
    val normalTextColor: Int,
    context: Context
) : ClipPagerTitleView(context) {

    /**
     * Entering: the colour moves from normal to selected as enterPercent goes from 0 to 1.
     */
    override fun a(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        d = leftToRight
        e_4 = enterPercent
        invalidate()
        setTextColor(ArgbEvaluatorCompat.getInstance().evaluate(enterPercent, normalTextColor, selectedTextColor) as Int)
    }

    override fun b(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        d = !leftToRight
        // e_4 is set to the complement, so a leavePercent of 0.25 gives 0.75. The colour fades
        // from selected back to normal.
        e_4 = 1.0f - leavePercent
        invalidate()
        setTextColor(ArgbEvaluatorCompat.getInstance().evaluate(leavePercent, selectedTextColor, normalTextColor) as Int)
    }
}
