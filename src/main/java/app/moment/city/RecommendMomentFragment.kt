/*
 * Shows the recommend moment feed. onViewCreated builds a MultiTypeAdapter, binds it to the shared
 * RECOMMEND_HOLDER, wraps it in a RecommendListController with a shared MomentRecommendListData,
 * and starts that controller. The list event handler is tied to the view lifecycle, while
 * RecommendSollatixHandler is tied to the fragment. giftDisposable holds the sollatix animation
 * load started by that handler, and this fragment disposes it. setUserVisibleHint reaches the
 * holder only after the controller has been set.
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
import com.obvovik.lanling.feature.moment.data.MomentRecommendListData
import app.base.dialog.BaseFragment
import app.moment.feed.list.MomentEventHandler
import app.moment.feed.list.RecommendListController
import app.moment.feed.item.UserFeedItem
import app.moment.feed.topic.MomentFeedHolder
import app.util.CommonUtils
import io.reactivex.disposables.Disposable

class RecommendMomentFragment : BaseFragment() {
    /**
     * Assigned only when onViewCreated finds an activity, so other code must check isInitialized
     * before use.
     */
    lateinit var momentController: RecommendListController
    /**
     * Replaced by RecommendSollatixHandler for each animation load.
     */
    var giftDisposable: Disposable? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposed and cleared with the view, because the animation draws into a view that is now
        // gone.
        CommonUtils.disposeAll(this.giftDisposable)
        this.giftDisposable = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also disposed when the fragment itself is destroyed; the field is not cleared here.
        CommonUtils.disposeAll(this.giftDisposable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        return layoutInflater.inflate(
            R.layout.fragment_reccomend_moment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView: RecyclerView? = this.view
            ?.findViewById(R.id.recyclerview)
        if (recyclerView != null) {
            // With no item animator, item changes show without animation.
            recyclerView.setItemAnimator(null as RecyclerView.ItemAnimator?)
        }
        val momentRecommendListData = MomentRecommendListData()
        val context: FragmentActivity? = this.activity
        if (context != null) {
            // The `!!` throws if the layout lacks swipe_refresh_layout or recyclerview.
            val refreshLayout: SwipeRefreshLayout =
                this.view?.findViewById(R.id.swipe_refresh_layout)!!
            val feedRecyclerView: RecyclerView = this.view
                ?.findViewById(R.id.recyclerview)!!
            val adapter = app.list.MultiTypeAdapter<UserFeedItem>()
            adapter.register(
                0,
                null,
                MomentFeedHolder::class.java,
                20
            )
            // The recycler and adapter are bound to the shared holder before the controller is
            // built, so onVisible can reach them.
            RecommendListController.RECOMMEND_HOLDER.bind(feedRecyclerView, adapter)
            // The same list data object goes to the controller and to MomentEventHandler, so both
            // work on one state.
            val momentController =
                RecommendListController(context, momentRecommendListData, adapter, refreshLayout, feedRecyclerView)
            // The list event handler is bound to the lifecycle of this fragment's view.
            AppEventBus.bindContainerAndHandler(
                viewLifecycleOwner, MomentEventHandler(
                    momentController, momentRecommendListData,
                    feedRecyclerView, adapter
                )
            )
            this.momentController = momentController
            // Starts loading only after the field is set.
            momentController.start()
        }
        val svgaImageView: SVGAImageView? = this.view
            ?.findViewById(R.id.sollatix_svga)
        if (svgaImageView != null) {
            // The callback hides the animation view once playback ends.
            svgaImageView.setCallback(RecommendSvgaCallback(this))
        }
        // The sollatix handler is bound to the fragment itself.
        AppEventBus.bindContainerAndHandler(
            this,
            RecommendSollatixHandler(this)
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // On becoming visible, the shared holder is notified. This is skipped if onViewCreated did
        // not set momentController.
        if (isVisibleToUser) {
            if (!this::momentController.isInitialized) {
                return
            }
            RecommendListController.RECOMMEND_HOLDER.onVisible()
        }
    }
}
