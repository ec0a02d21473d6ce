/*
 * Presents chat room member items through BaseListPresenter and adds no behaviour of its own. The
 * secondary constructor passes null for the SwipeRefreshLayout. It also casts a star-projected
 * ListData to ListData<MemberItem, Any?>, which generic erasure leaves unchecked at runtime.
 */
package app.chatroom.controller

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import com.obvovik.lanling.feature.chatroom.model.MemberItem
import app.list.DataAdapter
import app.list.ListData

class MemberListPresenter(context: Context, listData: ListData<MemberItem, Any?>?, adapter: DataAdapter<MemberItem>, swipeRefreshLayout: SwipeRefreshLayout?, recyclerView: RecyclerView?) : BaseListPresenter<MemberItem, Any?>(context, listData, adapter, swipeRefreshLayout, recyclerView) {
    /** A member list without pull-to-refresh (the family member pages). */
    @Suppress("UNCHECKED_CAST")
    constructor(context: Context, listData: ListData<MemberItem, *>?, adapter: DataAdapter<MemberItem>, recyclerView: RecyclerView?) :
        this(context, listData as ListData<MemberItem, Any?>?, adapter, null, recyclerView)
}
