/*
 * A bottom-bar tab made of an image and a label inflated from a layout, with the drawable and text
 * read from MainBottomImageButton attributes. A click first reports to onMainBottomClickListener
 * with the state before the click. If the tab is not yet selected, the click then selects it.
 * Clicking a tab that is already selected never deselects it, so deselecting has to come from
 * outside through isSelected = false. Each real selection change goes through dispatchSetSelected,
 * which plays a click sound, notifies onCheckedChangeListener and recolours the label.
 */
package com.obvovik.lanling.feature.view

import android.content.Context
import android.util.AttributeSet
import android.view.SoundEffectConstants
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import com.weldeto.haitangjiaoyou.R

class MainBottomAnimButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Both colours are overwritten from resources in init, so assigning them only matters
     * afterwards, and the new value shows on the next selection change.
     */
    var selectedColor: Int = 0
    var unselectedColor: Int = 0
    var onCheckedChangeListener: OnCheckedChangeListener? = null
    var onMainBottomClickListener: OnMainBottomClickListener? = null

    init {
        inflate(context, R.layout.view_main_bottom_image_button, this)

        selectedColor = resources.getColor(R.color.cpColorPrimaryText)
        unselectedColor = resources.getColor(R.color.cpColorTertiaryText)

        // Index 0 of the styled array is read as the tab drawable and index 1 as the label; a
        // missing drawable leaves the image unchanged, and the array is recycled once both are
        // read.
        context.obtainStyledAttributes(attrs, com.obvovik.lanling.R.styleable.MainBottomImageButton, defStyleAttr, 0).let {
            it.getDrawable(0)?.let {
                val view = findViewById<ImageCheckableAnimButton>(com.obvovik.lanling.R.id.item_main_bottom_image)
                view.setImageDrawable(it)
            }

            val text = it.getString(1)
            val view = findViewById<TextView>(com.obvovik.lanling.R.id.item_main_bottom_text)

            isClickable = true

            view.text = text

            it.recycle()
        }
    }

    /**
     * View.setSelected calls this only when the selected state actually flips, so the sound, the
     * listener call and the recolour happen once per change; super passes the state on to the
     * image and label children.
     */
    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        playSoundEffect(SoundEffectConstants.CLICK)

        onCheckedChangeListener?.onCheckedChanged(this, selected)

        val view = findViewById<TextView>(com.obvovik.lanling.R.id.item_main_bottom_text)
        // Example: a tab being selected gets the cpColorPrimaryText colour, and a tab being
        // deselected gets cpColorTertiaryText.
        val textColor = if (selected) selectedColor else unselectedColor
        view.setTextColor(textColor)
    }

    val bottomImageView: AppCompatImageButton
        get() = findViewById<ImageCheckableAnimButton>(com.obvovik.lanling.R.id.item_main_bottom_image)

    override fun performClick(): Boolean {
        onMainBottomClickListener?.onMainBottomClick(this, isSelected)

        // When the tab is already selected, the click is reported but the normal click handling,
        // including any OnClickListener, is skipped.
        if (isSelected) return true

        // Setting isSelected here triggers dispatchSetSelected before super.performClick runs any
        // click listener.
        isSelected = !isSelected
        return super.performClick()
    }

    fun setDefaultImage(defaultImage: Boolean) {
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(mainButton: MainBottomAnimButton, checked: Boolean)
    }

    interface OnMainBottomClickListener {
        fun onMainBottomClick(mainButton: MainBottomAnimButton, selected: Boolean)
    }
}
