/*
 * Lists auction results for one user, built from the "key_user_id" and "auction" arguments that
 * newInstance stores. The layout is bound by hand into a ListPageBinding, and the empty view gets
 * an auction-specific image and text. onViewCreated wraps an AuctionResultLoader in an
 * AuctionResultListView presenter, registers an AuctionResultEventHandler for it on the event bus
 * and starts the first load. If either argument is missing, the presenter gets a null loader.
 */
package com.obvovik.lanling.feature.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.list.MultiTypeAdapter
import app.databinding.EmptyLayoutBinding
import app.databinding.ListPageBinding
import app.base.dialog.BaseFragment
import app.room.adapter.AuctionResultViewHolder
import app.room.enter.AuctionResultLoader
import app.room.events.AuctionResultEventHandler
import app.room.events.AuctionResultListView
import app.list.BaseListPresenter
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.room.model.AuctionResultItem
import app.util.ext.createLazy

class AuctionResultListFragment : BaseFragment() {
    /**
     * The list presenter built in onViewCreated. It stays null if the fragment has no context
     * then, and nothing loads.
     */
    private var helper: BaseListPresenter<AuctionResultItem, Any>? = null

    // Inflates the layout and binds its views, failing on the first missing one
    private val bindingHolder = createLazy {
        val root = layoutInflater.inflate(R.layout.fragment_auction_result_list, null, false)
        val emptyRoot = root.findViewById<View>(R.id.empty_layout)
            ?: throw NullPointerException("Missing required view with ID: emptyLayout")
        val emptyImage = emptyRoot.findViewById<ImageView>(R.id.emptyImage)
            ?: throw NullPointerException("Missing required view with ID: emptyImage")
        // Looked up on emptyRoot, which itself carries the id empty_layout. Because findViewById
        // also matches the view it is called on, this resolves to emptyRoot.
        val emptyLayout = emptyRoot.findViewById<ConstraintLayout>(R.id.empty_layout)
            ?: throw NullPointerException("Missing required view with ID: emptyLayout")
        val emptyTip = emptyRoot.findViewById<TextView>(R.id.emptyTip)
            ?: throw NullPointerException("Missing required view with ID: emptyTip")
        val emptyBinding =
            EmptyLayoutBinding(emptyRoot as ConstraintLayout, emptyImage, emptyLayout, emptyTip)
        val recyclerview = root.findViewById<RecyclerView>(R.id.recyclerview)
            ?: throw NullPointerException("Missing required view with ID: recyclerview")
        // The root of the inflated layout must likewise be a FrameLayout.
        ListPageBinding(root as FrameLayout, emptyBinding, recyclerview)
    }
    private val binding by bindingHolder

    /**
     * Read lazily from the arguments. Null when the fragment was not created through newInstance.
     */
    private val userId = createLazy { arguments?.getString("key_user_id") }
    private val auction = createLazy { arguments?.getString("auction") }

    companion object {
        @JvmStatic
        fun newInstance(userId: String, auction: String) = run {
            AuctionResultListFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putString("key_user_id", userId)
                    bundle.putString("auction", auction)
                }
            }
        }
    }

    private val adapter = MultiTypeAdapter<AuctionResultItem>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            emptyLayout.emptyImage.setImageResource(R.drawable.auction_result_list_empty_icon)
            emptyLayout.emptyTip.setText(R.string.no_auction_results)
        }

        adapter.addMultiType(0, null, AuctionResultViewHolder::class.java, 20)

        // The RecyclerView gets this adapter first. The presenter below is given a separately
        // built adapter with the same view type.
        binding.recyclerview.adapter = adapter

        // Runs only when context is non-null. That same Context is the container the event handler
        // is bound to.
        helper = context?.let {
            // Both arguments must be present: userId "7" with auction "a" gives
            // AuctionResultLoader("7", "a"). If either one is null, no loader is built.
            val loader = if (auction.value != null && userId.value != null) {
                AuctionResultLoader(userId.value!!, auction.value!!)
            } else {
                null
            }
            AuctionResultListView(
                it,
                loader,
                MultiTypeAdapter<AuctionResultItem>().apply {
                    addMultiType(0, null, AuctionResultViewHolder::class.java, 20)
                },
                null,
                binding.recyclerview,
                binding.emptyLayout.emptyLayout
            ).also { listView ->
                AppEventBus.bindContainerAndHandler(it, AuctionResultEventHandler(listView))
            }
        }

        // Starts the first load; does nothing when helper is null.
        helper?.load()
    }

    /**
     * The first read of binding happens here, which inflates and binds the layout. onViewCreated
     * then works on these same views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root
}
