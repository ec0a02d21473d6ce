/*
 * Calls BDRPayActivity.reportHeartText on the given activity whenever DebouncedClickListener,
 * built with 1000L, invokes onSingleClick.
 */
package app.chat.event

import android.view.View

import app.ui.debounce.DebouncedClickListener
import com.obvovik.lanling.feature.chat.activity.BDRPayActivity

class ThrottledPayClickListener(private val activity: BDRPayActivity) : DebouncedClickListener(1000L) {

    override fun onSingleClick(v: View) {
        // The clicked view v is unused; only the held activity matters.
        BDRPayActivity.reportHeartText(activity)
    }


}
