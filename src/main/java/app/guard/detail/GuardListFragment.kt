/*
 * Lists guard entries in a RecyclerView. One GuardListData, built from the guard type argument and
 * this fragment's lock, is shared by the controller, the event-bus handler and the choice of empty
 * tip. Rows of type 1 use GuardeeItemHolder and rows of type 2 use GuarderItemHolder. The
 * controller loads the data and shows or hides the empty layout through two callbacks.
 */
package app.guard.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.guard.data.GuardListData
import app.base.dialog.BaseFragment
import app.guard.list.GuardListController
import app.guard.list.GuardListEventHandler
import guard.list.item.GuardeeItemHolder
import guard.list.item.GuarderItemHolder
import app.list.MultiTypeAdapter
import app.guard.item.GuardItemBase

class GuardListFragment : BaseFragment() {
    private val lock = Object()
    /**
     * Stays null when onViewCreated returns early because the type argument or the context is
     * missing.
     */
    private var presenter: GuardListController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.guard_list_fragment, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val type = arguments?.getString("key_guard_type") ?: return
        val context = context ?: return
        val data = GuardListData(lock, type)
        requireView().findViewById<TextView>(R.id.empty_tip)!!.text =
            if (data.isMyGuard) context.getString(R.string.guard_list_my_guard_empty_tip) else context.getString(R.string.guard_list_guard_empty_tip)
        val itemsView = requireView().findViewById<RecyclerView>(R.id.recyclerview)!!
        val adapter = MultiTypeAdapter<GuardItemBase>()
        adapter.register(1, null, GuardeeItemHolder::class.java, 9)
        adapter.register(2, null, GuarderItemHolder::class.java, 9)

        presenter = GuardListController(context, data, adapter, null, itemsView)
        AppEventBus.bindContainerAndHandler(context, GuardListEventHandler(presenter!!, data, adapter))
        // Both callbacks look up the view only when they run, so the view must still exist at that
        // time. They are assigned before loadData, so the first load already finds them.
        presenter!!.onEmptyShow = Runnable { requireView().findViewById<View>(R.id.empty_layout).visibility = View.VISIBLE }
        presenter?.onEmptyHide = Runnable { requireView().findViewById<View>(R.id.empty_layout).visibility = View.GONE }
        presenter?.loadData()
    }
}
