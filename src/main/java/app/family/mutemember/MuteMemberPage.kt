/*
 * Presents the muted-member list using only what BaseListPresenter does. Unlike
 * FamilyApplyJoinPage, it passes no empty layout to the base constructor.
 */
package app.family.mutemember

import android.content.Context

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.list.BaseListPresenter
import app.family.mute.data.MuteMemberItem

import app.list.DataAdapter
import app.list.ListData

class MuteMemberPage(
    context: Context,
    listData: ListData<MuteMemberItem, Any>,
    dataAdapter: DataAdapter<MuteMemberItem>,
    refreshLayout: SwipeRefreshLayout?,
    listView: RecyclerView?
) : BaseListPresenter<MuteMemberItem, Any>(
    context,
    listData,
    dataAdapter,
    refreshLayout,
    listView
)
