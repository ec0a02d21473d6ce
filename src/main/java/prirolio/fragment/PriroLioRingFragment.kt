/*
 * Shows the user's ring dress items for the type passed in the "typeBean" argument, and lets the
 * dress button act on the selected ring. onViewCreated builds a RingDressController over the
 * list's adapter, swipe layout and RecyclerView. It binds the controller's event handler on the
 * event bus, wires the empty panel and starts the first load. The button listener and a
 * PageEventHandler for the fragment are bound even when no type argument is present. A click reads
 * the selection back from the adapter's items: an owned ring leads to a replace dialog carrying
 * MountRingConsumeAction, and any other ring opens its propose link.
 */
package prirolio.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.BaseFragment
import app.prirolio.adapter.MyRingDressItem
import app.prirolio.controller.RingControllerEventHandler
import app.prirolio.controller.RingDressController
import app.room.effect.GridSpaceItemDecoration
import app.router.LinkRouter
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.prirolio.bean.DressTypeBean
import com.obvovik.lanling.feature.prirolio.bean.MyRingDressBean
import com.obvovik.lanling.feature.prirolio.request.PriroLioRingRequest
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import app.list.MultiTypeAdapter
import app.track.ClickTracker

class PriroLioRingFragment : BaseFragment() {

    /**
     * Set from the type argument in onViewCreated and then handed to the controller. It stays null
     * when the argument is missing.
     */
    var request: PriroLioRingRequest? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.my_dress_ring_fragment, container, false)
    }

    val lock = Any()

    /**
     * Assigned only when the arguments carry a DressTypeBean and the fragment has a host activity.
     */
    lateinit var dressController : RingDressController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<ImageView>(R.id.empty_image).setImageResource(R.drawable.adress_list_empty_icon)
        requireView().findViewById<TextView>(R.id.empty_tip).setText(R.string.my_dress_ring_empty_display)

        // The cast gives null when the argument is absent or is not a DressTypeBean, and that
        // skips the whole list setup.
        val typeBean = arguments?.getSerializable("typeBean") as? DressTypeBean
        if (typeBean != null) {
            this.request = PriroLioRingRequest(typeBean.type)
            activity?.apply {
                val controller = RingDressController(
                        this,
                        this@PriroLioRingFragment.request!!,
                        MultiTypeAdapter<Any>().apply {
                            register(0, null, MyRingDressItem::class.java, 20)
                        }.also {
                            // The adapter is attached before the controller takes it, and the
                            // click handler later reads its items back from the list.
                            requireView().findViewById<RecyclerView>(R.id.rv_dress_list).adapter = it
                        },
                        requireView().findViewById(R.id.swipe_refresh_layout),
                        requireView().findViewById(R.id.rv_dress_list)
                )
                // Inside activity?.apply, "this" is the activity, so RingControllerEventHandler is
                // bound with the activity as its container.
                AppEventBus.bindContainerAndHandler(this, RingControllerEventHandler(controller))
                this@PriroLioRingFragment.dressController = controller
                controller.onShowEmpty = ::showEmptyLayout
                controller.onHideEmpty = ::hideEmptyLayout

                controller.refresh()
                // The grid has three vertical columns, so seven rings fill rows of 3, 3 and 1.
                requireView().findViewById<RecyclerView>(R.id.rv_dress_list).layoutManager = GridLayoutManager(
                        activity,
                        3,
                        LinearLayoutManager.VERTICAL,
                        false
                )
                requireView().findViewById<RecyclerView>(R.id.rv_dress_list).addItemDecoration(GridSpaceItemDecoration(
                        4,
                        8
                ))
            }
        }
        // The listener is bound whatever the argument holds, and a click does nothing while the
        // adapter has no items.
        requireView().findViewById<Button>(R.id.btn_dress).setOnClickListener(::onDressButtonClick)

        AppEventBus.bindContainerAndHandler(this, PageEventHandler(this))
    }

    private fun showEmptyLayout() {
        requireView().findViewById<ConstraintLayout>(R.id.empty_layout).visibility = View.VISIBLE
    }

    private fun hideEmptyLayout() {
        requireView().findViewById<ConstraintLayout>(R.id.empty_layout).visibility = View.GONE
    }

    /**
     * The first item carries the selected position. If the selected ring is already owned,
     * asks to confirm replacing the current ring; otherwise opens its propose page.
     */
    private fun onDressButtonClick(v: View) {
        ClickTracker.trackClick(v)
        // The value is null when the list has no MultiTypeAdapter, and an empty list also ends the
        // click here.
        val mutableData: MutableList<Any>? = ((requireView().findViewById<RecyclerView>(R.id.rv_dress_list).adapter as? MultiTypeAdapter<Any>)?.items)
        if (!mutableData.isNullOrEmpty()) {
            val selectPositionItem = mutableData[0] as MyRingDressBean?
            if (selectPositionItem != null) {
                // selectPosition indexes the whole item list. For example, items [A with
                // selectPosition 2, B, C] pick C.
                val selectedRing = mutableData[selectPositionItem.selectPosition] as MyRingDressBean
                if (selectedRing.hasRing) {
                    val ringId = selectedRing.ringId
                    // The dialog receives the ring id through a MountRingConsumeAction bound to
                    // this fragment.
                    LanLingNormalDialog.showByText(
                            parentFragmentManager,
                            "是否替换当前戒指",
                            "替换戒指对方将获得积分和魅力值，同时原有戒指将保留，请在个人主页，点击官宣头像更换",
                            "再想想",
                            "确认替换",
                            MountRingConsumeAction(this, ringId)
                    )
                } else {
                    // Without a host activity no page is opened.
                    activity?.let {
                        LinkRouter.Navigator.open(
                                it,
                                selectedRing.proposeUrl
                        )
                    }
                }
            }
        }
    }
}
