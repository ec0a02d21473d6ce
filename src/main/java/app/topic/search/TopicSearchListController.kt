/*
 * Adds no members to BaseListPresenter and is typed for TopicSearchItem rows. Its swipe refresh
 * layout may be null, and TopicSearchPresenter passes null.
 */
package app.topic.search

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import com.obvovik.lanling.feature.topic.model.TopicSearchItem

class TopicSearchListController(
    context: Context,
    listData: app.list.ListData<TopicSearchItem, Any>,
    adapter: app.list.DataAdapter<TopicSearchItem>,
    swipeRefreshLayout: SwipeRefreshLayout?,
    recyclerView: RecyclerView
) : BaseListPresenter<TopicSearchItem, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView) {

}
