/*
 * Presenter for the fans list with no code of its own; it passes context, loader, adapter and
 * views unchanged to BaseListPresenter, and FansToFriendHandler forwards FriendListEvent results
 * to its onFriendListEvent.
 */
package app.friend.ui2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import com.obvovik.lanling.feature.friend.model.FriendItem
import app.list.DataAdapter
import app.list.ListData

class FansListPage(context: Context, loader: ListData<FriendItem, Any>?, adapter: DataAdapter<FriendItem>, swipeRefreshLayout: SwipeRefreshLayout?, recyclerView: RecyclerView?, emptyLayout: View) : BaseListPresenter<FriendItem, Any>(context, loader, adapter, swipeRefreshLayout, recyclerView, emptyLayout)
