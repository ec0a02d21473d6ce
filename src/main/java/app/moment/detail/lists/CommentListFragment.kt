/*
 * Shows the comments of one feed in a refreshable list with an empty state, and handles comment
 * deletion for that list. The host sets feedId and userId before the view is created.
 * onViewCreated copies them into a CommentDetailListData, wires that data, a MultiTypeAdapter and
 * the layout's views into a CommentListController, and then starts it. DeleteCommentHandler is
 * bound with the fragment as its container, and CommentListHandler is bound with the host
 * activity.
 */
package app.moment.detail.lists

import android.os.Bundle
import app.moment.feed.item.card.MomentCommentItem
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
import com.obvovik.lanling.feature.moment.data.detail.CommentDetailListData
import moment.detail.comment.CommentListController
import moment.detail.comment.CommentListHandler
import app.moment.feed.topic.detail.CommentListItem
import app.base.dialog.BaseFragment
import app.list.MultiTypeAdapter

class CommentListFragment : BaseFragment() {
    lateinit var listController: CommentListController
    /**
     * Must be assigned before onViewCreated, which copies it into the list data.
     * DeleteCommentHandler also reads it each time a delete is requested.
     */
    var feedId: String = ""
    var userId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_comment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The shared empty layout gets its comment-specific image and text before the controller,
        // which receives that layout as emptyView, is started.
        requireView().findViewById<ImageView>(LanlingR.id.empty_image)
            .setImageResource(R.drawable.moment_detail_comment_list_empty_icon)
        requireView().findViewById<TextView>(LanlingR.id.empty_tip)
            .setText(R.string.moment_detail_comment_list_empty)

        AppEventBus.bindContainerAndHandler(this, DeleteCommentHandler(this))

        // Inside run, this is the activity, so CommentListHandler below is bound to the activity
        // rather than the fragment. With no activity, nothing here runs and listController stays
        // uninitialised.
        activity?.run {
            val listData = CommentDetailListData(feedId, this@CommentListFragment.userId)
            val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(LanlingR.id.swipe_refresh_layout)
            val recyclerView = requireView().findViewById<RecyclerView>(LanlingR.id.recyclerview)
            val emptyView = requireView().findViewById<View>(LanlingR.id.empty_layout)

            val mAdapter = MultiTypeAdapter<MomentCommentItem>()
            mAdapter.register(0, null, CommentListItem::class.java, 20)

            val listController = CommentListController(requireContext(), listData, mAdapter, swipeRefreshLayout, recyclerView, emptyView)

            AppEventBus.bindContainerAndHandler(this, CommentListHandler(listController, listData, mAdapter))

            this@CommentListFragment.listController = listController
            // Start is called last, after the adapter type is registered and the handler is bound.
            listController.start()
        }
    }

}
