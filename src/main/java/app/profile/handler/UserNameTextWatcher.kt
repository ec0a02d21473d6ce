/*
 * Reports the current text length to the activity on each change, and skips null text.
 */
package app.profile.handler

import app.dialog.list.text.SimpleTextWatcher
import com.obvovik.lanling.feature.profile.activity.UserNameEditActivity

internal class UserNameTextWatcher(val activity: UserNameEditActivity) : SimpleTextWatcher() {
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        if (charSequence != null) {
            activity.onLengthChanged(charSequence.length)
        }
    }
}
