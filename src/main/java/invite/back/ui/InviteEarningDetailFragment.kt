/*
 * Shows the commission detail page: a refreshable earning list plus today's and total earnings.
 * onViewCreated wires the share button and binds InviteEarningDetailEventHandler to this fragment.
 * It then builds an InviteEarningList with its adapter, binds the list's handler to the activity
 * and loads the first page. Next it enqueues an earn-info request, and the fragment's handler
 * writes the InviteEarnInfoEvent reply into the two earning views. An empty list shows the empty
 * layout and starts a pulsing animation on the share button.
 */
package invite.back.ui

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
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.taldalia.list.InviteEarnInfoEvent
import com.obvovik.lanling.feature.taldalia.data.InviteEarningListData
import app.base.dialog.BaseFragment
import app.taldalia.list.InviteEarningEventHandler
import app.taldalia.list.InviteEarningList
import app.invite.adapter.InviteEarnItemView
import e.i0.app.config.ApiUrls
import invite.share.InviteShareDialog
import com.bytedance.applog.tracker.Tracker
import app.list.MultiTypeAdapter

/**
 * 佣金明细
 * */
class InviteEarningDetailFragment : BaseFragment() {

    private var inviteEarningList: InviteEarningList? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.fragment_invite_earning_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.findViewById<TextView>(R.id.invite_encourage_button).setOnClickListener {
            Tracker.onClick(it)
            if (activity != null) {
                InviteShareDialog.show(childFragmentManager)
            }
        }

        AppEventBus.bindContainerAndHandler(this, InviteEarningDetailEventHandler(this))

        // When detached, nothing below runs, so neither the list nor the earn-info request is
        // loaded.
        val activity = activity ?: return
        val data = InviteEarningListData()
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        val adapter = MultiTypeAdapter<com.obvovik.lanling.feature.taldalia.model.InviteEarnItem>()
        adapter.register(0, null, InviteEarnItemView::class.java, 20)
        val inviteEarningList = InviteEarningList(activity, data, adapter, refreshLayout, recyclerView)
        AppEventBus.bindContainerAndHandler(activity, InviteEarningEventHandler(inviteEarningList))

        this.inviteEarningList = inviteEarningList
        inviteEarningList.listTitleEmptyCallback = {
            showEmptyLayout()
        }
        this.inviteEarningList?.listTitleNotEmptyCallback = {
            hideEmptyLayout()
        }
        this.inviteEarningList?.loadData()

        // The earn-info request is tagged with the same requestTag as the list data.
        val requestTag = data.requestTag
        JsonEventRequest(requestTag, InviteEarnInfoEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.INVITE_EARN_INFO_URL
        }.enqueue()

    }

    private fun showEmptyLayout() {
        // Called from the list's empty callback; view!! requires the view to still exist.
        view!!.findViewById<View>(R.id.invite_empty_layout).visibility = View.VISIBLE

        // 按钮动画
        activity ?: return
        // Scales from 85% to full size about the view's center, and the animation starts only
        // while attached. With REVERSE and INFINITE repeat, one 500 ms pass grows and the next
        // shrinks, so one pulse lasts 1 s.
        val animation = ScaleAnimation(0.85f, 1f, 0.85f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE
        animation.duration = 500L
        view!!.findViewById<TextView>(R.id.invite_encourage_button).startAnimation(animation)

    }

    private fun hideEmptyLayout() {
        // Hides the layout only; the button animation started by showEmptyLayout keeps running.
        view!!.findViewById<View>(R.id.invite_empty_layout).visibility = View.GONE
    }

}
