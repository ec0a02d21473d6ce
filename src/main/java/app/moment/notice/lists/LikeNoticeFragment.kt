/*
 * Shows like notices in a refreshable list, and the controller switches the empty layout on and
 * off through callbacks. onViewCreated fills in the empty image and tip, and registers
 * LikeNoticeItem and LikeNoticeLoader on a MultiTypeAdapter. It builds a LikeNoticeController over
 * LikeNoticeListData and the list views, and binds a LikeNoticeSubscriber to viewLifecycleOwner.
 * The show and hide callbacks are set before start, so the empty layout is driven only by the
 * controller.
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
import com.obvovik.lanling.feature.moment.data.notice.LikeNoticeListData
import moment.notice.event.LikeNoticeController
import moment.notice.event.LikeNoticeSubscriber
import app.moment.feed.topic.notice.LikeNoticeItem
import app.moment.feed.topic.notice.LikeNoticeLoader
import app.base.dialog.BaseFragment
import app.list.MultiTypeAdapter

class LikeNoticeFragment : BaseFragment() {
    /**
     * Assigned only inside the activity?.run block, so it stays uninitialised if the fragment has
     * no activity when the view is created.
     */
    lateinit var listController: LikeNoticeController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_like_remind, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(LanlingR.id.empty_image)
            .setImageResource(R.drawable.moment_notice_like_empty_icon)
        requireView().findViewById<TextView>(LanlingR.id.empty_tip)
            .setText(R.string.moment_notice_like_empty)

        activity?.run {
            // Needs no arguments, so this list does not depend on anything the host passes in.
            val listData = LikeNoticeListData()

            val swipeRefreshLayout =
                requireView().findViewById<SwipeRefreshLayout>(LanlingR.id.swipe_refresh_layout)
            val recyclerView = requireView().findViewById<RecyclerView>(LanlingR.id.recyclerview)

            // The element type comes from app.moment.feed.item.notice. The LikeNoticeItem class
            // registered below is the imported one from app.moment.feed.topic.notice.
            val mAdapter = MultiTypeAdapter<app.moment.feed.item.notice.LikeNoticeItem>()
            mAdapter.register(0, null, LikeNoticeItem::class.java, 20)
            mAdapter.register(1, null, LikeNoticeLoader::class.java, 20)

            // No empty view is handed over. The controller reports emptiness only through
            // showEmptyCallback and hideEmptyCallback.
            val listController = LikeNoticeController(
                this,
                listData,
                mAdapter,
                swipeRefreshLayout,
                recyclerView
            )

            // The fragment's view lifecycle is used as the container for the subscriber, so it is
            // released together with the view.
            AppEventBus.bindContainerAndHandler(
                viewLifecycleOwner, LikeNoticeSubscriber(
                    listController
                )
            )

            this@LikeNoticeFragment.listController = listController

            // These must be set before start, so the controller's first load can already toggle
            // the empty layout.
            listController.showEmptyCallback = { showEmptyLayout() }
            listController.hideEmptyCallback = { hideEmptyLayout() }
            listController.start()
        }
    }

    private fun showEmptyLayout() {
        // The layout is looked up on every call, and requireView throws IllegalStateException if
        // the fragment has no view at that moment.
        requireView().findViewById<ConstraintLayout>(LanlingR.id.empty_layout).visibility = View.VISIBLE
    }

    private fun hideEmptyLayout() {
        // Uses GONE, so the refresh layout and list can use the space the empty layout held.
        requireView().findViewById<ConstraintLayout>(LanlingR.id.empty_layout).visibility = View.GONE
    }

}
