/*
 * Click handler that dismisses the call-out dialog it was built with, whatever view is tapped.
 */
package com.obvovik.lanling.feature.chat.fragment

import app.chat.calldialog.ChatCallOutDialogFragment
import android.view.View

class CallOutDismissListener(private val fragment: ChatCallOutDialogFragment):(View)->Unit {

    override fun invoke(v: View) {
        fragment.dismiss()
    }
}
