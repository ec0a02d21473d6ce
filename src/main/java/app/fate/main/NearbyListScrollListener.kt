/*
 * Logs a slide_list event named nearby_list at most once for each position that is a multiple of
 * five. The check runs on every scroll-state change and uses the last visible item. The nearby
 * fragment's visibleIds set records the positions already logged.
 */
package app.fate.main

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.obvovik.lanling.feature.fate.MainFateNearbyFragment

class NearbyListScrollListener(private val fragment: MainFateNearbyFragment) : RecyclerView.OnScrollListener() {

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
                CommonUtils.putStringParam(event, "list_name", "nearby_list")
                CommonUtils.putIntParam(event, "position", last)
                CommonUtils.logBundleWrapper(event)
            }
        }
    }
}
