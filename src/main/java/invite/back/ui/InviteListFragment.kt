/*
 * Shows the list of invited users with the same setup as the other invite pages. A withdraw
 * handler is bound to this fragment and the share button is wired. An InviteList with a
 * single-type adapter is built, its event handler is bound to the activity, and it is loaded once
 * in onViewCreated. Empty results show the empty layout and pulse the share button; non-empty
 * results hide the layout.
 */
package invite.back.ui

import app.invite.item.InviteListItemData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.taldalia.data.InviteListData
import app.base.dialog.BaseFragment
import app.taldalia.list.InviteList
import app.taldalia.list.InviteListEventHandler
import app.invite.adapter.InviteListItemView
import invite.share.InviteShareDialog
import com.bytedance.applog.tracker.Tracker
import app.list.MultiTypeAdapter

/**
 * 邀请列表
 * */
class InviteListFragment : BaseFragment() {

    private var inviteList: InviteList? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.fragment_invite_list_back, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        AppEventBus.bindContainerAndHandler(this, InviteListWithdrawHandler(this))

        view.findViewById<TextView>(R.id.invite_encourage_button).setOnClickListener {
            Tracker.onClick(it)
            // The dialog opens only while attached to an activity.
            if (activity != null) {
                InviteShareDialog.show(childFragmentManager)
            }
        }

        // If detached, the list is never built or loaded.
        val activity = activity ?: return
        val data = InviteListData()
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        val adapter = MultiTypeAdapter<InviteListItemData>()
        adapter.register(0, null, InviteListItemView::class.java, 20)
        val inviteList = InviteList(activity, data, adapter, refreshLayout, recyclerView)
        AppEventBus.bindContainerAndHandler(activity, InviteListEventHandler(inviteList))

        this.inviteList = inviteList
        // Callbacks are set before loadData so the first result can toggle the empty layout.
        inviteList.listTitleEmptyCallback = {
            showEmptyLayout()
        }
        this.inviteList?.listTitleNotEmptyCallback = {
            hideEmptyLayout()
        }
        this.inviteList?.loadData()
    }

    private fun showEmptyLayout() {
        // Unlike the other invite pages, a missing view makes this a no-op instead of throwing.
        val root = view ?: return
        root.findViewById<View>(R.id.invite_empty_layout).visibility = View.VISIBLE

        // 按钮动画
        activity ?: return
        // The scale runs from 0.85 to 1 about the center, 500 ms each way, reversed forever, so
        // one grow-and-shrink cycle takes 1 s. It starts only while attached.
        val animation = ScaleAnimation(0.85f, 1f, 0.85f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE
        animation.duration = 500L
        root.findViewById<TextView>(R.id.invite_encourage_button).startAnimation(animation)
    }

    private fun hideEmptyLayout() {
        // Also a no-op without a view; the button animation is left running.
        val root = view ?: return
        root.findViewById<View>(R.id.invite_empty_layout).visibility = View.GONE
    }

}
