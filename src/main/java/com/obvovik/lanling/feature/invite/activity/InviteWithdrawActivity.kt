/*
 * Shows withdrawal amounts in a three-column grid and, when an amount is tapped, sends the user
 * down one of three withdrawal paths. Both the amount rules and the invite button depend on
 * withdrawIndexEvent, which initData requests at creation and reloadData requests again. Until
 * withdrawIndexEvent is set, taps and the invite button do nothing. Replies are routed through
 * AppEventBus to an InviteWithdrawEventHandler that holds this activity.
 */
package com.obvovik.lanling.feature.invite.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.event.invite.InviteWithdrawEvent
import com.obvovik.lanling.event.invite.InviteWithdrawIndexEvent
import com.obvovik.lanling.router.Router
import display.AnalyticsManager
import app.list.MultiTypeAdapter
import kotlinx.android.synthetic.main.activity_invite_withdraw.*
import e.i0.app.init.ToastHelper
import com.obvovik.base.view.list.GridSpacingItemDecoration
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.invite.dialog.WithdrawOptionsDialog
import app.invite.InviteWithdrawEventHandler
import app.invite.ticker.MoneyItemHolder
import app.invite.earning.model.CountItem
import app.core.feature.share.WeChatShareHelper
import app.track.ClickTracker
import app.util.CommonUtils

class InviteWithdrawActivity : ToolbarActivity() {
    val requestTag: Any = Any()

    lateinit var adapter: MultiTypeAdapter<CountItem>

    var withdrawIndexEvent: InviteWithdrawIndexEvent? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(R.layout.activity_invite_withdraw)
        initToolbar()
        title = CommonUtils.getStringRes(R.string.invite_withdraw_title)

        adapter = MultiTypeAdapter()
        rvMoney.adapter = adapter
        rvMoney.addItemDecoration(GridSpacingItemDecoration(3, 14, 14, true))
        rvMoney.layoutManager = SafeGridLayoutManager(this, 3)

        adapter.register(0, null, MoneyItemHolder::class.java, 6)

        adapter.setOnItemClickListener { view, position ->
            val event = withdrawIndexEvent ?: return@setOnItemClickListener
            val item = adapter.items[position]
            val money = item.value
            // Any amount above the available canWithdraw balance is refused with a toast before a
            // path is chosen.
            if (money > event.canWithdraw) {
                ToastHelper.getInstance().showToast("余额不足无法提现，快去邀请好友赚钱吧", true)
                return@setOnItemClickListener
            }
            val openId = event.openId
            val name = event.name
            val account = event.account
            // Only an amount of 1 with payOption set takes the direct route. If an openId exists,
            // the request is sent at once; otherwise WithdrawOptionsDialog opens with the account
            // details. Every other amount opens the info form, so an amount of 5 always goes
            // there.
            if (money == 1 && event.payOption) {
                if (!TextUtils.isEmpty(openId))
                    JsonEventRequest(requestTag, InviteWithdrawEvent::class.java).apply {
                        requestData.apply {
                            setRequestUrl(ApiUrls.INVITE_WITHDRAW)
                            addQueryData("amout", money)
                            addQueryData("openId", openId)
                        }
                        // Asks for the event to be posted on failure as well as on success.
                        setPostEventWhenFail(true)
                        enqueue()
                    } else WithdrawOptionsDialog().apply {
                    bizId = name
                    bizType = account
                    amount = money
                    this.openId = openId
                }.show(supportFragmentManager, "InviteWithdrawOptionsDialog")
            } else {
                Router.getInstance().openInviteWithdrawInfo(this, money, name, account)
            }
        }

        btnInviteFriend.setOnClickListener { v -> onShareClick(v) }

        AppEventBus.bindContainerAndHandler(this, InviteWithdrawEventHandler(this))

        initData()
    }

    /**
     * A public way to fetch the data again; it does exactly what initData does.
     */
    fun reloadData() = initData()

    fun initData() {
        JsonEventRequest(requestTag, InviteWithdrawIndexEvent::class.java).also {
            it.requestData.setRequestUrl(ApiUrls.INVITE_WITHDRAW_INDEX)
        }.enqueue()
    }

    private fun onShareClick(v: View) {
        ClickTracker.track(v)
        // do nothing if not init
        withdrawIndexEvent?.also {
            val share = it.share
            CommonUtils.getAppContext()
            WeChatShareHelper.instance.shareText(share, false)
            val bundle = Bundle()
            // Tags this share "cash", so the same analytics event can be told apart from the
            // invite screen's "main" share.
            bundle.putString("from", "cash")
            AnalyticsManager.getInstance().tracker?.logEvent("invite_share_v2", bundle)
            AnalyticsManager.getInstance().flush()
        }
    }
}
