/*
 * Shows a three-column grid of mount dress items for the type passed in the "typeBean" argument.
 * onViewCreated builds a MyMountRequest, a MultiTypeAdapter and a MountController, and the
 * controller fills the list and toggles the empty placeholder through its onEmpty and onNotEmpty
 * callbacks. The controller's own event handler is bound to the host activity.
 * PriroLioStateEventHandler is bound to this fragment and calls refresh on the controller after
 * each successful dress state change.
 */
package prirolio.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.dialog.BaseFragment
import app.prirolio.adapter.PriroLioItem
import app.room.effect.GridSpaceItemDecoration
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.prirolio.bean.DressTypeBean
import com.obvovik.lanling.feature.prirolio.request.MyMountRequest
import app.list.MultiTypeAdapter
import prirolio.controller.MountController
import prirolio.controller.MountEventHandler

/**
 * description 我的装扮
 */
class MyMountFragment : BaseFragment(){

    /**
     * Assigned in onViewCreated only when the argument is a DressTypeBean and an activity is
     * attached; PriroLioStateEventHandler reads it.
     */
    lateinit var dressController : MountController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            layoutInflater.inflate(R.layout.my_dress_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(LanlingR.id.empty_image).setImageResource(R.drawable.adress_list_empty_icon)
        requireView().findViewById<TextView>(LanlingR.id.empty_tip).setText(R.string.my_dress_empty_display)

        (arguments?.getSerializable("typeBean") as? DressTypeBean)?.let {
            // The empty image and text above are set either way, but the list, controller and
            // first load exist only with a DressTypeBean argument.
            val request = MyMountRequest(it.type)
            activity?.let { hostActivity ->

                //rv
                val refresh = requireView().findViewById<SwipeRefreshLayout>(LanlingR.id.swipe_refresh_layout)!!
                val recyclerView = requireView().findViewById<RecyclerView>(LanlingR.id.rv_dress_list)!!
                val adapter = MultiTypeAdapter<Any>().apply {
                    register(0, null, PriroLioItem::class.java, 20)
                }
                recyclerView.adapter = adapter
                // The controller's handler is bound with the host activity as its container, not
                // this fragment.
                dressController = MountController(hostActivity, request, adapter, refresh, recyclerView).apply {
                    AppEventBus.bindContainerAndHandler(hostActivity, MountEventHandler(this))
                }

                // 空占位图的显示与隐藏
                dressController.onEmpty = ::showEmptyLayout
                dressController.onNotEmpty = ::hideEmptyLayout
                // Both callbacks are assigned before the first refresh, so the initial load can
                // already show or hide the placeholder.
                dressController.refresh()

                //配置3列
                val glm: GridLayoutManager = GridLayoutManager(hostActivity, 3, RecyclerView.VERTICAL, false)
                // Three columns, vertical, not reversed; the same RecyclerView is looked up again
                // rather than reusing recyclerView.
                requireView().findViewById<RecyclerView>(LanlingR.id.rv_dress_list).layoutManager = glm
                // GridSpaceItemDecoration(4, 8) adds spacing between grid cells.
                requireView().findViewById<RecyclerView>(LanlingR.id.rv_dress_list).addItemDecoration(GridSpaceItemDecoration(4, 8))
            }
        }
        // Registered outside the argument check, so it is bound even when no list was built.
        AppEventBus.bindContainerAndHandler(this, PriroLioStateEventHandler(this))
    }

    /**
     * Used as onEmpty; it looks the placeholder up in the view on every call.
     */
    private fun showEmptyLayout() {
        requireView().findViewById<ConstraintLayout>(LanlingR.id.empty_layout).visibility = View.VISIBLE
    }
    private fun hideEmptyLayout() {
        requireView().findViewById<ConstraintLayout>(LanlingR.id.empty_layout).visibility = View.GONE
    }
}
