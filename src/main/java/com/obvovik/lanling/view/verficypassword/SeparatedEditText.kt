/*
 * The field keeps the EditText machinery for input but hides its text, system cursor and
 * background, and onDraw paints each slot instead. A Timer lives from attach to detach and runs
 * CursorBlinkTask every 500 ms. onDraw shows the cursor only while cursorVisible is set and the
 * view has focus. handleLongClick fills the field from the first clipboard item, cut to the slot
 * count.
 */
package com.obvovik.lanling.view.verficypassword

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.dialog.paste.CursorBlinkTask
import app.dialog.paste.SeparatedEditTextLongClickListener
import java.util.Timer

/**
 * A code field that shows each of its [maxCount] characters over its own underline, with a
 * blinking cursor in the next free slot. A long press pastes the clipboard text.
 */
class SeparatedEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    /**
     * The length filter caps input at this count, so the text never holds more characters than
     * onDraw has slots.
     */
    private val maxCount = 4
    @JvmField var cursorVisible = false
    private var timer: Timer? = null
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; strokeWidth = 4f }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    init {
        filters = arrayOf(InputFilter.LengthFilter(maxCount))
        isCursorVisible = false
        // The base EditText still draws its text, but transparently, so only the glyphs from
        // onDraw are seen.
        setTextColor(Color.TRANSPARENT)
        setBackgroundColor(Color.TRANSPARENT)
        setOnLongClickListener(SeparatedEditTextLongClickListener(this))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first run comes at once and then one every 500 ms. A new Timer is made on each
        // attach and cancelled on detach, so no task runs while the view is off the window.
        timer = Timer().apply { schedule(CursorBlinkTask(this@SeparatedEditText), 0L, 500L) }
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        timer = null
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // Each slot is a quarter of the width. With a width of 400, slots are 100 px, each
        // underline runs from 12.5 to 87.5 within its slot, and characters are centred at 50, 150,
        // 250 and 350.
        val slot = width / maxCount.toFloat()
        val gap = slot / 8
        val text = text?.toString().orEmpty()
        textPaint.textSize = textSize
        textPaint.color = Color.BLACK
        // Ascent is negative, so subtracting half of descent plus ascent from mid-height puts the
        // glyphs' vertical centre on the view's centre line.
        val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2
        for (i in 0 until maxCount) {
            val left = i * slot
            canvas.drawLine(left + gap, height - 2f, left + slot - gap, height - 2f, linePaint)
            if (i < text.length) {
                canvas.drawText(text.substring(i, i + 1), left + slot / 2, baseline, textPaint)
            } else if (i == text.length && cursorVisible && isFocused) {
                canvas.drawLine(left + slot / 2, height * 0.25f, left + slot / 2, height * 0.75f, linePaint)
            }
        }
    }

    companion object {
        @JvmStatic
        fun handleLongClick(editText: SeparatedEditText, view: View) {
            val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // If there is no clipboard service or no clip, the long press does nothing.
            val clip = clipboard?.primaryClip ?: return
            if (clip.itemCount == 0) return
            val pasted = clip.getItemAt(0).coerceToText(view.context).toString()
            // A clip of "123456" becomes "1234"; the selection then moves to the end of what was
            // set.
            editText.setText(pasted.take(editText.maxCount))
            editText.setSelection(editText.text?.length ?: 0)
        }
    }
}
