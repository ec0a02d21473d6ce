/*
 * Shows the feed of moments from subscribed users. The first access to the view binding inflates
 * the layout by hand, checks its four required child views and caches the result, and onCreateView
 * returns that root. onViewCreated builds a FollowingFeedList presenter around a shared data
 * object, a multi-type adapter, the swipe layout and the list, and binds the presenter to the
 * shared list cache and the event bus. It then starts the first load. Later visibility changes
 * refresh the shared cache once a presenter exists, and onDestroyView releases the stored
 * disposable.
 */
package com.obvovik.lanling.feature.moment.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.EmptyLayoutBinding
import app.databinding.SvgaListBinding
import app.base.dialog.BaseFragment
import app.moment.city.SubscribedSollatixHandler
import app.moment.city.SubscribedSvgaCallback
import app.moment.feed.list.FollowingFeedList
import app.moment.feed.list.SubscribeFeedEventHandler
import app.moment.feed.item.UserFeedItem
import app.moment.feed.topic.MomentFeedHolder
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.moment.data.MomentSubscribeListData
import app.list.ViewTypeItem
import io.reactivex.disposables.Disposable

class SubscribedMomentFragment : BaseFragment() {
    /**
     * Set only inside onViewCreated when an activity is attached; it stays null until then, and
     * setUserVisibleHint relies on that null check.
     */
    var presenter: FollowingFeedList? = null
    /**
     * Released through CommonUtils.disposeAll when the view is destroyed.
     */
    var disposable: Disposable? = null
    /**
     * Inflated once per fragment instance with no parent, so every later onCreateView returns this
     * same cached view tree. Each required child is looked up in turn, and the first one that is
     * absent ends the lazy block with an exception.
     */
    private val viewBindingLazy: SvgaListBinding by lazy {
        val view = layoutInflater.inflate(R.layout.fragment_subscribed_moment, null, false)
        val sollatixSvga = view.findViewById<SVGAImageView>(R.id.sollatix_svga)
        // Name of the first required child view that is missing
        val missingId: String
        if (sollatixSvga != null) {
            val emptyLayout = view.findViewById<View>(R.id.moment_subscribe_empty_layout)
            if (emptyLayout != null) {
                // The empty-layout child is cast to FrameLayout, so a different view type there
                // fails with ClassCastException.
                val emptyBinding = EmptyLayoutBinding(emptyLayout as FrameLayout)
                val recyclerview = view.findViewById<RecyclerView>(R.id.recyclerview)
                if (recyclerview != null) {
                    val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                    if (swipeRefreshLayout != null) {
                        // return@lazy leaves the initializer with the finished binding, so the
                        // throw below only runs when a lookup failed.
                        return@lazy SvgaListBinding(view as FrameLayout, sollatixSvga, emptyBinding, recyclerview, swipeRefreshLayout)
                    }
                    missingId = "swipeRefreshLayout"
                } else {
                    missingId = "recyclerview"
                }
            } else {
                missingId = "momentSubscribeEmptyLayout"
            }
        } else {
            missingId = "sollatixSvga"
        }
        // This is reached only when a lookup returned null. missingId names the first missing view
        // in the order checked: sollatixSvga, empty layout, recyclerview, swipe refresh.
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * Reading this property triggers inflation if it has not happened yet; onCreateView is
     * normally the first reader.
     */
    val viewBinding: SvgaListBinding get() = viewBindingLazy

    companion object {
        /**
         * Lets code that holds only a fragment reference reach its binding through the companion.
         */
        fun viewBindingOf(fragment: SubscribedMomentFragment): SvgaListBinding = fragment.viewBinding
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CommonUtils.disposeAll(disposable);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no item animator, list updates are applied without change animations.
        viewBinding.recyclerview.setItemAnimator(null)

        // The presenter and SubscribeFeedEventHandler both receive this one instance, so they work
        // on the same list state.
        val data = MomentSubscribeListData()
        // Without an attached activity, no presenter is created, nothing loads and the
        // empty-layout callbacks are never wired; the SVGA setup below still runs.
        activity?.let {
            val swipeRefreshLayout = viewBinding.swipeRefreshLayout
            val recyclerView = viewBinding.recyclerview
            val adapter = app.list.MultiTypeAdapter<UserFeedItem>().apply {
                register(0, null, MomentFeedHolder::class.java, 20)
            }
            val presenter = FollowingFeedList(it, data, adapter, swipeRefreshLayout, recyclerView)
            // listCache is held on the FollowingFeedList companion, so binding it here is what
            // lets the refresh in setUserVisibleHint reach this list and adapter.
            FollowingFeedList.listCache.bind(recyclerView, adapter)
            AppEventBus.bindContainerAndHandler(this, SubscribeFeedEventHandler(presenter, data, recyclerView, adapter))
            this.presenter = presenter
            // The callbacks are assigned before load() so that the first result can already show
            // or hide the empty layout.
            presenter.showEmpty = { showEmptyLayout() }
            presenter.hideEmpty = { hideEmptyLayout() }
            presenter.load()
        }
        // Both the SVGA callback and the event handler receive this fragment, so they can act on
        // it after view creation.
        viewBinding.sollatixSvga.setCallback(SubscribedSvgaCallback(this))
        AppEventBus.bindContainerAndHandler(this, SubscribedSollatixHandler(this))
    }

    private fun hideEmptyLayout() {
        viewBinding.momentSubscribeEmptyLayout.root.visibility = View.GONE
    }

    private fun showEmptyLayout() {
        viewBinding.momentSubscribeEmptyLayout.root.visibility = View.VISIBLE
    }


    /**
     * This can be called before onViewCreated, while the presenter is still null; the refresh is
     * skipped in that case.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && presenter != null) {
            FollowingFeedList.listCache.refresh()
        }
    }

    /**
     * Returns the cached root and ignores the container, since the layout was inflated without a
     * parent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return viewBinding.rootLayout
    }
}
