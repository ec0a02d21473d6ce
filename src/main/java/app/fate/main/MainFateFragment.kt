/*
 * Hosts the fate user list. When its view is created it binds its bus handlers, builds a one-type
 * adapter and a list helper over the swipe-refresh layout and recycler view, starts the first load
 * and attaches the scroll-logging listener. requestTag tags its requests. visibleIds holds
 * positions whose slide event was already logged; the handler and scroll listener share it to
 * clear and fill it.
 */
package app.fate.main

import android.os.Bundle
import com.obvovik.lanling.feature.fate.model.MainFateUserItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import app.base.dialog.BaseFragment
import app.util.CommonUtils
import fate.list.FateUserItemHolder
import fate.list.event.FateUserEventHandler
import fate.list.event.FateUserListHelper
import fate.list.request.FateUserListRequest
import app.list.MultiTypeAdapter

class MainFateFragment : BaseFragment() {

    val requestTag = Any()
    var visibleIds = HashSet<Int>()
    override fun onDestroy() {
        super.onDestroy()
        CommonUtils.disposeAll(null, null)
    }
    /**
     * Assigned only in onViewCreated, and only when a context exists.
     */
    lateinit var listController: FateUserListHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.main_fate_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppEventBus.bindContainerAndHandler(this, FateEventHandler(this))
        val listRequest = FateUserListRequest()
        if (context != null) {
            val refreshLayout = this.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            val recyclerView = this.view?.findViewById<RecyclerView>(R.id.recyclerview)
            val adapter = MultiTypeAdapter<MainFateUserItem>()
            // The only view type, 0, is bound to FateUserItemHolder.
            adapter.register(0, null, FateUserItemHolder::class.java, 20)

            listController = FateUserListHelper(requireContext(), listRequest, adapter, refreshLayout, recyclerView)
            AppEventBus.bindContainerAndHandler(this, FateUserEventHandler(listController, listRequest, adapter))
        }
        // If context was null, listController was never assigned and this access throws
        // UninitializedPropertyAccessException.
        listController.refresh()
        visibleIds.clear()
        this.view?.findViewById<RecyclerView>(R.id.recyclerview)?.addOnScrollListener(FateListScrollListener(this))

    }

}
