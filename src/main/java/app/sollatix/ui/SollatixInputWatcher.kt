/*
 * Enables the ValriFenDialog button only while the watched input holds at least one character;
 * null or empty text disables it.
 */
package app.sollatix.ui

import android.text.Editable
import android.widget.LinearLayout
import app.dialog.list.text.SimpleTextWatcher
import com.obvovik.lanling.R

class SollatixInputWatcher(val dialog: ValriFenDialog) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        dialog.requireView().findViewById<LinearLayout>(R.id.button)
            .isEnabled = !(s?.length == 0 || s == null)
    }
}
