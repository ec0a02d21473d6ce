/*
 * Builds a board list presenter with a multi-type adapter and wires up its event handler. Use
 * create to get event-driven updates. It registers one item type, constructs the controller, then
 * binds a BoardDataEventHandler to the context so each BoardListEvent both toggles the empty state
 * and reaches onDataLoaded.
 */
package e.i0.d.j.w0.board

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import app.board.viewholder.BoardItemViewHolder as ConversationHostFragment
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.board.model.BoardItem
import app.list.DataAdapter
import app.list.ListData
import app.list.MultiTypeAdapter

class BoardListController(
    context: Context,
    listData: ListData<BoardItem, Any>,
    adapter: DataAdapter<BoardItem>,
    layout: SwipeRefreshLayout?,
    list: RecyclerView
) : BaseListPresenter<BoardItem, Any>(
    context,
    listData,
    adapter,
    layout,
    list
) {
    companion object {
        @JvmStatic
        fun create(
            context: Context,
            listData: ListData<BoardItem, Any>,
            layout: SwipeRefreshLayout?,
            recyclerView: RecyclerView,
            emptyView: View?
        ): BoardListController {
            val adapter: DataAdapter<BoardItem> = MultiTypeAdapter()
            // Registers type 0 to the holder class imported as ConversationHostFragment; create
            // registers no other type.
            adapter.register(
                0,
                null,
                ConversationHostFragment::class.java,
                20
            )
            // The controller is created before the handler because the handler holds it and
            // forwards every event to it.
            val listController =
                BoardListController(context, listData, adapter, layout, recyclerView)
            AppEventBus.bindContainerAndHandler(
                context,
                BoardDataEventHandler(listData, recyclerView, emptyView, listController)
            )
            return listController
        }
    }
}
