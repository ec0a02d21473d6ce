/*
 * Shows a pull-to-refresh footprint list: it inflates the layout and sets the empty-state icon and
 * text. It then wires a FootprintListViewData, a MultiTypeAdapter and the view's list widgets into
 * a VisitorListController. A FootprintEventHandler wrapping that controller is bound through
 * AppEventBus before the controller is started.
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
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.visitor.data.FootprintListViewData
import app.base.dialog.BaseFragment
import app.visitor.event.FootprintEventHandler
import app.visitor.event.VisitorListController
import app.visitor.holder.VisitorItemHolder
import app.list.MultiTypeAdapter

class FootprintFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_foot_print, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireView() returns the view just passed in, so these lookups run on the inflated
        // layout. The empty views are set whether or not a context is present.
        requireView().findViewById<ImageView>(LanlingR.id.empty_image).setImageResource(R.drawable.friend_list_empty_icon)
        requireView().findViewById<TextView>(LanlingR.id.empty_tip).setText(R.string.visitor_who_you_not_see_empty)

        val listData = FootprintListViewData()

        // With no context nothing below runs: no adapter, controller or handler is created and the
        // list is never started.
        context?.also {
            val listSwipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(LanlingR.id.visited_swipe_refresh_layout)
            val listRecyclerView = requireView().findViewById<RecyclerView>(LanlingR.id.visited_recyclerview)
            val emptyLayout = requireView().findViewById<View>(LanlingR.id.empty_layout)

            val adapter = MultiTypeAdapter<Any>()
            adapter.register(0, null, VisitorItemHolder::class.java, 20)

            val listPresenter = VisitorListController(it, listData, adapter, listSwipeRefreshLayout, listRecyclerView, emptyLayout)

            // Binding comes before start(), so a handler is already in place for any event that
            // start() leads to.
            AppEventBus.bindContainerAndHandler(it, FootprintEventHandler(listPresenter))
            listPresenter.start()
        }
    }
}
