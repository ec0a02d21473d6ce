/*
 * Binds invite-board items to a swipe-to-refresh RecyclerView by reusing BaseListPresenter
 * unchanged. It only adds public swipeRefreshLayout and recyclerView properties, and the layout's
 * JVM getter is named swipeRefreshLayoutValue.
 */
package app.taldalia.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import com.obvovik.lanling.feature.taldalia.model.InviteBoardItem
import app.list.ListData
import app.list.MultiTypeAdapter

class InviteBoardList(
    context: Context,
    listData: ListData<InviteBoardItem, Any>,
    adapter: MultiTypeAdapter<InviteBoardItem>,
    @get:JvmName("swipeRefreshLayoutValue")
    val swipeRefreshLayout: SwipeRefreshLayout,
    val recyclerView: RecyclerView
) : BaseListPresenter<InviteBoardItem, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
