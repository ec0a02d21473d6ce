/*
 * Builds the invite screen: the user's uid shown as an invite code, two InviteListFragment pages
 * (list types 1 and 2) under a tab indicator, a pulsing share button, and a flipping ticker fed by
 * a request for ten reward entries. Every request is tagged with requestTag. Replies come back
 * through AppEventBus, which is bound to an InviteEventHandler that holds this activity. The index
 * data is fetched again on every onResume. While inviteIndexEvent is null, the share and withdraw
 * clicks do nothing.
 */
package com.obvovik.lanling.feature.invite.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.invite.InviteIndexEvent
import com.obvovik.lanling.event.invite.InviteRewardSpeakerEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router
import display.AnalyticsManager
import kotlinx.android.synthetic.main.activity_invite.*
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.invite.list.InviteListFragment
import app.invite.InviteEventHandler
import app.invite.InviteRewardFlipperCallback
import app.invite.ticker.InviteTickerAdapter
import app.core.feature.share.WeChatShareHelper
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.ui.tab.ScaleTabAdapterWide
import app.track.ClickTracker
import app.util.CommonUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import kotlin.math.abs

class InviteActivity : ToolbarActivity() {
    /**
     * A plain object whose only job is to act as the identity tag on each JsonEventRequest this
     * screen sends.
     */
    val requestTag: Any = Any()

    /**
     * Holds the latest index data. It stays null until assigned, and while it is null both
     * onShareClick and onWithdrawClick return without acting.
     */
    var inviteIndexEvent: InviteIndexEvent? = null
    val flipperAdapter = InviteTickerAdapter()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(R.layout.activity_invite)
        initToolbar()
        title = CommonUtils.getStringRes(R.string.invite_title)
        tvCopyCode.text = "我的邀请码：${UserSession.getInstance().uid} (点击复制)"

        val titles = listOf<CharSequence>("收益列表", "邀请列表")
        val fragments = listOf<BaseFragment>(
                InviteListFragment().also {
                    it.listType = 1
        }, InviteListFragment().also {
                    it.listType = 2
        })
        inviteMagicIndicator?.let { magicIndicator ->
            magicIndicator.navigator = CommonNavigator(magicIndicator.context).apply {
                isAdjustMode = true
                adapter = ScaleTabAdapterWide(titles, inviteViewPager)
            }
            ViewPagerHelper.bind(magicIndicator, inviteViewPager)
        }
        val adapter = BoardPagerAdapter(supportFragmentManager, fragments, titles)
        // Keeps both pages alive, so switching tabs does not rebuild the lists. The limit equals
        // the page count, which is 2.
        inviteViewPager.offscreenPageLimit = fragments.size
        inviteViewPager.currentItem = 0
        inviteViewPager.adapter = adapter

        // Scales from 85% to 100% around the view's centre. With REVERSE mode and repeatCount -1
        // (infinite), the button pulses in and out every 500 ms.
        val animation = ScaleAnimation(0.85f, 1f, 0.85f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f).apply {
            repeatMode = Animation.REVERSE
            repeatCount = -1
            duration = 500
            interpolator = AccelerateDecelerateInterpolator()
        }
        ivNowInvite.startAnimation(animation)

        viewFlipper.setAdapter(flipperAdapter)
        viewFlipper.viewFlippedListener = InviteRewardFlipperCallback(this)

        ivNowInvite.setOnClickListener { v -> onShareClick(v) }

        ivInviteTip.setOnClickListener { v -> onInviteTipClick(v) }

        tvCopyCode.setOnClickListener { v -> onCopyCodeClick(v) }

        tvWithdraw.setOnClickListener { v -> onWithdrawClick(v) }

        llWaitGet.setOnClickListener { v -> onWaitGetClick(v) }

        AppEventBus.bindContainerAndHandler(this, InviteEventHandler(this))

        // Asks for the latest 10 reward entries for the ticker. The answer arrives as an
        // InviteRewardSpeakerEvent on the event bus.
        val request = JsonEventRequest(requestTag, InviteRewardSpeakerEvent::class.java)
        request.requestData.apply {
            setRequestUrl(ApiUrls.INVITE_REWARD_SPEAKER)
            addQueryData("num",10)
        }
        request.enqueue()
        // Logs where the user came from, but only when the launching intent carried a non-empty
        // from_page extra.
        intent.getStringExtra("from_page").let {
            if (!it.isNullOrEmpty()) {
                val bundle = Bundle()
                bundle.putString("from", it)
                AnalyticsManager.getInstance().tracker?.logEvent("invited_enter_page", bundle)
                AnalyticsManager.getInstance().flush()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after creation, so the balance figures are
        // refreshed whenever the user comes back to this screen.
        JsonEventRequest(requestTag, InviteIndexEvent::class.java)
                .also { it.requestData.setRequestUrl(ApiUrls.INVITE_INDEX) }.enqueue()
    }

    private fun onShareClick(v: View) {
        ClickTracker.track(v)
        // do nothing if not init
        inviteIndexEvent?.also {
            val share = it.share
            CommonUtils.getAppContext()
            WeChatShareHelper.instance.shareText(share, false)
            val bundle = Bundle()
            bundle.putString("from", "main")
            AnalyticsManager.getInstance().tracker?.logEvent("invite_share_v2", bundle)
            AnalyticsManager.getInstance().flush()
        }
    }

    private fun onInviteTipClick(v: View) {
        ClickTracker.track(v)
        LanLingNormalDialog.showByText(
                supportFragmentManager,
                CommonUtils.getStringRes(R.string.invite_tip_title),
                CommonUtils.getStringRes(R.string.invite_tip_content),
                "",
                CommonUtils.getStringRes(R.string.action_known),
                null,
                Gravity.START
        )
    }

    private fun onCopyCodeClick(v: View) {
        ClickTracker.track(v)
        CommonUtils.copyToClipboard(this, UserSession.getInstance().uid)
        ToastHelper.getInstance().showToastRes(R.string.invite_copy_success_toast)
    }

    private fun onWithdrawClick(v: View) {
        ClickTracker.track(v)
        inviteIndexEvent?.also {
            // Opens the withdraw screen only when canWithdraw is positive. A value of zero or less
            // shows the cannot-withdraw hint instead.
            if (it.canWithdraw > 0) {
                Router.getInstance().openActivityClass(this, InviteWithdrawActivity::class.java)
            } else {
                ToastHelper.getInstance().showToast(CommonUtils.getStringRes(R.string.invite_cannot_withdraw_hint),true)
            }
        }
    }

    private fun onWaitGetClick(v: View) {
        ClickTracker.track(v)
        // Switches to the second tab, the list with type 2.
        inviteViewPager.currentItem = 1

        // Collapses the app bar by the money background's top minus 2 dp. For example, a top of
        // 300 px with 2 dp equal to 6 px gives an offset of -294, which scrolls the header up so
        // the list is in view.
        val imOffset = viewMoneyBg.top - CommonUtils.dpToPx(2).toInt()
        val params = appbarLayout.layoutParams
        val behavior =
                if (params is CoordinatorLayout.LayoutParams) params.behavior else null
        // The offset is applied only when the app bar's CoordinatorLayout behavior is an
        // AppBarLayout.Behavior; an offset of zero is skipped.
        if (behavior is AppBarLayout.Behavior && imOffset != 0) {
            behavior.setTopAndBottomOffset(-abs(imOffset))
        }
    }
}
