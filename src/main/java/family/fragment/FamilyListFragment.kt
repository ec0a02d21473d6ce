/*
 * Shows one family list whose type comes from the key_family_list_type argument that newInstance
 * sets. When the view is created it builds a FamilyListData and an adapter with two view types,
 * then wires them into a FamilyListPage with empty-view toggles. It binds a FamilyEventHandler to
 * the host activity, then starts the page and sets its dropdown tracker. Becoming visible to the
 * user scrolls the list back to the top.
 */
package family.fragment

import android.os.Bundle
import app.family.model.FamilyItemData
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.dialog.BaseFragment
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.family.data.FamilyListData
import app.family.list.FamilyEventHandler
import app.family.list.FamilyListPage
import app.family.viewholder.FamilyItemViewHolder
import app.family.viewholder.FamilyWithIndexItem
import app.list.MultiTypeAdapter

class FamilyListFragment : BaseFragment() {


    /**
     * Passed into FamilyListData as its lock object.
     */
    val lock = Object()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_family_sub_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without this argument nothing is built, and the fragment shows only its inflated layout.
        val key = arguments?.getString("key_family_list_type")
        key?.let {
            val data = FamilyListData(lock, it)
            // If the fragment has no activity, setup stops here.
            val activity = activity ?: return
            val swipeRefreshLayout = this.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            val recyclerView = this.view?.findViewById<RecyclerView>(R.id.hot_family_recyclerview)!!
            val emptyView = this.view?.findViewById<View>(R.id.empty_view)!!

            val adapter = MultiTypeAdapter<FamilyItemData>()
            adapter.run {
                // View types 1 and 2 are drawn by FamilyItemViewHolder and FamilyWithIndexItem
                // respectively.
                register(1, null, FamilyItemViewHolder::class.java, 9)
                register(2, null, FamilyWithIndexItem::class.java, 9)
            }
            recyclerView.adapter = adapter

            val page = FamilyListPage(activity, data, adapter, swipeRefreshLayout, recyclerView).apply {
                showEmptyView = {
                    FamilyListPage.showView(emptyView)
                }
                hideEmptyView = {
                    FamilyListPage.hideView(emptyView)
                }
            }
            // The handler is bound to the host activity rather than to this fragment.
            AppEventBus.bindContainerAndHandler(activity, FamilyEventHandler(page, adapter))

            page.run {
                start()
                // trackDropdown is assigned only after start() has returned.
                trackDropdown = {
                    trackFamilyDropdown()
                }
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The view is null if the hint arrives before onCreateView or after the view is destroyed.
        // In that case the safe call skips the scroll.
        if (isVisibleToUser) {
            view?.findViewById<RecyclerView>(R.id.hot_family_recyclerview)?.let {
                it.scrollToPosition(0)
            }
        }
    }

    companion object {
        @JvmStatic
        fun trackFamilyDropdown() {
            val bundle = CommonUtils.createBundleWrapper("family_dropdown")
            CommonUtils.logBundleWrapper(bundle)
        }

		@JvmStatic
		fun newInstance(type: String): BaseFragment = FamilyListFragment().apply {
			val bundle = Bundle().apply { putString("key_family_list_type", type) }
			arguments = bundle
		}

    }
}
