/*
 * Shows the users who liked one feed in a refreshable list with an empty state. The feed id comes
 * from the fragment arguments under feedIdKey(). onViewCreated builds a LikeDetailListData from it
 * and wires that data, a MultiTypeAdapter and the layout's views into a LikeListController. It
 * binds a LikeListHandler for that controller to the host activity, then starts the controller.
 */
package app.moment.detail.lists

import android.os.Bundle
import app.moment.feed.item.card.ActiveUserItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.moment.data.detail.LikeDetailListData
import moment.detail.comment.LikeListController
import moment.detail.comment.LikeListHandler
import app.moment.feed.topic.detail.LikeListItem
import app.base.dialog.BaseFragment
import app.list.MultiTypeAdapter

class LikeListFragment : BaseFragment() {
    /**
     * Set only when the fragment has an activity and the arguments hold a feed id string. Reading
     * it before that throws UninitializedPropertyAccessException.
     */
    lateinit var listController: LikeListController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_like_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(LanlingR.id.empty_image)
            .setImageResource(R.drawable.moment_detail_like_list_empty_icon)
        requireView().findViewById<TextView>(LanlingR.id.empty_tip)
            .setText(R.string.moment_detail_like_list_empty)

        activity?.run {
            // If the key is missing, no controller is created or started, and only the empty image
            // and tip above are configured.
            arguments?.getString(feedIdKey())?.let { feedId ->
                val listData = LikeDetailListData(feedId)
                val swipeRefreshLayout =
                    requireView().findViewById<SwipeRefreshLayout>(LanlingR.id.swipe_refresh_layout)
                val recyclerView = requireView().findViewById<RecyclerView>(LanlingR.id.recyclerview)
                val emptyView = requireView().findViewById<View>(LanlingR.id.empty_layout)

                val mAdapter = MultiTypeAdapter<ActiveUserItem>()
                mAdapter.register(0, null, LikeListItem::class.java, 20)

                // In this scope, this is the activity; it is passed both as the controller's first
                // argument and as the handler's container below.
                val listController = LikeListController(
                    this,
                    listData,
                    mAdapter,
                    swipeRefreshLayout,
                    recyclerView,
                    emptyView
                )

                AppEventBus.bindContainerAndHandler(
                    this, LikeListHandler
                        (
                        listController,
                        mAdapter
                    )
                )

                this@LikeListFragment.listController = listController
                listController.start()
            }
        }
    }

    companion object {
        /**
         * Callers put the feed id into the arguments Bundle under this key before the view is
         * created, because onViewCreated reads it only once.
         */
        fun feedIdKey() = "key_feed_id"
    }
}
