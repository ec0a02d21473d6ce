/*
 * Reacts to BoardListEvent on the main thread. It shows either the RecyclerView or the optional
 * empty view, depending on whether the list data's page info is empty, and then passes the event
 * on to the controller.
 */
package app.board.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.board.BoardListEvent
import com.obvovik.lanling.feature.board.model.BoardItem
import app.list.ListData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BoardListEventHandler(private val listData: ListData<BoardItem, Any>,
                            private val recyclerView: RecyclerView,
                            private val emptyView: View?,
                            private val controller: BoardListController) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataLoad(event: BoardListEvent) {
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
