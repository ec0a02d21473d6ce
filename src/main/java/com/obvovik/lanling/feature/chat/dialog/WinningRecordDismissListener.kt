/*
 * Closes the given WinningRecordDialog when invoked as a view click handler.
 */
package com.obvovik.lanling.feature.chat.dialog

import android.view.View
import app.chat.dialog.WinningRecordDialog

class WinningRecordDismissListener(private val dialog: WinningRecordDialog): (View) -> Unit {
    override fun invoke(v: View) {
        dialog.dismiss()
    }
}
