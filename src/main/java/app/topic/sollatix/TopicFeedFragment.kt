/*
 * Shows the moment feed for one topic and hosts the sollatix gift animation over it. onViewCreated
 * reads the stored arguments, builds a TopicFeedController, attaches the shared topic cache, binds
 * the feed and sollatix event handlers to this fragment, and starts loading. The disposable field
 * is shared with SollatixEventHandler, which replaces it for each animation.
 */
package app.topic.sollatix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.dialog.BaseFragment
import app.moment.feed.item.UserFeedItem
import app.moment.feed.topic.MomentFeedHolder
import app.topic.search.TopicFeedController
import app.topic.search.TopicFeedEventHandler
import app.util.CommonUtils
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.topic.data.TopicDetailData
import io.reactivex.disposables.Disposable
import app.list.MultiTypeAdapter

class TopicFeedFragment : BaseFragment() {
    companion object {
        /**
         * Arguments survive fragment recreation, so onViewCreated reads the topic id and type from
         * them rather than from fields.
         */
        fun newInstance(topicId: String, type: String): TopicFeedFragment {
            return TopicFeedFragment().apply {
                arguments = bundleOf("topicId" to topicId, "type" to type);
            };
        }

        fun getNewSortType() =
            "new";
    }

    private var feedPresenter: TopicFeedController? = null;
    var disposable: Disposable? = null;
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = this.view!!.findViewById<RecyclerView>(R.id.recyclerview);
        // A null item animator makes adapter changes apply without item animations.
        recyclerView.itemAnimator = null;
        val arguments = this.arguments;
        val topicId = arguments?.getString("topicId");
        // The feed is built only when topicId, type and the activity all exist; the sollatix wiring
        // below runs regardless.
        if (topicId != null) {
            val type = arguments?.getString("type");
            if (type != null) {
                val topicDetailData = TopicDetailData(topicId, type);
                val activity = activity
                if (activity != null) {
                    val adapter = MultiTypeAdapter<UserFeedItem>().apply {
                        register(0, null, MomentFeedHolder::class.java, 20);
                    }
                    feedPresenter = TopicFeedController(
                        activity, topicDetailData, adapter,
                        this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout), recyclerView
                    );
                    // topicCache is reached through the class rather than an instance, so every
                    // fragment uses the same cache. It is attached to this recycler view and
                    // adapter here and notified in onHiddenChanged.
                    TopicFeedController.topicCache.attach(recyclerView, adapter);
                    // Like the sollatix handler below, this handler is bound to this fragment, so it
                    // is released together with the view.
                    AppEventBus.bindContainerAndHandler(this, TopicFeedEventHandler(feedPresenter!!, topicDetailData, adapter));
                    feedPresenter?.start();
                }
            }
        }
        // The callback and handler both take this fragment and look up the sollatix view only when
        // they run, so they find nothing once the view is gone.
        this.view?.findViewById<SVGAImageView>(R.id.sollatix_svga)?.callback = SollatixSvgaCallback(this);
        AppEventBus.bindContainerAndHandler(this, SollatixEventHandler(this));
    }

    public override fun onHiddenChanged(isHidden: Boolean) {
        super.onHiddenChanged(isHidden);
        // Without a controller, the cache was never attached for this fragment, so it is not
        // notified.
        if (isHidden && feedPresenter != null) {
            TopicFeedController.topicCache.onHidden();
        }
    }

    /**
     * Inflates through the fragment's own layoutInflater, not the inflater argument.
     */
    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        layoutInflater.inflate(com.weldeto.haitangjiaoyou.R.layout.topic_feed_fragment, container, false);

    public override fun onDestroyView() {
        super.onDestroyView();
        // Stops any pending gift animation so it cannot reach the view after teardown; nulling it
        // makes the next sollatix start fresh.
        CommonUtils.disposeAll(disposable);
        disposable = null;
    }
}
