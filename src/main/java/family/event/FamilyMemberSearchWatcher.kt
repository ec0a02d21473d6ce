/*
 * Text watcher for the member search box. After each edit it shows the cancel icon only while the
 * text is non-empty and posts the whole current text as a SearchKeyWordEvent.
 */
package family.event

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.SearchKeyWordEvent
import com.obvovik.lanling.feature.family.activity.FamilyMemberListActivity

class FamilyMemberSearchWatcher(val activity: FamilyMemberListActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        activity.findViewById<ImageView>(R.id.imgCancel).visibility = if (s.toString().length == 0) View.GONE else View.VISIBLE
        SearchKeyWordEvent(s.toString()).post()
    }

    /**
     * Only the after-change callback does any work.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
