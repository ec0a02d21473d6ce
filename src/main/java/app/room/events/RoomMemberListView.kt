/*
 * Binds MemberItem rows to BaseListPresenter. It passes the context, list data, adapter, refresh
 * layout and recycler view, but unlike AuctionResultListView it passes no empty-state view.
 * MemberListEventHandler feeds it events.
 */
package app.room.events

import android.content.Context

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obvovik.lanling.feature.chatroom.model.MemberItem

import app.list.BaseListPresenter

import app.list.DataAdapter
import app.list.ListData

class RoomMemberListView(
    context: Context, listData: ListData<MemberItem, Any>?, adapter: DataAdapter<MemberItem>,
    layout: SwipeRefreshLayout?, recyclerView: RecyclerView?
) : BaseListPresenter<MemberItem, Any>(context, listData, adapter, layout, recyclerView)
