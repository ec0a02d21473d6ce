/*
 * Presents a feed list of UserFeedItem rows on top of BaseListPresenter, and forwards its
 * RecyclerView's scroll callbacks to an ExposureTracker built on the same list data. The base
 * presenter's empty-view callbacks are exposed as showEmpty and hideEmpty. A single row's like
 * view can be redrawn without rebinding it.
 */
package app.moment.feed.list

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.moment.feed.item.UserFeedItem
import app.room.effect.ExposureTracker
import app.list.BaseListPresenter
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import app.list.ListData
import app.list.MultiTypeAdapter

open class MomentListView(context: Context,
                     listData: ListData<UserFeedItem, Any>,
                     adapter: MultiTypeAdapter<UserFeedItem>,
                     swipeRefreshLayout: SwipeRefreshLayout,
                     val recyclerView: RecyclerView
    ) : BaseListPresenter<UserFeedItem, Any>(
    context, listData, adapter, swipeRefreshLayout, recyclerView) {

    private var scrollListener: ExposureTracker = ExposureTracker(context, listData)

    /**
     * Reads and writes the base presenter's onShowEmpty directly, as hideEmpty does for
     * onHideEmpty.
     */
    var showEmpty: (() -> Unit)?
        get() = onShowEmpty
        set(value) {
            onShowEmpty = value
        }

    fun checkEmpty() = updateEmptyView()

    var hideEmpty: (() -> Unit)?
        get() = onHideEmpty
        set(value) {
            onHideEmpty = value
        }


    /**
     * The listener is added once at construction, so exposure tracking sees scrolls for the life
     * of this view.
     */
    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollListener.onScrolled(recyclerView)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollListener.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    fun updateLikeView(i: Int, momentItem: UserFeedItem) {
        // When the row has no bound view holder, nothing is updated. The text shows the count, or
        // the like label when the count is 0.
        val view = recyclerView.findViewHolderForAdapterPosition(i)
        val ivHeart: TextView? = view?.itemView?.findViewById(R.id.like)
        ivHeart?.text = if (momentItem.feed.likeCount == 0) CommonUtils.getStringRes(R.string.moment_like) else "${momentItem.feed.likeCount}"
        ivHeart?.isSelected = momentItem.feed.liked
    }

}

/** The recommend list's name for the same feed list presenter. */
typealias PageEventHandler = MomentListView
