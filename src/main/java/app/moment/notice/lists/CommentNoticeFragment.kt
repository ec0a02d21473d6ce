/*
 * Shows comment notices in a refreshable list, and the controller decides when the empty layout is
 * shown. onViewCreated sets the empty image and text, registers two item classes on a
 * MultiTypeAdapter, and builds a CommentNoticeController over CommentNoticeListData and the list
 * views. It binds a CommentNoticeSubscriber to the view lifecycle. The empty-state callbacks are
 * assigned before start, and each one looks up the empty layout again every time it is called.
 */
package app.moment.notice.lists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.moment.data.notice.CommentNoticeListData
import moment.notice.event.CommentNoticeController
import moment.notice.event.CommentNoticeSubscriber
import app.moment.feed.topic.notice.CommentNoticeItem
import app.moment.feed.topic.notice.CommentNoticeLoader
import app.base.dialog.BaseFragment
import app.list.MultiTypeAdapter

class CommentNoticeFragment : BaseFragment() {
    lateinit var listController: CommentNoticeController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_comment_notice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(LanlingR.id.empty_image)
            .setImageResource(R.drawable.moment_notice_comment_empty_icon)
        requireView().findViewById<TextView>(LanlingR.id.empty_tip)
            .setText(R.string.moment_notice_comment_empty)

        activity?.run {
            // The data takes no feed or user id, unlike the detail lists.
            val listData = CommentNoticeListData()
            val swipeRefreshLayout =
                requireView().findViewById<SwipeRefreshLayout>(LanlingR.id.swipe_refresh_layout)
            val recyclerView = requireView().findViewById<RecyclerView>(LanlingR.id.recyclerview)

            // The adapter's element type is the notice model from app.moment.feed.item.notice. The
            // imported CommentNoticeItem registered below is the same-named class from
            // app.moment.feed.topic.notice.
            val mAdapter = MultiTypeAdapter<app.moment.feed.item.notice.CommentNoticeItem>()
            mAdapter.register(0, null, CommentNoticeItem::class.java, 20)
            mAdapter.register(1, null, CommentNoticeLoader::class.java, 20)

            // No empty view is passed. The controller reports emptiness only through the two
            // callbacks set below.
            val listController = CommentNoticeController(
                this,
                listData,
                mAdapter,
                swipeRefreshLayout,
                recyclerView
            )

            // The fragment's view lifecycle is used as the container for the subscriber, so it is
            // released together with the view.
            AppEventBus.bindContainerAndHandler(
                viewLifecycleOwner, CommentNoticeSubscriber(
                    listController
                )
            )

            this@CommentNoticeFragment.listController = listController
            // Both callbacks are assigned before start, so they are already in place when the
            // controller begins its first load.
            listController.showEmptyCallback = { showEmptyLayout() }
            listController.hideEmptyCallback = { hideEmptyLayout() }
            listController.start()
        }
    }

    private fun showEmptyLayout() {
        // requireView throws IllegalStateException if this runs while the fragment has no view.
        requireView().findViewById<ConstraintLayout>(LanlingR.id.empty_layout).visibility = View.VISIBLE
    }

    private fun hideEmptyLayout() {
        // GONE rather than INVISIBLE, so the hidden empty layout takes up no space in the parent.
        requireView().findViewById<ConstraintLayout>(LanlingR.id.empty_layout).visibility = View.GONE
    }

}
