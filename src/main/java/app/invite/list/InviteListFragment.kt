package app.invite.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.track.ClickTracker
import app.base.dialog.BaseFragment
import app.invite.earning.ui.InviteEarningDetailViewHolder
import app.invite.list2.InviteListItemSubscriber
import app.invite.list2.InviteListPresenter
import app.share.WeChatShareHelper
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.invite.InviteIndexEvent
import com.obvovik.lanling.feature.invite.data.InviteListData
import display.AnalyticsManager
import app.list.MultiTypeAdapter
import app.invite.earning.model.InviteEarningDetail
import share.support.ShareSupport

/**
 * Lists invite income or invite records and shares invite text to WeChat from the invite-friend
 * button. onViewCreated binds InviteIndexHandler, which keeps the latest InviteIndexEvent in
 * inviteEvent for sharing. It then builds an InviteListPresenter over the swipe layout, recycler
 * view and adapter, and binds its item subscriber. The presenter's empty and non-empty callbacks
 * toggle the empty layout, and start kicks off loading once the callbacks are set.
 */
class InviteListFragment : BaseFragment() {

    // 1 lists income records, any other value lists invite records
    var listType = 1

    /**
     * Stays null until InviteIndexHandler delivers an event, and until then a share click is only
     * tracked.
     */
    var inviteEvent: InviteIndexEvent? = null
    private fun onShareClick(view: View) {
        ClickTracker.trackClick(view)
        // The block runs only with a received event; share inside it is read from that event.
        inviteEvent?.run {
            ShareSupport.prepare()
            WeChatShareHelper.shareText(share, false)
            val extras = Bundle()
            extras.putString("from", "list")
            val tracker = AnalyticsManager.getInstance().tracker
            // Logging is skipped when the analytics tracker is absent, but flush below runs either
            // way.
            if (tracker != null) {
                tracker.logEvent(
                    "invite_share_v2",
                    extras
                )
            }
            AnalyticsManager.getInstance().flush()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.ivInviteFriend).setOnClickListener {
            onShareClick(
                it
            )
        }
        // Binds to this fragment, so inviteEvent is filled only for as long as that binding lasts.
        AppEventBus.bindContainerAndHandler(this, InviteIndexHandler(this))

        // listType is read once here, so it must be set before the view is created; only 1 gives
        // "income", and 2 or 0 both give "invite".
        val data = InviteListData(  if (listType==1)"income" else "invite")
        var presenter: InviteListPresenter
        // Without a context nothing below runs, so no list or empty-state handling is set up.
        context?.let { it ->
            val swipeRefreshLayout =
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
            val adapter = MultiTypeAdapter<InviteEarningDetail>()
            adapter.register(0, null, InviteEarningDetailViewHolder::class.java, 20)
            presenter =
                InviteListPresenter(it, data, adapter, swipeRefreshLayout, recyclerView)
            // This subscriber is bound to the context, not to the fragment as the handler above
            // is.
            AppEventBus.bindContainerAndHandler(it, InviteListItemSubscriber(presenter))
            presenter.onShowEmpty = {
                showEmpty()
            }
            presenter.onHideEmpty = {
                hideEmpty()
            }
            // Both empty-state callbacks are assigned first, so results reported after start can
            // already toggle the empty layout.
            presenter.start()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_invite_list, container, false)
    }

    /**
     * requireView throws if the presenter calls back after the fragment's view is gone.
     */
    private fun showEmpty() {
        requireView().findViewById<View>(R.id.invite_empty_layout).visibility = View.VISIBLE
    }

    private fun hideEmpty() {
        requireView().findViewById<View>(R.id.invite_empty_layout).visibility = View.GONE
    }

}
