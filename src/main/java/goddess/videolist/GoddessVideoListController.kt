/*
 * Specialises BaseListPresenter for GoddessVideoListItem rows, with Any as the second type
 * parameter. Every constructor argument is passed through unchanged, and the class adds no
 * members, so all list behaviour comes from the base.
 */
package goddess.videolist

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import goddess.videolist.model.GoddessVideoListItem
import app.list.DataAdapter
import app.list.ListData

internal class GoddessVideoListController(
    context: Context,
    listData: ListData<GoddessVideoListItem, Any>,
    adapter: DataAdapter<GoddessVideoListItem>,
    swipeRefreshLayout: SwipeRefreshLayout,
    recyclerView: RecyclerView
) : BaseListPresenter<GoddessVideoListItem, Any>(
    context, listData, adapter, swipeRefreshLayout, recyclerView
) {

}
