/*
 * Presents invite-earning items through BaseListPresenter with no extra behaviour. It adds public
 * recyclerView and swipeRefreshLayout properties, and the latter's JVM getter is named
 * swipeRefreshLayoutValue.
 */
package app.taldalia.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import com.obvovik.lanling.feature.taldalia.model.InviteEarnItem
import app.list.ListData
import app.list.MultiTypeAdapter

class InviteEarningList(
    context: Context,
    listData: ListData<InviteEarnItem, Any>,
    adapter: MultiTypeAdapter<InviteEarnItem>,
    @get:JvmName("swipeRefreshLayoutValue")
    val swipeRefreshLayout: SwipeRefreshLayout,
    val recyclerView: RecyclerView
) : BaseListPresenter<InviteEarnItem, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
