/*
 * Watches the password input on SafeModePasswordActivity. The next button is enabled only while
 * exactly four characters are entered, and the full value is stored according to the activity's
 * step: password at step 0, confirmPassword at step 1, where the keyboard is also hidden.
 */
package app.safemode

import android.text.Editable
import android.widget.Button
import app.dialog.list.text.SimpleTextWatcher
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.safemode.SafeModePasswordActivity
import com.obvovik.lanling.view.verficypassword.SeparatedEditText
import cn.dreamtobe.kpswitch.util.KeyboardUtil as KeyboardUtils

class SafeModePasswordWatcher(passwordActivity: SafeModePasswordActivity) : SimpleTextWatcher() {

    private val passwordActivity = passwordActivity

    override fun afterTextChanged(s: Editable?) {
        // For example, 3 characters disable the button and store nothing. Deleting a character
        // after reaching 4 leaves the value stored earlier in place. Steps other than 0 or 1 only
        // toggle the button.
        val enable = (s != null && s.length == 4)
        passwordActivity.findViewById<Button>(R.id.next).isEnabled = enable
        if (enable) {
            if (passwordActivity.step == 0) {
                passwordActivity.password = s.toString()
            } else if (passwordActivity.step == 1) {
                passwordActivity.confirmPassword = s.toString()
                KeyboardUtils.hideKeyboard(passwordActivity.findViewById<SeparatedEditText>(R.id.editUnderline))
            }
        }
    }

}
