/*
 * Declares a list presenter for hang-up items that adds nothing to BaseListPresenter. It fixes the
 * item type and passes the context, data, adapter, refresh layout, recycler view and empty view
 * straight through.
 */
package app.family.list

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import app.family.model.FamilyLantaRenItem
import app.list.DataAdapter
import app.list.ListData

class FamilyLantaRenHangupListController(
    context: Context,
    listData: ListData<FamilyLantaRenItem, Any?>,
    adapter: DataAdapter<FamilyLantaRenItem>,
    layout: SwipeRefreshLayout?,
    recyclerView: RecyclerView?,
    emptyView: View?
) : BaseListPresenter<FamilyLantaRenItem, Any?>(context, listData, adapter, layout, recyclerView, emptyView)
