/*
 * Shows the invite board as a refreshable list. onViewCreated binds a withdraw-message handler to
 * this fragment and wires the share button. It then builds the list data, a single-type adapter
 * and an InviteBoardList over the swipe-refresh and recycler views, binds that list's event
 * handler to the host activity, and starts loading. The list reports empty or non-empty results
 * through two callbacks that toggle the empty layout.
 */
package invite.back.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.taldalia.data.InviteBoardListData
import app.base.dialog.BaseFragment
import app.taldalia.list.InviteBoardEventHandler
import app.taldalia.list.InviteBoardList
import app.invite.adapter.InviteBoardItemView
import invite.share.InviteShareDialog
import com.bytedance.applog.tracker.Tracker
import app.list.MultiTypeAdapter

/**
 * 邀请排行榜
 * */
class InviteBoardFragment : BaseFragment() {

    private var inviteBoardList: InviteBoardList? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(com.weldeto.haitangjiaoyou.R.layout.fragment_invite_board, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        AppEventBus.bindContainerAndHandler(this, InviteBoardWithdrawHandler(this))

        view.findViewById<TextView>(R.id.invite_encourage_button).setOnClickListener {
            Tracker.onClick(it)
            // The share dialog is shown only while the fragment is attached to an activity.
            if (activity != null) {
                InviteShareDialog.show(childFragmentManager)
            }
        }

        // When detached, setup stops here: the button and withdraw handler are already wired, but
        // no list is built or loaded.
        val activity = activity ?: return
        val data = InviteBoardListData()
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        val adapter = MultiTypeAdapter<com.obvovik.lanling.feature.taldalia.model.InviteBoardItem>()
        // Every item uses view type 0, drawn by InviteBoardItemView.
        adapter.register(0, null, InviteBoardItemView::class.java, 20)
        val inviteBoardList = InviteBoardList(activity, data, adapter, refreshLayout, recyclerView)
        AppEventBus.bindContainerAndHandler(activity, InviteBoardEventHandler(inviteBoardList))

        this.inviteBoardList = inviteBoardList
        // Both callbacks are set before loadData so the first result already toggles the empty
        // layout.
        inviteBoardList.listTitleEmptyCallback = {
            showEmptyLayout()
        }
        this.inviteBoardList?.listTitleNotEmptyCallback = {
            hideEmptyLayout()
        }
        this.inviteBoardList?.loadData()
    }

    private fun showEmptyLayout() {
        // Called from the list's empty callback; view!! requires the fragment view to still exist.
        view!!.findViewById<View>(R.id.invite_empty_layout).visibility = View.VISIBLE
    }

    private fun hideEmptyLayout() {
        view!!.findViewById<View>(R.id.invite_empty_layout).visibility = View.GONE
    }

}
