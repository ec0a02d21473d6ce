/*
 * Declares a list presenter for family prestige items that lets callers set the Runnables
 * BaseListPresenter keeps for showing and hiding the empty state. Unlike the hang-up controller,
 * it requires a RecyclerView and takes no empty view.
 */
package app.family.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import app.family.model.PrestigeItem as FamilyPrestigeItem
import app.list.ListData
import app.list.MultiTypeAdapter

class FamilyPrestigeListController(context: Context,
    listData: ListData<FamilyPrestigeItem, Any?>,
    adapter: MultiTypeAdapter<FamilyPrestigeItem>,
    layout: SwipeRefreshLayout?,
    recyclerView: RecyclerView) : BaseListPresenter<FamilyPrestigeItem, Any?>(context, listData, adapter, layout, recyclerView)
{

    fun setOnEmptyListener(listener: Runnable) {
        // Each call replaces the listener stored by the previous one.
        onEmptyShow = listener
    }

    fun setOnNotEmptyListener(listener: Runnable) {
        onEmptyHide = listener
    }
}
