/*
 * Handles WeekStarBoardListEvent on the main thread. When the list data's page info is empty, it
 * hides the RecyclerView and shows the optional empty view; otherwise it shows the list and hides
 * the empty view. The event is then passed to WeekStarBoardListController.
 */
package app.board.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.board.WeekStarBoardListEvent
import com.obvovik.lanling.feature.board.model.WeekStarBoardItem
import app.list.ListData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeekStarBoardListEventHandler(private val listData: ListData<WeekStarBoardItem, Any>,
                                    private val recyclerView: RecyclerView,
                                    private val emptyView: View?,
                                    private val controller: WeekStarBoardListController) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataLoad(event: WeekStarBoardListEvent) {
        if (listData.pageInfo.isEmpty()) {
            recyclerView.visibility = View.GONE
            // When no empty view was supplied, an empty page only hides the list.
            emptyView?.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
        }
        // Visibility is decided before the controller sees the event, from the page info held at
        // that moment.
        controller.onDataLoad(event)
    }
}
