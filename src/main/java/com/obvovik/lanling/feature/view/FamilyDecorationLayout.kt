package com.obvovik.lanling.feature.view

import android.content.Context
import android.util.AttributeSet

/**
 * The frame around a family avatar: shows the family's dress-up animation.
 */
class FamilyDecorationLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DecorationLazyLayout(context, attrs) {

    fun loadDecoration(familyDressUp: String?) = scheduleLoad(familyDressUp)
}
