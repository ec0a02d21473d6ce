/*
 * Sets up a presenter for UserFeedItem rows and feeds the RecyclerView's scroll events into an
 * ExposureTracker built on the same listData. Its companion object holds state shared by every
 * instance: a flag and a FeedBrowseTracker. MomentEventHandler reads and sets both when list
 * events arrive.
 */
package moment.profile.list

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.moment.feed.item.UserFeedItem
import app.room.effect.ExposureTracker
import app.list.BaseListPresenter
import app.list.ListData
import app.list.MultiTypeAdapter
import moment.publish.FeedBrowseTracker

class MomentListController(
        context: Context,
        listData: ListData<UserFeedItem, Any>,
        adapter: MultiTypeAdapter<UserFeedItem>,
        swipeRefreshLayout: SwipeRefreshLayout,
        recyclerView: RecyclerView,
        emptyLayout: View
) : BaseListPresenter<UserFeedItem, Any>(
        context, listData, adapter, swipeRefreshLayout, recyclerView, emptyLayout
) {

    companion object {
        // Set once the first report has been scheduled
        var profileLoaded = false;

        /**
         * One tracker shared by all instances and handlers; MomentEventHandler clears its
         * browsedPositions and schedules its report.
         */
        val PROFILE_KEY = FeedBrowseTracker("profile")
    }


    /**
     * Assigned in init before the listener can fire, which is what the !! calls below rely on.
     */
    var scrollTracker: ExposureTracker? = null

    init {
        scrollTracker = ExposureTracker(context, listData)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollTracker!!.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The dx and dy offsets are not passed on; the tracker receives only the
                // RecyclerView.
                scrollTracker!!.onScrolled(recyclerView)
            }
        })
    }
}
