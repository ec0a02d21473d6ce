/*
 * Pager tab title whose text colour blends between the normal and selected colours as the tab
 * enters or leaves, on top of the clipping the base title view does.
 */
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

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        // At enterPercent 0 the text is normalTextColor and at 1 it is selectedTextColor; 0.5
        // gives the ARGB midpoint of the two.
        setTextColor(ArgbEvaluatorCompat.getInstance().evaluate(enterPercent, normalTextColor, selectedTextColor) as Int)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // The clip percent is set to the complement, so a leavePercent of 0.25 gives 0.75. The
        // colour fades from selected back to normal.
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        // Runs the blend in reverse: leavePercent 0 keeps selectedTextColor and 1 reaches
        // normalTextColor.
        setTextColor(ArgbEvaluatorCompat.getInstance().evaluate(leavePercent, selectedTextColor, normalTextColor) as Int)
    }
}
