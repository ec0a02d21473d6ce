/*
 * Runs the invite-for-money screen: three pages (board, earnings detail, invite list) switched by
 * a radio-group tab bar, a pulsing invite button, a tip button, a copyable invite code and a
 * flipper of withdraw entries. onCreate sends four requests tagged with requestTag; the
 * TaldaLiaEventHandler bound to this activity receives their events and calls back through the
 * companion helpers to fill the flipper or show the share tip. firstShareEvent is stored from
 * outside and consumed once in onRestart, which shows its description only when isFirst is set,
 * hides the share tip and clears the field.
 */
package com.obvovik.lanling.feature.taldalia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.taldalia.FirstShareSuccessEvent
import com.obvovik.lanling.event.taldalia.InvitationWithDrawListEvent
import com.obvovik.lanling.event.taldalia.InviteTipEvent
import com.obvovik.lanling.event.taldalia.IsSharedEvent
import com.obvovik.lanling.event.taldalia.OtherWithdrawEvent
import com.obvovik.lanling.feature.taldalia.data.InviteDataBack
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import app.moment.photo.CollectionUtils
import e.i0.app.config.ApiUrls
import app.taldalia.TaldaLiaEventHandler
import invite.share.InviteShareDialog
import invite.share.InviteTipDialog
import invite.back.ui.InviteBoardFragment
import invite.back.ui.InviteEarningDetailFragment
import invite.back.ui.InviteListFragment
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.room.effect.TextViewUtil
import app.util.CommonUtils
import core.message.ui.tip.TipHelper
import app.track.ClickTracker
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.activity_invite_back.*
import display.AnalyticsManager

class TaldaLiaActivity : ToolbarActivity() {

    /**
     * Held only until the next onRestart, which reads it and resets it to null so the tip is not
     * shown twice.
     */
    var firstShareEvent: FirstShareSuccessEvent? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(R.layout.activity_invite_back)
        initToolbar()

        title = CommonUtils.getStringRes(R.string.invite_invite_friend_for_money)

        // Page changes come from the tab bar, so they jump without the sliding animation.
        view_pager.setSmoothScroll(false)

        val fragments = ArrayList<BaseFragment>().apply {
            add(InviteBoardFragment())
            add(InviteEarningDetailFragment())
            add(InviteListFragment())
        }
        // Three empty titles keep the adapter's title list the same length as the fragments; the
        // visible labels belong to the radio group.
        val adapter = BoardPagerAdapter(supportFragmentManager, fragments, CollectionUtils.asList("", "", ""))

        view_pager.adapter = adapter
        view_pager.currentItem = 0
        // Keeping all three pages alive avoids recreating them as the tabs switch.
        view_pager.offscreenPageLimit = fragments.size

        // The invite code shown is the user's uid, the same value copied by invite_code_layout.
        invite_code.text = UserSession.getInstance().uid

        // Same pulse as elsewhere: 85% to 100% around the centre, 500 ms each way, repeating
        // forever.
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
        invite_immediately.startAnimation(anim)

        // Each checked id sets both the indicator image and the page; the page numbers must follow
        // the fragment order built above (0 board, 1 earnings detail, 2 invite list).
        invite_tab_layout.setOnCheckedChangeListener { group, checkedId ->
            ClickTracker.trackClick(group.findViewById(group.checkedRadioButtonId))
            when (checkedId) {
                R.id.invite_board_tab -> {
                    invite_tab_indicator.setImageResource(R.drawable.invite_inviting_board_icon)
                    view_pager.currentItem = 0
                }
                R.id.invite_earning_detail_tab -> {
                    invite_tab_indicator.setImageResource(R.drawable.invite_earnings_detail_icon)
                    view_pager.currentItem = earningDetailTabIndex
                }
                R.id.invite_list_tab -> {
                    invite_tab_indicator.setImageResource(R.drawable.invite_invite_list_icon)
                    view_pager.currentItem = inviteListTabIndex
                }
                else -> {
                    // An unknown id falls back to page 0 but shows the earnings-detail icon.
                    invite_tab_indicator.setImageResource(R.drawable.invite_earnings_detail_icon)
                    view_pager.currentItem = 0
                }
            }
        }

        invite_immediately.setOnClickListener {
            ClickTracker.trackClick(it)
            InviteShareDialog.show(supportFragmentManager)
        }

        tip.setOnClickListener {
            ClickTracker.trackClick(it)
            // The tip text is read from the view's cached tag; if no String is stored there yet,
            // the tap does nothing beyond tracking.
            val tips = CommonUtils.getTagCached(tip) as String? ?: return@setOnClickListener
            val dialog = InviteTipDialog()
            val bundle = Bundle()
            bundle.putString("key_invite_tips", tips)
            dialog.putArguments(bundle)
            dialog.showSafely(supportFragmentManager, "InviteTipDialog")
        }

