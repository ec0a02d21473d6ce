/*
 * Shows the moment feed for a single topic. onViewCreated reads a FeedTopicItem from the arguments
 * and builds MomentTopicListData from its id and the current sort type. It wires an adapter and
 * LoveFeedList to the shared TOPIC_HOLDER and starts loading. TopicFeedEventHandler follows the
 * view lifecycle, while TopicSollatixHandler follows the fragment and stores its animation load in
 * giftDisposable. setUserVisibleHint notifies the holder only once a list exists.
 */
package app.moment.city

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.moment.data.MomentTopicListData
import com.obvovik.lanling.feature.moment.model.FeedTopicItem
import app.base.dialog.BaseFragment
import app.moment.feed.list.LoveFeedList
import app.moment.feed.list.TopicFeedEventHandler
import app.moment.feed.item.UserFeedItem
import app.moment.feed.topic.MomentFeedHolder
import app.topic.sollatix.TopicFeedFragment
import app.util.CommonUtils
import io.reactivex.disposables.Disposable

class TopicMomentFragment : BaseFragment() {
    /**
     * Stays uninitialized when there is no topic item or no activity; setUserVisibleHint checks
     * this first.
     */
    lateinit var momentController: LoveFeedList
    /**
     * Written by TopicSollatixHandler and disposed only in onDestroy.
     */
    var giftDisposable: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        CommonUtils.disposeAll(this.giftDisposable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(
            R.layout.main_moment_topic_moment_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The `!!` throws if onViewCreated runs without a view; the item animator is removed so
        // updates show without animation.
        val recyclerView: RecyclerView = this.view!!.findViewById(R.id.recyclerview)
        recyclerView.setItemAnimator(null as RecyclerView.ItemAnimator?)
        val arguments: Bundle? = this.arguments
        // The safe cast gives null when the argument is missing or of another type. In that case
        // no list is built.
        val feedTopicItem: FeedTopicItem? =
            arguments?.getSerializable("key_topic_item") as? FeedTopicItem
        if (feedTopicItem != null) {
            val topicItemIdAndType = feedTopicItem.id
            // The sort type is read when the view is created, so this list keeps the sort in
            // effect at that moment.
            val sortType: String = TopicFeedFragment.Companion.getNewSortType()
            val momentTopicListData =
                MomentTopicListData(topicItemIdAndType, sortType)
            val context: FragmentActivity? = this.activity
            if (context != null) {
                val refreshLayout: SwipeRefreshLayout =
                    this.view!!.findViewById(R.id.swipe_refresh_layout)
                val feedRecyclerView: RecyclerView =
                    this.view!!.findViewById(R.id.recyclerview)
                val adapter = app.list.MultiTypeAdapter<UserFeedItem>()
                // Feed items use view type 0 with MomentFeedHolder.
                adapter.register(
                    0,
                    null,
                    MomentFeedHolder::class.java,
                    20
                )
                // Controller and TopicFeedEventHandler share momentTopicListData, adapter and
                // recycler, so events change the list that is shown.
                val momentController =
                    LoveFeedList(context, momentTopicListData, adapter, refreshLayout, feedRecyclerView)
                // Binding the holder gives onVisible a recycler and adapter to work on.
                LoveFeedList.TOPIC_HOLDER.bind(feedRecyclerView, adapter)
                // The list event handler is bound to the lifecycle of this fragment's view.
                AppEventBus.bindContainerAndHandler(
                    viewLifecycleOwner, TopicFeedEventHandler(
                        momentController, momentTopicListData,
                        feedRecyclerView, adapter
                    )
                )
                this.momentController = momentController
                // Starts loading after the field is set, so visibility checks can see the
                // controller.
                momentController.start()
            }
        }
        val svgaImageView: SVGAImageView? = this.view
            ?.findViewById(R.id.sollatix_svga)
        if (svgaImageView != null) {
            svgaImageView.setCallback(TopicSvgaCallback(this))
        }
        // The sollatix handler is bound even when no topic list was built, so animations still
        // play in that case.
        AppEventBus.bindContainerAndHandler(
            this,
            TopicSollatixHandler(this)
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // On becoming visible, the topic holder is notified. This is skipped if no list was set up
        // in onViewCreated.
        if (isVisibleToUser) {
            if (!this::momentController.isInitialized) {
                return
            }
            LoveFeedList.TOPIC_HOLDER.onVisible()
        }
    }
}
