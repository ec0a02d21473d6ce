/*
 * Shows the super-invite earnings list inside the super_reawrd_list layout. On view creation it
 * binds SuperInviteHandler to the fragment, then builds a SuperInviteListPresenter. The presenter
 * gets SuperInviteListData, a MultiTypeAdapter with one registered holder type, the swipe-refresh
 * layout and the recycler view. Its item subscriber is bound to the context before start begins
 * loading.
 */
package app.invite.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.dialog.BaseFragment
import app.invite.earning.ui.SuperInviteEarningDetailViewHolder
import app.invite.list2.SuperInviteListItemSubscriber
import app.invite.list2.SuperInviteListPresenter
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.invite.data.SuperInviteListData
import app.list.MultiTypeAdapter
import app.invite.earning.model.SuperInviteEarningDetail

class SuperInviteListFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.super_reawrd_list, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppEventBus.bindContainerAndHandler(this, SuperInviteHandler(this))
        val data = SuperInviteListData()
        var presenter: SuperInviteListPresenter
        // With a null context the list is never wired or started.
        context?.let {
            val swipeRefreshLayout =
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
            val adapter = MultiTypeAdapter<SuperInviteEarningDetail>()
            adapter.register(0, null, SuperInviteEarningDetailViewHolder::class.java, 20)
            presenter =
                SuperInviteListPresenter(it, data, adapter, swipeRefreshLayout, recyclerView)
            // This subscriber is bound to the context rather than the fragment, matching
            // InviteListFragment.
            AppEventBus.bindContainerAndHandler(it, SuperInviteListItemSubscriber(presenter))
            // Runs last, after the presenter's subscriber is bound.
            presenter.start()
        }
    }
}
