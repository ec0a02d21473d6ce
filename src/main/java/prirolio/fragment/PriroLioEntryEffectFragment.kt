/*
 * Shows a grid of special-effect dress items for the type passed in the "typeBean" argument, with
 * an empty-state panel. When that argument is present, onViewCreated builds a DressController over
 * the list's adapter, swipe layout and RecyclerView. It then binds the controller's event handler
 * on the event bus, hooks the empty panel to the controller's callbacks and starts the first load.
 * A PriroLioStateHandler bound for the fragment later reloads through the same controller.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.BaseFragment
import app.prirolio.adapter.PriroLioItem
import app.prirolio.controller.DressController
import app.prirolio.controller.DressControllerEventHandler
import app.room.effect.GridSpaceItemDecoration
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.prirolio.bean.DressTypeBean
import com.obvovik.lanling.feature.prirolio.request.SpecialEffectRequest
import app.list.MultiTypeAdapter

class PriroLioEntryEffectFragment : BaseFragment() {

    /**
     * Assigned only when the arguments carry a DressTypeBean. PriroLioStateHandler reloads through
     * it after each successful state change.
     */
    lateinit var dressController : DressController

    /**
     * Inflates without attaching, because the fragment framework adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.my_dress_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.empty_image).setImageResource(R.drawable.adress_list_empty_icon)
        requireView().findViewById<TextView>(R.id.empty_tip).setText(R.string.my_dress_empty_display)
        // The cast gives null when the argument is missing or is not a DressTypeBean, and the list
        // is then left with no controller, adapter or layout manager.
        val typeBean = arguments?.getSerializable("typeBean") as? DressTypeBean
        if (typeBean != null) {
            val request = SpecialEffectRequest(typeBean.type)
            // Nothing is set up while the fragment has no host activity. Inside this block "this"
            // is the activity, so the controller's event handler is bound with the activity as its
            // container.
            activity?.apply {
                val controller = DressController(
                        this,
                        request,
                        MultiTypeAdapter<Any>().apply {
                            register(0, null, PriroLioItem::class.java, 20)
                        }.also {
                            // The adapter is attached to the list before the controller receives
                            // it.
                            requireView().findViewById<RecyclerView>(R.id.rv_dress_list).adapter = it
                        },
                        requireView().findViewById(R.id.swipe_refresh_layout),
                        requireView().findViewById(R.id.rv_dress_list)
                )
                AppEventBus.bindContainerAndHandler(this,DressControllerEventHandler(controller))
                dressController = controller
                // These callbacks let the controller show or hide the empty panel.
                controller.onShowEmpty = ::showEmptyLayout
                controller.onHideEmpty = ::hideEmptyLayout

                controller.refresh()
                // The grid has three vertical columns, so seven items fill rows of 3, 3 and 1.
                requireView().findViewById<RecyclerView>(R.id.rv_dress_list).layoutManager = GridLayoutManager(
                        activity,
                        3,
                        LinearLayoutManager.VERTICAL,
                        false
                )
                requireView().findViewById<RecyclerView>(R.id.rv_dress_list).addItemDecoration(GridSpaceItemDecoration(4,8))
            }
        }
        // This handler is bound with the fragment as its container, outside the argument check.
        AppEventBus.bindContainerAndHandler(this, PriroLioStateHandler(this))
    }

    private fun showEmptyLayout() {
        requireView().findViewById<ConstraintLayout>(R.id.empty_layout).visibility = View.VISIBLE
    }

    private fun hideEmptyLayout() {
        requireView().findViewById<ConstraintLayout>(R.id.empty_layout).visibility = View.GONE
    }
}
