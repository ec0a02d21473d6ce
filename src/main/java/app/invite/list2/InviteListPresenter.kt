/*
 * Specializes BaseListPresenter for invite earning details. It adds no members; it only fixes the
 * item type to InviteEarningDetail and the second type argument to Any, and passes all five
 * constructor arguments to the base.
 */
package app.invite.list2

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.invite.earning.model.InviteEarningDetail
import app.list.BaseListPresenter
import app.list.ListData
import app.list.MultiTypeAdapter

class InviteListPresenter(
    context: Context,
    listData: ListData<InviteEarningDetail, Any>,
    adapter: MultiTypeAdapter<InviteEarningDetail>,
    swipeRefreshLayout: SwipeRefreshLayout,
    recyclerView: RecyclerView
) : BaseListPresenter<InviteEarningDetail, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
