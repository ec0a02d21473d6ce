/*
 * Specializes BaseListPresenter for super-invite earning details. It adds no members; it only
 * fixes the item type to SuperInviteEarningDetail and the second type argument to Any, and passes
 * all five constructor arguments straight to the base.
 */
package app.invite.list2

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.invite.earning.model.SuperInviteEarningDetail
import app.list.BaseListPresenter
import app.list.ListData
import app.list.MultiTypeAdapter

class SuperInviteListPresenter(
    context: Context,
    listData: ListData<SuperInviteEarningDetail, Any>,
    adapter: MultiTypeAdapter<SuperInviteEarningDetail>,
    swipeRefreshLayout: SwipeRefreshLayout,
    recyclerView: RecyclerView
) : BaseListPresenter<SuperInviteEarningDetail, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
