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
     * Toggles the empty view between VISIBLE and GONE. GONE also takes it out of layout, unlike
     * INVISIBLE.
     */
    object EmptyViewToggle {
        fun show(emptyView: View) {
            emptyView.visibility = View.VISIBLE
        }

        fun hide(emptyView: View) {
            emptyView.visibility = View.GONE
        }
    }

}