        invite_code_layout.setOnClickListener {
            ClickTracker.trackClick(it)
            val uid = UserSession.getInstance().uid
            CommonUtils.copyToClipboard(this, uid)
            ToastHelper.getInstance().showToastRes(R.string.invite_copy_success_toast)
        }

        // Binding before the requests below lets the handler receive their tagged events.
        AppEventBus.bindContainerAndHandler(this, TaldaLiaEventHandler(this))

        //request the invite tip
        run {
            val event = JsonEventRequest(requestTag, InviteTipEvent::class.java)
            event.requestData.setRequestUrl(ApiUrls.INVITE_TIP)
            event.enqueue()
        }

        //request the withdraw list
        run {
            // The withdraw list arrives later through the handler, which feeds
            // onWithdrawListLoaded.
            InviteDataBack.getInvitationBannerWithDrawList(requestTag)
        }

        //request other withdraw detail
        run {
            val event = JsonEventRequest(requestTag, OtherWithdrawEvent::class.java)
            event.requestData.setRequestUrl(ApiUrls.OTHER_WITHDRAW)
            event.enqueue()
        }

        //request is shared
        run {
            val event = JsonEventRequest(requestTag, IsSharedEvent::class.java)
            event.requestData.setRequestUrl(ApiUrls.IS_SHARED)
            event.enqueue()
        }
    }

    /**
     * onRestart runs only when the activity returns from being stopped, such as after leaving to
     * share, so the first-share result is handled then.
     */
    override fun onRestart() {
        super.onRestart()
        firstShareEvent?.let {
            if (it.isFirst) {
                TipHelper.showTip(this, it.desc)
            }
            showInviteTip(false)
            firstShareEvent = null
        }
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        super.onResumeSafelyAfterAppFinishInit(isFirstTimeResume)

        AnalyticsManager.getInstance().logEvent("enter_invitation_page")
        AnalyticsManager.getInstance().flush()
    }

    /**
     * With autoPop true, any sex value other than "MAN" gets the woman image; false hides the tip
     * entirely.
     */
    fun showInviteTip(autoPop: Boolean) {
        if (autoPop) {
            val isMan = UserSession.getInstance().user.sex == "MAN"
            val drawableId = if (isMan) R.drawable.encourage_share_man else R.drawable.encourage_share_woman
            invite_tip.visibility = View.VISIBLE
            invite_tip.setImageResource(drawableId)
        } else {
            invite_tip.visibility = View.GONE
        }
    }

    // Fills the flipper with one item view per withdraw entry and starts flipping once all are added
    fun onWithdrawListLoaded(value: InvitationWithDrawListEvent) {
        // Each entry becomes one inflated item view on the scheduler chosen by applySchedulers;
        // views are added one by one as they arrive, and flipping starts only when the stream
        // completes.
        val disposable = Flowable.fromIterable(value.list)
                .map {
                    // Inflated with no parent, so the flipper becomes the parent when addView
                    // runs.
                    val view = LayoutInflater.from(CommonUtils.getAppContext()).inflate(R.layout.invite_ontv_item, null, false)
                    val tv = view.findViewById<TextView>(R.id.invite_flip_text)
                    TextViewUtil.setHtmlText(tv, it, 0)
                    view
                }
                .compose<View> { CommonUtils.applySchedulers(it) }
                .subscribe(
                        { viewFlipper.addView(it) },
                        { onWithdrawListError(it) },
                        { viewFlipper.startFlipping() }
                )
        // Tying the subscription to this activity's lifecycle disposes it when the activity ends,
        // so views are not added afterwards.
        CommonUtils.disposeOnLifecycleOwner(disposable, this)
    }

    /**
     * Page indexes used by the tab listener; they must match the positions in the fragment list.
     */
    private val earningDetailTabIndex = 1
    private val inviteListTabIndex = 2

    /**
     * Shared by all four requests in onCreate; as a property it is set at construction, before
     * onCreate runs.
     */
    val requestTag = Any()

    /** The event handler's static forms. */
    companion object {
        // Both helpers delegate to the instance methods, letting the event handler call them with
        // an explicit activity.
        fun onWithdrawListLoaded(activity: TaldaLiaActivity, value: InvitationWithDrawListEvent) = activity.onWithdrawListLoaded(value)

        fun setInviteTipVisible(activity: TaldaLiaActivity, visible: Boolean) = activity.showInviteTip(visible)
    }
}

/**
 * On error the stream ends without its completion callback, so startFlipping is not called for
 * that list.
 */
private fun onWithdrawListError(e: Throwable) {
    //ignore
}
