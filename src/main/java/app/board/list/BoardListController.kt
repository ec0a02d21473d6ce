/*
 * Wires up a board list. create builds a MultiTypeAdapter with BoardItemViewHolder registered for
 * view type 0, wraps the adapter in this presenter, then registers a BoardListEventHandler for the
 * context on the app event bus. The handler switches the empty view and forwards each load event
 * back to this controller, so the controller has to exist before the handler is built.
 */
package app.board.list

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.board.viewholder.BoardItemViewHolder
import app.list.BaseListPresenter
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.board.model.BoardItem
import app.list.DataAdapter
import app.list.ListData
import app.list.MultiTypeAdapter

class BoardListController(context: Context,
                          listData: ListData<BoardItem, Any>,
                          adapter: DataAdapter<BoardItem>,
                          layout: SwipeRefreshLayout?,
                          recyclerView: RecyclerView) : BaseListPresenter<BoardItem, Any>(context, listData, adapter, layout, recyclerView) {
    companion object {
        @JvmStatic
        fun create(context: Context,
                   listData: ListData<BoardItem, Any>,
                   layout: SwipeRefreshLayout?,
                   recyclerView: RecyclerView,
                   emptyView: View?): BoardListController {
            val adapter: DataAdapter<BoardItem> =
                MultiTypeAdapter<BoardItem>()
            adapter.register(0, null,
                BoardItemViewHolder::class.java, 20)

            val boardListController = BoardListController(context, listData, adapter, layout, recyclerView)
            // The handler receives the same listData as the controller, so its empty check reads
            // the data the controller displays.
            AppEventBus.bindContainerAndHandler(context, BoardListEventHandler(listData, recyclerView, emptyView, boardListController))
            return boardListController
        }
    }

}
