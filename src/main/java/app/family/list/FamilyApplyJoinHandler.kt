/*
 * Receives two family application events from the event bus on the main thread. List events go
 * straight to the page. A processed-application event marks the matching applicant's row as agreed
 * or ignored and redraws only that row.
 */
package app.family.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyApplyJoinListEvent
import com.obvovik.lanling.event.family.FamilyProcessApplyEvent
import com.obvovik.lanling.feature.family.model.FamilyApplyJoinItem
import app.list.ListData
import app.list.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyApplyJoinHandler(
    val joinController: FamilyApplyJoinPage,
    val listData: ListData<FamilyApplyJoinItem, Any>,
    val adapter: MultiTypeAdapter<FamilyApplyJoinItem>
) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyApplyJoinListEvent) {
        joinController.handleListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyProcessApplyEvent) {
        // An event whose request tag differs from this list's tag is dropped, so results meant for
        // another list never change these rows.
        if (event.isNotFromThisRequestTag(listData.requestTag)) return
        adapter.items.forEachIndexed { index, item ->
            if (event.uid == item.user.uid) {
                if (event.action == "agree") {
                    item.status = "agree"
                } else if (event.action == "ignore") {
                    item.status = "ignore"
                }
                adapter.notifyItemChanged(index)
                // The loop stops at the first row with the event's uid. Any action other than
                // agree or ignore leaves the status as it was but still redraws the row.
                return
            }
        }
    }
}
