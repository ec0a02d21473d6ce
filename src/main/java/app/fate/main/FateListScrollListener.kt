/*
 * On each scroll-state change, reads the last visible position and logs a slide_list event for the
 * fate list. The fragment's visibleIds set keeps each position from being logged twice until the
 * list reloads.
 */
package app.fate.main

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils

class FateListScrollListener(private val fragment: MainFateFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
        val lm = rv.layoutManager as LinearLayoutManager
        val last = lm.findLastVisibleItemPosition()
        // Logs a slide event once for every fifth position reached
        if (last % 5 == 0) {
            if (fragment.visibleIds.contains(last)) {
                // Do nothing
            } else {
                fragment.visibleIds.add(last)
                val event = CommonUtils.createBundleWrapper("slide_list")
                CommonUtils.putStringParam(event, "list_name", "fate_list")
                CommonUtils.putIntParam(event, "position", last)
                CommonUtils.logBundleWrapper(event)
            }
        }
    }
}
