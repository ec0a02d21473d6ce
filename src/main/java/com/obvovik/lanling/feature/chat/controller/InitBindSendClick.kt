/*
 * Send button handler. Non-empty input text goes to the presenter tagged manual_entry, then the
 * field is cleared and the input state is reset and refreshed.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View

import androidx.emoji.widget.EmojiEditText

import com.obvovik.lanling.R

import app.util.CommonUtils

internal class InitBindSendClick(private val controller: ChatViewController) : Function1<View, Unit> {
    public override fun invoke(it: View) {
        // Empty input does nothing; text made only of whitespace still has length above zero and
        // is sent.
        if (controller.activity.findViewById<EmojiEditText>(R.id.edit_text).length() > 0) {
            val text: String = controller.activity.findViewById<EmojiEditText>(R.id.edit_text).getText().toString()
            controller.presenter.onStringPair(text, "manual_entry")
            controller.activity.findViewById<EmojiEditText>(R.id.edit_text).setText("")
            controller.resetInput("", null, false)
            controller.refreshInputState()
        }
    }
}
