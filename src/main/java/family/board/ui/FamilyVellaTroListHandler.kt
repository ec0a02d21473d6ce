/*
 * Fills a love-board page from a FamilyVellaTroListEvent on the main thread and ignores replies
 * tagged for other requests. The first list entry goes to the gold slot and the second and third
 * to silver and bronze, all through the fragment's bindItem; every later entry goes to the
 * fragment's list adapter. An empty list shows the empty view instead.
 */
package family.board.ui

import android.view.View
import android.widget.LinearLayout
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import app.util.CommonUtils
import com.obvovik.lanling.event.family.FamilyVellaTroListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyVellaTroListHandler(private val fragment: FamilyBoardTimeLoveFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyVellaTroListEvent) {
        // Replies that carry another request tag are dropped, so each page shows only the data it
        // asked for.
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }

        val newData = event.list
        // A non-empty reply hides the empty view first, which undoes an earlier empty reply.
        if (newData.isNotEmpty()) {
            fragment.requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
            // Slot visibility follows the entry count: gold for one or more entries, silver for
            // two or more, bronze for three or more.
            if (newData.size > 1) CommonUtils.showView(fragment.requireView().findViewById(R.id.silver_layout))
            else CommonUtils.hideView(fragment.requireView().findViewById(R.id.silver_layout))
            CommonUtils.showView(fragment.requireView().findViewById(R.id.gold_layout))
            if (newData.size > 2) CommonUtils.showView(fragment.requireView().findViewById(R.id.bronze_layout))
            else CommonUtils.hideView(fragment.requireView().findViewById(R.id.bronze_layout))

            // the first three entries fill the podium, the rest go to the list
            newData.take(3).forEachIndexed { index, user ->
                when (index) {
                    0 -> {
                        // Each podium entry fills a left avatar and name, a right avatar and name,
                        // and a description view.
                        fragment.bindItem(
                                user,
                                fragment.requireView().findViewById(R.id.goldLeftAvatar), fragment.requireView().findViewById(R.id.goldLeftName),
                                fragment.requireView().findViewById(R.id.goldRightAvatar), fragment.requireView().findViewById(R.id.goldRightName),
                                fragment.requireView().findViewById(R.id.gold_desc)
                        )
                    }
                    1 -> {
                        fragment.bindItem(
                                user,
                                fragment.requireView().findViewById(R.id.silverLeftAvatar), fragment.requireView().findViewById(R.id.silverLeftName),
                                fragment.requireView().findViewById(R.id.silverRightAvatar), fragment.requireView().findViewById(R.id.silverRightName),
                                fragment.requireView().findViewById(R.id.silver_desc)
                        )
                    }
                    2 -> {
                        fragment.bindItem(
                                user,
                                fragment.requireView().findViewById(R.id.bronzeLeftAvatar), fragment.requireView().findViewById(R.id.bronzeLeftName),
                                fragment.requireView().findViewById(R.id.bronzeRightAvatar), fragment.requireView().findViewById(R.id.bronzeRightName),
                                fragment.requireView().findViewById(R.id.bronze_desc)
                        )
                    }
                }
            }
            // Worked example: five entries fill gold, silver and bronze and leave two rows in the
            // list, while two entries show gold and silver, hide bronze and leave the list empty.
            fragment.adapter.setData(newData.drop(3))
            fragment.adapter.notifyDataSetChanged()
        } else {
            // An empty reply shows the empty view and clears the list adapter.
            fragment.adapter.setData(newData)
            fragment.adapter.notifyDataSetChanged()
            // All three podium slots are hidden here, so no entries from an earlier reply stay
            // visible under the empty view.
            fragment.requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
            CommonUtils.hideView(fragment.requireView().findViewById(R.id.silver_layout))
            CommonUtils.hideView(fragment.requireView().findViewById(R.id.gold_layout))
            CommonUtils.hideView(fragment.requireView().findViewById(R.id.bronze_layout))
        }
    }
}
