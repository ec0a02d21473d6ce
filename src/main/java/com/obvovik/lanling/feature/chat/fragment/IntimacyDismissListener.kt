/*
 * Click handler that dismisses the intimacy dialog it was built with, whatever view is tapped.
 */
package com.obvovik.lanling.feature.chat.fragment

import app.chat.calldialog.ChatIntimacyDialogFragment
import android.view.View

class IntimacyDismissListener(private val fragment: ChatIntimacyDialogFragment):(View)->Unit {

    override fun invoke(v: View) {
        fragment.dismiss()
    }
}
