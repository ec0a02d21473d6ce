package com.obvovik.lanling.feature.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/** The bottom tab's image: it follows its tab's selection and gives a short bounce when it becomes selected. */
class ImageCheckableAnimButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageButton(context, attrs) {

    init {
        // Clicks go to the tab that holds it.
        isClickable = false
        isFocusable = false
        background = null
    }

    override fun setSelected(selected: Boolean) {
        val changed = selected != isSelected
        super.setSelected(selected)
        if (changed && selected) {
            animate().cancel()
            scaleX = 0.8f
            scaleY = 0.8f
            animate().scaleX(1f).scaleY(1f).setDuration(200).start()
        }
    }
}
