/*
 * Presents the family list on top of BaseListPresenter. It exposes the base class's empty-view
 * hooks under other names, runs trackDropdown before each refresh, and offers helpers that toggle
 * an empty view's visibility.
 */
package app.family.list

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.list.BaseListPresenter
import app.family.model.FamilyItemData

import app.list.DataAdapter
import app.list.ListData

/**
 * 主页家族列表
 * 接收事件 MainFamilyListEvent，更新事件
 */
class FamilyListPage(
    context: Context,
    listData: ListData<FamilyItemData, Any>,
    dataAdapter: DataAdapter<FamilyItemData>,
    refreshLayout: SwipeRefreshLayout?,
    listView: RecyclerView?
) :
    BaseListPresenter<FamilyItemData, Any>(context, listData, dataAdapter, refreshLayout, listView) {

    /**
     * Reading and writing this property go straight to the base class's onShowEmpty, so both names
     * share one hook.
     */
    var showEmptyView: (() -> Unit)?
        get() = onShowEmpty
        set(value) {
            onShowEmpty = value
        }

    var hideEmptyView: (() -> Unit)?
        get() = onHideEmpty
        set(value) {
            onHideEmpty = value
        }

    /** Runs on every (re)load from the top, the pull-down refresh included. */
    var trackDropdown: (() -> Unit)? = null

    override fun refresh() {
        // The hook runs before super.refresh starts the reload. A null hook is skipped.
        trackDropdown?.invoke()
        super.refresh()
    }

    companion object {
        /**
         * The companion helpers only delegate to EmptyViewToggle. Hiding uses GONE, so the empty
         * view also gives up its layout space.
         */
        fun showView(emptyView: View) = EmptyViewToggle.show(emptyView)

        fun hideView(emptyView: View) = EmptyViewToggle.hide(emptyView)
    }

    object EmptyViewToggle {
        fun show(emptyView: View) {
            emptyView.visibility = View.VISIBLE
        }

        fun hide(emptyView: View) {
            emptyView.visibility = View.GONE
        }
    }

}
