/*
 * A click handler that sends the edit_text content through the chat sender. It then clears the
 * field and the controller's input text, and calls onMessageSent.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View

import androidx.emoji.widget.EmojiEditText

import com.obvovik.lanling.R

class SendTextClickListener(private val controller: FamilyViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        // Empty input is ignored. Text made only of whitespace still has a length above zero and
        // is sent.
        if ((controller.activity.findViewById<View>(R.id.edit_text) as EmojiEditText).length() > 0) {
            val text = controller.activity.findViewById<EmojiEditText>(R.id.edit_text).text.toString()
            controller.chatSender.sendText(text)
            (controller.activity.findViewById<View>(R.id.edit_text) as EmojiEditText).setText("")
            controller.setInputText("", null, false)
            controller.onMessageSent()
        }
    }
}
