/*
 * Submits the first registration step, checking the typed invite code first when there is one.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import android.widget.Button
import androidx.emoji.widget.EmojiEditText
import app.register.basic.RegisterFirstFragment
import app.register.RegisterRequests
import com.obvovik.lanling.R

class RegisterFirstNextClick(private val fragment: RegisterFirstFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        val inviteCodeText = fragment.view?.findViewById<EmojiEditText>(R.id.invite_code_edit_text)!!.text.toString()
        // The code is trimmed, so one made only of spaces counts as empty and goes straight to
        // submitInfo with an empty string.
        val code = inviteCodeText.trim()
        // Next is disabled on both paths, before the check or the submit starts.
        fragment.view?.findViewById<Button>(R.id.next)!!.isEnabled = false
        if (code.isNotEmpty()) {
            RegisterRequests.checkInviteCode(fragment.requestTag, code)
        } else {
            fragment.submitInfo("")
        }
    }
}
