/*
 * Shows the visitor list, with a header that holds a separate top-visitor list, and can play a
 * one-shot SVGA animation over it. onViewCreated builds a VisitorListLoader and a
 * VisitorListPresenter for the main list. It inflates a header with its own recycler view and
 * adapter, then binds a VisitorListEventHandler that gets both adapters and two shared flag boxes.
 * It then requests the top list, starts the presenter and binds a VisitorSollatixHandler, which
 * stores its animation load in sollatixDisposable and calls back into showSollatixSvga or
 * logError.
 */
package app.visitor.footprint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.view.list.SafeLinearLayoutManager
import com.obvovik.lanling.R as LanlingR
import kotlin.jvm.internal.Ref
import app.base.dialog.BaseFragment
import app.util.CommonUtils
import app.visitor.event.VisitorListEventHandler
import app.visitor.event.VisitorListPresenter
import app.visitor.holder.VisitorHeadHolder
import app.visitor.list.VisitorListLoader
import app.list.MultiTypeAdapter

class VisitorFragment : BaseFragment() {

    /**
     * Holds the pending sollatix animation load, so it can be cancelled when a new one starts and in
     * F().
     */
    var sollatixDisposable: io.reactivex.disposables.Disposable? = null

    lateinit var listData: VisitorListLoader
    lateinit var controller: VisitorListPresenter

    override fun onDestroy() {
        super.onDestroy()
        // Hands any pending animation load to CommonUtils.disposeAll when the fragment is
        // destroyed. The field is still null if no batch event ever started a load.
        CommonUtils.disposeAll(sollatixDisposable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_visitor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(LanlingR.id.empty_image).setImageResource(R.drawable.friend_list_empty_icon)
        requireView().findViewById<TextView>(LanlingR.id.empty_tip).setText(R.string.visitor_who_can_me_list_empty)

        listData = VisitorListLoader()

        context?.also {
            val listSwipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(LanlingR.id.visitor_swipe_refresh_layout)
            val listRecyclerView = requireView().findViewById<RecyclerView>(LanlingR.id.visitor_recyclerview)
            val emptyLayout = requireView().findViewById<View>(LanlingR.id.empty_layout)
            val rootView = requireView().findViewById<ViewGroup>(LanlingR.id.visit_root)

            val adapter = MultiTypeAdapter<Any>()
            // Both this adapter and the header adapter register VisitorHeadHolder as type 0.
            adapter.register(0, null, VisitorHeadHolder::class.java, 20)
            controller = VisitorListPresenter(it, listData, adapter, listSwipeRefreshLayout, listRecyclerView, emptyLayout)

            // the head view hosts the top visitor list in its own recycler view
            val headView = LayoutInflater.from(it).inflate(R.layout.my_visit_head_view, rootView, false)
            adapter.addHeaderView(headView)
            val headAdapter = MultiTypeAdapter<Any>()
            headAdapter.register(0, null, VisitorHeadHolder::class.java, 20)
            val headLayoutManager = SafeLinearLayoutManager(it, RecyclerView.VERTICAL, false)
            headView.findViewById<RecyclerView>(LanlingR.id.visitor_head_recyclerview).setLayoutManager(headLayoutManager)
            headView.findViewById<RecyclerView>(LanlingR.id.visitor_head_recyclerview).setAdapter(headAdapter)
            // Both boxes start with a null element. The handler receives the boxes themselves, so
            // whatever it stores in them persists between its calls.
            val isLoadData = Ref.ObjectRef<Boolean>()
            val isLoadHeadData = Ref.ObjectRef<Boolean>()
            AppEventBus.bindContainerAndHandler(it, VisitorListEventHandler(controller, isLoadData, adapter, headAdapter, isLoadHeadData, emptyLayout, listRecyclerView))

            // Sets what the presenter runs for a refresh: ListRefresher.refresh on this same
            // loader.
            controller.onRefresh = {
                VisitorListPresenter.ListRefresher.refresh(listData)
            }
            // The top list is requested once here. Its result comes back as a VisitorTopListEvent
            // posted by the loader's handler, not through the presenter.
            listData.loadTopList()
        }
        // Runs after the list setup because controller is assigned inside that block.
        controller.start()
        // This handler is bound with the fragment itself as container, while the list handler
        // above uses the context.
        AppEventBus.bindContainerAndHandler(this, VisitorSollatixHandler(this@VisitorFragment))
    }

    fun showSollatixSvga(entity: SVGAVideoEntity) {
        requireView().findViewById<SVGAImageView>(LanlingR.id.sollatix_svga).visibility = View.VISIBLE
        requireView().findViewById<SVGAImageView>(LanlingR.id.sollatix_svga).setImageDrawable(com.opensource.svgaplayer.SVGADrawable(entity))
        // loops = 1 makes the animation play once rather than repeat.
        requireView().findViewById<SVGAImageView>(LanlingR.id.sollatix_svga).loops = 1
        requireView().findViewById<SVGAImageView>(LanlingR.id.sollatix_svga).startAnimation()
        // This runs from the load's success callback, so the Single has already delivered, and
        // disposing only clears that finished subscription.
        sollatixDisposable?.dispose()
    }

    fun logError(e: Throwable) {
        e.printStackTrace()
    }
}
