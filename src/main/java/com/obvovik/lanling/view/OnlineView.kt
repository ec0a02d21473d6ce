/*
 * Shows a user's online status as styled text. Construction reads two styled attributes, a
 * borderless flag and a text size, to fix padding, text colors and background; updateOnlineInfo
 * later sets visibility, text and the selected state, which the color state list and background
 * can react to.
 */
package com.obvovik.lanling.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.weldeto.haitangjiaoyou.R

import e.i0.app.init.ActivityHolder
import app.util.CommonUtils
import fate.notice.OnlineInfo

public class OnlineView: AppCompatTextView {

    private var borderless = false

    public constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    public constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    public constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr
    ) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // Attributes are read by index in the styleable array, 0 for borderless and 1 for text
        // size; without attrs the defaults apply.
        val a: TypedArray = context.obtainStyledAttributes(attrs, com.obvovik.lanling.R.styleable.OnlineView)
        // The 10dp default is converted to pixels here, which is why the size is later set with
        // COMPLEX_UNIT_PX.
        val textSize = a.getDimensionPixelSize(
            1,
            CommonUtils.dpToPx(10).toInt()
        )
        this.borderless = a.getBoolean(0, false)

        // Borderless views get no horizontal padding and no background; bordered ones get 4dp on
        // each side.
        val padding = if (this.borderless) 0 else CommonUtils.dpToPx(4).toInt()
        setPaddingRelative(padding, 0, padding, 0)
        compoundDrawablePadding = CommonUtils.dpToPx(4).toInt()
        val text_color =
            if (this.borderless) R.color.online_text_borderless_selector else R.color.online_text_selector
        setTextColor(
            ContextCompat.getColorStateList(
                ActivityHolder.getInstance().application,
                text_color
            )
        )
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        setBackgroundResource(
            if (this.borderless) 0 else R.drawable.online_background_selector
        )

        a.recycle()
    }

    public fun updateOnlineInfo(onlineInfo: OnlineInfo) {
        // Without a status description the view hides and keeps its previous text and drawable.
        if (!onlineInfo.hasStatusDesc) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        isSelected = onlineInfo.online
        text = onlineInfo.statusDesc
        // The dot shows only for an online user on a borderless view; 0 clears the start drawable
        // otherwise.
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (this.borderless && onlineInfo.online) R.drawable.online_dot_indicator else 0,
            0, 0, 0
        )
    }
}
