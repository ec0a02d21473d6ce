/*
 * Enables the Next button on the cellphone login screen only while the entered text is exactly 11
 * characters long, and hides the keyboard each time the text reaches that length.
 */
package app.login.code

import android.text.Editable
import android.view.View
import android.widget.Button
import app.dialog.list.text.SimpleTextWatcher
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.login.fragment.LoginCellphoneFragment
import ui.keyboard.hideKeyboard

class CellphoneTextWatcher(val fragment: LoginCellphoneFragment) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        val successful = s != null && s.length == 11
        fragment.requireView().findViewById<Button>(R.id.next).isEnabled = successful
        if (successful) {
            fragment.view?.findViewById<View>(R.id.edit_text).hideKeyboard()
        }
    }
}
