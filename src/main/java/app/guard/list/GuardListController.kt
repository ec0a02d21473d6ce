/*
 * Ties the guard list data, adapter, optional swipe-refresh layout and recycler view into the
 * shared list presenter and adds no behaviour. GuardListEventHandler forwards GuardListEvent loads
 * to its handleListEvent.
 */
package app.guard.list

import app.guard.item.GuardItemBase
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.content.Context
import app.list.BaseListPresenter
import com.obvovik.lanling.feature.guard.data.GuardListData
import app.list.DataAdapter

class GuardListController(
        context: Context,
        listData: GuardListData,
        adapter: DataAdapter<GuardItemBase>,
        swipeRefreshLayout: SwipeRefreshLayout?,
        recyclerView: RecyclerView
) : BaseListPresenter<GuardItemBase, Any>(
        context, listData, adapter, swipeRefreshLayout, recyclerView)
