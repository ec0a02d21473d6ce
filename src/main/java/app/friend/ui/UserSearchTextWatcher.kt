/*
 * Updates UserSearchActivity after every edit of the search text; only afterTextChanged does any
 * work.
 */
package app.friend.ui

import android.text.Editable
import android.text.TextWatcher
import com.obvovik.lanling.feature.friend.activity.UserSearchActivity

class UserSearchTextWatcher(private val activity: UserSearchActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        // Passes true when the trimmed text is empty, so input of only spaces counts as empty.
        UserSearchActivity.setSearchLoading(activity, s.toString().trim().isEmpty())
    }
}
