/*
 * Shows a pull-to-refresh list for one family id and type, both read from the arguments that
 * newInstance puts in place. When the view is created, the empty-state image and text are set and
 * an event handler is bound. A list data object, adapter and list controller are then built and
 * wired to the layout's views. The controller is kept in a public field so the hangup result
 * handler can refresh it later, and the first refresh starts right after setup.
 */
package app.family.room.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.data.FamilyLantaRenHangupListData
import app.base.dialog.BaseFragment
import app.family.list.FamilyLantaRenHangupHandler
import app.family.list.FamilyLantaRenHangupListController
import app.family.viewholder.FamilyLantaRenHangupItem
import app.list.MultiTypeAdapter

class FamilyLantaRenHangupFragment : BaseFragment() {
    companion object {
        /**
         * Both values go into the arguments bundle, so Android restores them when it re-creates
         * the fragment; onViewCreated stops before building the list if either one is missing.
         */
        fun newInstance(type: String, familyId: String): FamilyLantaRenHangupFragment {
            val bundle = Bundle()
            bundle.putString("family_id", familyId)
            bundle.putString("type", type)
            val fragment = FamilyLantaRenHangupFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * A new identity object per fragment instance, handed into the list data, so no two fragments
     * share it.
     */
    private val requestTag = Any()
    /**
     * Stays null until onViewCreated finishes setup, so a hangup result arriving earlier calls
     * refresh on nothing.
     */
    var listController: FamilyLantaRenHangupListController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.fragment_family_voice_room, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.empty_image).setImageResource(com.weldeto.haitangjiaoyou.R.drawable.friend_list_empty_icon)
        requireView().findViewById<TextView>(R.id.empty_tip).setText(com.weldeto.haitangjiaoyou.R.string.no_more_room)
        // This is bound before the arguments are checked, so the handler is registered even when
        // setup stops early; its refresh then has no effect because listController stays null.
        AppEventBus.bindContainerAndHandler(this, FamilyLantaRenHangupEventHandler(this))
        val data = FamilyLantaRenHangupListData(
            requestTag,
            arguments?.getString("family_id") ?: return,
            arguments?.getString("type") ?: return,
            false
        )
        context?.apply {
            val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
            val emptyLayout = requireView().findViewById<View>(R.id.empty_layout)
            val adapter = MultiTypeAdapter<app.family.model.FamilyLantaRenItem>()
            adapter.register(0, null, FamilyLantaRenHangupItem::class.java, 10)
            recyclerView.adapter = adapter
            val listController = FamilyLantaRenHangupListController(
                this,
                data,
                adapter,
                swipeRefreshLayout,
                recyclerView,
                emptyLayout
            )
            // Inside context?.apply, `this` is the Context, so the fragment is named explicitly
            // as the handler's container.
            AppEventBus.bindContainerAndHandler(this@FamilyLantaRenHangupFragment, FamilyLantaRenHangupHandler(data, listController))
            // Stored before the first refresh so that any later result event finds the controller.
            this@FamilyLantaRenHangupFragment.listController = listController
            listController.refresh()
        }
    }
}
