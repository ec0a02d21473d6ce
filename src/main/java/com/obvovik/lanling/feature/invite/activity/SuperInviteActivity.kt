/*
 * Runs the super-invite screen: a one-page pager holding SuperInviteListFragment, a pulsing share
 * button, a ticker flipper, and buttons for the rules dialog and for copying the user's uid.
 * Network results are not read here directly: each JsonEventRequest carries requestTag, and the
 * SuperInviteEventHandler bound in onCreate receives the resulting events. The reward-speaker list
 * is fetched once in onCreate, while the index data is fetched again on every onResume. Sharing
 * depends on superInviteIndexEvent, which this class never assigns; until something else sets it,
 * a share tap only records the click.
 */
package com.obvovik.lanling.feature.invite.activity

import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.invite.InviteRewardSpeakerEvent
import com.obvovik.lanling.event.invite.SuperInviteIndexEvent
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import app.moment.photo.CollectionUtils
import app.ui.tab.ScaleTabAdapterWide
import e.i0.app.config.ApiUrls
import app.invite.SuperInviteEventHandler
import app.invite.SuperInviteFlipperCallback
import app.invite.ticker.InviteTickerAdapter
import app.invite.dialog.SuperInviteRuleDialog
import app.invite.list.SuperInviteListFragment
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.core.feature.share.WeChatShareHelper
import app.util.CommonUtils
import app.track.ClickTracker
import net.lucode.hackware.magicindicator.ViewPagerHelper
import kotlinx.android.synthetic.main.activity_super_invite.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import display.AnalyticsManager

class SuperInviteActivity : ToolbarActivity() {

    /**
     * One tag shared by both requests, so their responses can be told apart from other screens'
     * traffic by identity.
     */
    val requestTag = Any()
    var superInviteIndexEvent: SuperInviteIndexEvent? = null
    /**
     * A single adapter instance, attached to viewFlipper in onCreate and exposed publicly.
     */
    val flipperAdapter = InviteTickerAdapter()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(R.layout.activity_super_invite)
        initToolbar()
        title = CommonUtils.getStringRes(R.string.super_invite_title)
        // The title list and fragment list are matched by index, so each must keep the same
        // length: here one title for one fragment.
        val tabList = CollectionUtils.asList<CharSequence>("\u5956\u52b1\u6e05\u5355")
        val fragments = CollectionUtils.asList<BaseFragment>(
                SuperInviteListFragment()
        )

        val indicator = inviteMagicIndicator
        val pager = inviteViewPager
        // The indicator is set up only when the layout provides it; the pager still gets its
        // adapter below either way.
        if (indicator != null) {
            val navigator = CommonNavigator(indicator.context)
            navigator.setAdjustMode(true)
            navigator.setAdapter(ScaleTabAdapterWide(tabList, pager))
            indicator.setNavigator(navigator)
            ViewPagerHelper.bind(indicator, pager)
        }
        val pagerAdapter = BoardPagerAdapter(supportFragmentManager, fragments, tabList)
        // Setting the limit to the page count keeps every page alive; with one fragment this is 1.
        inviteViewPager.offscreenPageLimit = fragments.size
        inviteViewPager.currentItem = 0
        inviteViewPager.adapter = pagerAdapter

        // Scales from 85% to 100% around the view's centre; with REVERSE and INFINITE each 500 ms
        // leg alternates, so one full pulse lasts 1 s and never stops on its own.
        val anim = ScaleAnimation(
                0.85.toFloat(), 1f, 0.85.toFloat(), 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f
        )
                .apply {
                    repeatMode = Animation.REVERSE
                    repeatCount = Animation.INFINITE
                    duration = 500
                    interpolator = AccelerateDecelerateInterpolator()
                }
        ivNowInvite.startAnimation(anim)

        viewFlipper.setAdapter(flipperAdapter)
        viewFlipper.viewFlippedListener = SuperInviteFlipperCallback(this)

        ivNowInvite.setOnClickListener { onShareClick() }
        ivInviteTip.setOnClickListener { onDescriptionClick() }
        tvCopyCode.setOnClickListener { onCopyUidClick() }

        // The handler gets this activity, so the events tagged by the requests below are routed
        // back to this screen.
        AppEventBus.bindContainerAndHandler(this, SuperInviteEventHandler(this))

        val request = JsonEventRequest(requestTag, InviteRewardSpeakerEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.INVITE_REWARD_SPEAKER)
        // Requests 10 entries for the reward ticker.
        requestData.addQueryData("num", 10)
        request.enqueue()

    }

    /**
     * Re-fetched on each resume so the index data is fresh after returning from another screen,
     * such as a share.
     */
    override fun onResume() {
        super.onResume()
        val request = JsonEventRequest(requestTag, SuperInviteIndexEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.SUPER_INVITE_INDEX)
        request.enqueue()
    }

    fun onShareClick() {
        ClickTracker.trackClick(ivNowInvite)
        // Does nothing beyond click tracking until the index event has been stored.
        superInviteIndexEvent?.let { event ->
            val share: String = event.share
            CommonUtils.getAppContext()
            WeChatShareHelper.shareText(share, false)
            val map = Bundle().apply { putString("from", "main") }
            val tracker = AnalyticsManager.getInstance().tracker
            if (tracker != null) {
                // The event is logged only when a tracker exists, but flush runs regardless.
                tracker.logEvent("invite_share_v2", map)
            }
            AnalyticsManager.getInstance().flush()
        }
    }

    fun onDescriptionClick() {
        ClickTracker.trackClick(ivInviteTip)
        SuperInviteRuleDialog().showSafely(supportFragmentManager, "SuperInviteDescDialog")
    }

    fun onCopyUidClick() {
        ClickTracker.trackClick(tvCopyCode)
        // Copies the raw uid to the clipboard and confirms with a toast; the uid is not checked
        // for null or empty first.
        val uid = UserSession.getInstance().uid
        CommonUtils.copyToClipboard(this, uid)
        ToastHelper.getInstance().showToastRes(R.string.invite_copy_success_toast)
    }
}
