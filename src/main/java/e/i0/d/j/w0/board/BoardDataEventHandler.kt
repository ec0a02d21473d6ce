/*
 * Reacts on the main thread to each BoardListEvent by showing either the list or the optional
 * empty view, depending on whether listData has any items, and then passes the event on to
 * BoardListController. With a null emptyView, only the list is shown or hidden.
 */
package e.i0.d.j.w0.board

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.board.BoardListEvent
import com.obvovik.lanling.feature.board.model.BoardItem
import app.list.ListData
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

/**
 * 帮助BoardListController处理数据更新之后的界面变化
 */
class BoardDataEventHandler(
    val listData: ListData<BoardItem, Any>,
    val recyclerView: RecyclerView,
    val emptyView: View?,
    val listController: BoardListController,
) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataLoad(event: BoardListEvent) {
        if (listData.items.isEmpty()) {
            recyclerView.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
        }
        listController.onDataLoaded(event)
    }
}
