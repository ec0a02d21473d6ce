/*
 * Wraps a NumberPicker whose positions 1..n show the items' names. It keeps selectedItem in step
 * with the wheel, so getModel can give the chosen item as (value, name).
 */
package com.obvovik.lanling.feature.view.weight.picker.single

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.NumberPicker
import app.data.pair.StringPair

/**
 * A wheel of named values. Wheel positions start at 1; the model is the selected item's
 * (value, name).
 */
class PickerSingleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    class Item(@JvmField val name: String, @JvmField val value: String) {
        val key: String get() = value
    }

    @JvmField
    var items: List<Item> = emptyList()

    @JvmField
    val numberPicker = NumberPicker(context)

    @JvmField
    var selectedItem: Item? = null

    init {
        numberPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        // Position p maps to item p-1; a position with no item gives null.
        numberPicker.setOnValueChangedListener { _, _, newVal -> selectedItem = items.getOrNull(newVal - 1) }
        addView(numberPicker, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setData(list: List<Item>) {
        items = list
        // The old names are cleared before the range changes, so they never have to match the new
        // range.
        numberPicker.displayedValues = null
        // An empty list leaves the wheel's old range, now without names, and getModel returns
        // null.
        if (list.isEmpty()) {
            selectedItem = null
            return
        }
        numberPicker.minValue = 1
        numberPicker.maxValue = list.size
        numberPicker.displayedValues = list.map { it.name }.toTypedArray()
        numberPicker.value = 1
        selectedItem = list[0]
    }

    fun getModel(): StringPair? = selectedItem?.let { StringPair(it.value, it.name) }
}
