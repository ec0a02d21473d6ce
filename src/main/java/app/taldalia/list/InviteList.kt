/*
 * Presents invite list items through BaseListPresenter with no extra behaviour. It adds public
 * recyclerView and swipeRefreshLayout properties, and the latter's JVM getter is named
 * swipeRefreshLayoutValue.
 */
package app.taldalia.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.invite.item.InviteListItemData
import app.list.BaseListPresenter
import app.list.ListData
import app.list.MultiTypeAdapter

class InviteList(
    context: Context,
    listData: ListData<InviteListItemData, Any>,
    adapter: MultiTypeAdapter<InviteListItemData>,
    @get:JvmName("swipeRefreshLayoutValue")
    val swipeRefreshLayout: SwipeRefreshLayout,
    val recyclerView: RecyclerView
) : BaseListPresenter<InviteListItemData, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
