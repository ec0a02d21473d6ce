/*
 * Specializes BaseListPresenter for AuctionResultItem rows. It hands the base class the context,
 * list data, adapter, refresh layout, recycler view and an empty-state view. All list behaviour,
 * including the handleEvent call made by AuctionResultEventHandler, comes from the base class.
 */
package app.room.events

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obvovik.lanling.feature.room.model.AuctionResultItem

import app.list.BaseListPresenter

import app.list.DataAdapter
import app.list.ListData

class AuctionResultListView(
    context: Context, listData: ListData<AuctionResultItem, Any>?, adapter: DataAdapter<AuctionResultItem>,
    layout: SwipeRefreshLayout?, recyclerView: RecyclerView?, emptyLayout: View
) : BaseListPresenter<AuctionResultItem, Any>(
    context, listData, adapter, layout, recyclerView, emptyLayout
)
