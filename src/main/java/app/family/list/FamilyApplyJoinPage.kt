package app.family.list

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obvovik.lanling.feature.family.model.FamilyApplyJoinItem

import app.list.BaseListPresenter

import app.list.DataAdapter
import app.list.ListData

/**
 * 家族审批-审核页面
 */
class FamilyApplyJoinPage(
    context: Context,
    listData: ListData<FamilyApplyJoinItem, Any>,
    dataAdapter: DataAdapter<FamilyApplyJoinItem>,
    refreshLayout: SwipeRefreshLayout?,
    listView: RecyclerView?,
    emptyLayout: View
) : BaseListPresenter<FamilyApplyJoinItem, Any>(
    context,
    listData,
    dataAdapter,
    refreshLayout,
    listView,
    emptyLayout
) {
}
