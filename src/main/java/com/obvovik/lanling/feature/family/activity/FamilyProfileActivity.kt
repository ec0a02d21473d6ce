/*
 * Shows one family's profile page. `initData` asks `FamilyData` for the profile under this
 * screen's `requestTag`, and the matching `FamilyProfileEvent` drives `showData`, which fills the
 * header, prestige, level, member grid, role-specific settings fragment and bottom buttons. Views
 * keep the family id, the `Family` object or the whole event as tags, and the click listeners read
 * those tags back later, so a click before the first profile arrives does nothing. Check-in, join,
 * leave and dismiss requests show a shared progress dialog, and their result events close it and
 * usually reload the profile.
 */
package com.obvovik.lanling.feature.family.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.FamilyApplyJoinEvent
import com.obvovik.lanling.event.family.FamilyCheckInEvent
import com.obvovik.lanling.event.family.FamilyChestRefresh
import com.obvovik.lanling.event.family.FamilyDismissEvent
import com.obvovik.lanling.event.family.FamilyExitEvent
import com.obvovik.lanling.event.family.FamilyInviteFriendEvent
import com.obvovik.lanling.event.family.FamilyProfileEvent
import com.obvovik.lanling.event.family.FamilyLantaRenHangupListEvent
import com.obvovik.lanling.event.family.action.LeaveFamilyClickEvent
import com.obvovik.lanling.event.family.edit.FamilyEditAnnouncementEvent
import com.obvovik.lanling.event.family.edit.FamilyEditProfileEvent
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.data.FamilyLantaRenHangupListData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.feature.view.FamilyDecorationLayout
import com.obvovik.lanling.router.Router
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import app.im.ChatInfoApi
import im.chat.message.ConversationManager
import im.chat.history.model.ChatHistoryResult as RoamMessageResult
import family.fragment.FamilyPrestigeRuleDialog
import family.setting.fragment.CoOwnerFamilySettingFragment
import family.setting.fragment.GuestFamilySettingFragment
import family.setting.fragment.MemberFamilySettingFragment
import family.setting.fragment.OwnerFamilySettingFragment
import app.family.model.FamilyMemberData
import app.family.model.FamilyLantaRenItem as FamilyVoiceRoomItem
import app.family.list.FamilyLantaRenHangupListController
import app.family.list.FamilyLantaRenHangupPriorityHandler
import app.family.viewholder.FamilyMemberViewHolder
import app.family.viewholder.FamilyProfileMemberLantaRenItem
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.base.dialog.ToolbarActivity
import app.room.effect.createLogEvent
import app.room.effect.log
import app.room.effect.putStringParam
import app.util.CommonUtils.applySchedulers
import com.obvovik.base.view.list.GridSpacingItemDecoration
import app.track.ClickTracker as DialogClickTracker
import io.reactivex.Observable
import com.obvovik.base.utils.time.ServerTime
import app.list.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.CommonUtils.disposeOnLifecycleOwner
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.getStringRes
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.getTagWithKeyAndIndex
import app.util.CommonUtils.setTagWithKeyAndIndex
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

/**
 * Only one `FamilyProfileEvent` handler creates the voice-room list controller, on the first
 * profile event, and reuses it after that. The event-bus handlers are registered in `initEvent`
 * before `initData` sends the first request, so the first response has a listener waiting for it.
 */
@Keep
class FamilyProfileActivity : ToolbarActivity() {
    /**
     * Its identity is the only thing that matters: every request is sent with this object, and
     * each result handler that checks the tag drops events sent for other screens' requests.
     */
    private val requestTag = Any()
    /**
     * Built lazily on first use and then reused, so the message passed on the first
     * `showLoadingProgress` call is the one it keeps.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Backs the five-column member grid. `showMemberInfo` rebuilds its items on every profile
     * load.
     */
    private val adapter = MultiTypeAdapter<FamilyMemberData>()
    private val lantaRenAdapter = MultiTypeAdapter<FamilyVoiceRoomItem>()
    /**
     * Stays null until the first profile event. After that, later profile events only call
     * `loadData` on it, instead of registering the adapter and a priority handler again.
     */
    private var listController: FamilyLantaRenHangupListController? = null

    /**
     * Both values are copied from each profile event and passed to the prestige rule dialog. They
     * stay 0 if the dialog is opened before the first profile arrives.
     */
    private var familyPrestige = 0
    private var roomPrestige = 0

    /**
     * `initData` overwrites it on every call. A missing "from" extra makes it null, and the entry
     * log then records the text "null".
     */
    private var mFrom: String? = "default"

    /**
     * The order is layout first, then adapters, listeners and event registration, and only then
     * the profile request. Every later step looks up views from this layout.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setTranslucent()
        setDarkStatusBar()
        setContentView(R.layout.activity_family_profile)
        initView()
        initBind()
        initEvent()
        initData()
    }

    /**
     * Wires clicks for the toolbar, the prestige areas, the member count and the bottom buttons.
     * None of these listeners holds family data of its own; each one reads it from the tag that
     * the show* methods put on its view.
     */
    private fun initBind() {
        // 顶部事件绑定
        findViewById<ImageButton>(R.id.toolbar_back).onClick {
            finish()
        }
        findViewById<ImageButton>(R.id.toolbar_more).onClick {
            showManageDialog()
        }
        // Opens the rule dialog with the prestige values saved from the last profile event.
        findViewById<ConstraintLayout>(R.id.prestige_num_layout).onClick {
            val dialog = FamilyPrestigeRuleDialog()
            dialog.arguments = Bundle().apply {
                putInt("family_prestige", familyPrestige)
                putInt("room_prestige", roomPrestige)
            }
            dialog.show(supportFragmentManager, FamilyPrestigeRuleDialog.TAG)
        }
        val prestignLayout = findViewById<ConstraintLayout>(R.id.prestige_board_layout)
        prestignLayout.onClick {
            // The family id is tagged on this layout by `showData`, so a tap before the first load
            // returns early.
            val familyId = prestignLayout.getTagCached() as String? ?: return@onClick
            val intent = Intent(this, FamilyPrestigeBoardActivity::class.java)
            intent.putExtra("key_family_id", familyId)
            startActivity(intent)
        }
        findViewById<AppCompatTextView>(R.id.family_member_online_desc).run {
            onClick {
                // `showMemberInfo` tags the whole event on this view. Guests and non-members are
                // stopped here, which matches the arrow drawable being hidden for them.
                val familyInfoEvent = it.getTagCached() as FamilyProfileEvent?
                    ?: return@onClick
                val activity = ActivityHolder.getInstance().activity
                    ?: return@onClick
                if (familyInfoEvent.role == FamilyRole.NONE
                    || familyInfoEvent.role == FamilyRole.GUEST
                ) {
                    return@onClick
                }
                val familyId = familyInfoEvent.family.id
                Router.getInstance().openFamilyMemberList(
                    activity, familyId, familyInfoEvent.role, 1
                )
            }
        }

        // 底部事件绑定
        findViewById<TextView>(R.id.member_go_chat).run {
            onClick {
                // Keys 13 and 20 must match the ones written in `showBottomActionLayout`. Key 13
                // holds the chat id and key 20 holds the family id.
                val chatId = it.getTagWithKeyAndIndex(13) as String? ?: return@onClick
                val familyId = it.getTagWithKeyAndIndex(20) as String? ?: return@onClick
                Router.getInstance().openFamily(chatId, familyId, "family")
            }
        }
        findViewById<TextView>(R.id.member_check_in).run {
            onClick {
                val familyId = it.getTagCached() as String? ?: return@onClick
                showLoadingProgress(getString(R.string.process_dialog_message))
                // The progress dialog stays up until a `FamilyCheckInEvent` or an
                // `ErrorMessageEvent` for this tag arrives.
                FamilyData.checkIn(requestTag, familyId)
            }
        }
        findViewById<TextView>(R.id.guest_go_chat).run {
            onClick {
                val familyId = it.getTagCached() as String? ?: return@onClick
                showLoadingProgress(getString(R.string.process_dialog_message))
                // The "go chat" button for outsiders asks for the GUEST role. When it succeeds,
                // the `FamilyApplyJoinEvent` handler pulls recent chat history before opening the
                // chat.
                FamilyData.requestJoinRole(requestTag, familyId, FamilyRole.GUEST, "family_page")
            }
        }
        findViewById<TextView>(R.id.guest_request).run {
            onClick {
                val familyId = it.getTagCached() as String? ?: return@onClick
                showLoadingProgress(getString(R.string.process_dialog_message))
                // Asks for the MEMBER role. The result can be an immediate join or an application
                // waiting for review.
                FamilyData.requestJoinRole(requestTag, familyId, FamilyRole.MEMBER, "family_page")
            }
        }
    }

    /**
     * Registers one handler object for all events this screen reacts to. Most handlers ignore
     * events that do not carry this screen's `requestTag`. The announcement, edit-profile,
     * leave-click, voice-room-list and invite handlers do not check the tag.
     */
    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: FamilyProfileEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                // The prestige values are stored after `showData`. They are only used later, when
                // the rule dialog is opened.
                showData(event)
                // 初始化语音房
                familyPrestige = event.familyPrestige
                roomPrestige = event.roomPrestige
                // A reload after a check-in, join or edit goes through this path, so the
                // voice-room list is refreshed rather than built a second time.
                val existingController = listController
                if (existingController != null) {
                    existingController.loadData()
                    return
                }
                val requestData = FamilyLantaRenHangupListData(requestTag, event.family.id, "member", true)
                val adapter = lantaRenAdapter
                val recyclerView = findViewById<RecyclerView>(R.id.family_profile_voice_room_recycler)
                // Registered once, because this block runs only while `listController` is null.
                adapter.register(
                    0, null, FamilyProfileMemberLantaRenItem::class.java, 10
                )
                recyclerView.adapter = adapter
                val controller = FamilyLantaRenHangupListController(
                    this@FamilyProfileActivity, requestData, adapter,
                    null, recyclerView, null
                )
                // The controller is also registered on the bus through the priority handler, which
                // receives events tied to the same `requestData`.
                AppEventBus.bindContainerAndHandler(
                    this@FamilyProfileActivity,
                    FamilyLantaRenHangupPriorityHandler(requestData, controller)
                )
                listController = controller
                listController?.loadData()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: LeaveFamilyClickEvent) {
                // Only starts the request. The outcome arrives as a `FamilyExitEvent` for this
                // tag.
                showLoadingProgress(getString(R.string.process_dialog_message))
                FamilyData.leaveFamily(requestTag, event.familyId)
            }

            /**
             * 1- 退出家族成功后，刷新关注界面、会话列表的显示逻辑。
             */
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: FamilyExitEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                dismissLoadingProgress()
                if (event.result) {
                    // A missing "chat_id" extra falls back to an empty string, which is passed on
                    // both to `resetChat` and to the profile reload.
                    val chatId = intent.getStringExtra("chat_id") ?: ""
                    ConversationManager.resetChat(chatId)
                    initData()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: FamilyApplyJoinEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }

                // The dialog is closed here only on failure. On success, the GUEST branch leaves
                // it open until `fetchRoamMessage` completes or fails.
                if (!event.result) {
                    dismissLoadingProgress()
                    return
                }
                when (event.role) {
                    FamilyRole.GUEST -> {
                        // The window runs from 86,400,000 ms (24 hours) before the current server
                        // time up to that time. For example, with now = 1,000,000,000 ms, messages
                        // from 913,600,000 to 1,000,000,000 are requested.
                        val now = ServerTime.getInstance().now().time
                        val olderSevenDaySeconds = now - 86400000L
                        fetchRoamMessage(event.chatId, olderSevenDaySeconds, now)
                    }
                    FamilyRole.MEMBER -> {
                        dismissLoadingProgress()
                        // A true flag means the user joined at once, so the profile is reloaded to
                        // show member controls. False means the application is pending, so the
                        // page is left as it is.
                        if (event.joinFamilyStatus) {
                            // 加入成功
                            ToastHelper.getInstance().showToast("加入家族成功", true)
                            initData()
                        } else {
                            // 申请成功，待审核
                            ToastHelper.getInstance().showToast("申请成功，正在等待审核", true)
                        }
                    }
                    else -> {}
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: FamilyEditAnnouncementEvent) {
                if (event.isFailed) {
                    return
                }
                // The `Family` tagged on the more button is updated in place and tagged again.
                // That way the manage dialog and the edit screen see the new announcement without
                // a reload.
                val family =
                    findViewById<ImageButton>(R.id.toolbar_more).getTagCached() as Family?
                        ?: return
                family.announcement = event.announcement
                findViewById<ImageButton>(R.id.toolbar_more).setViewTagSimple(family)
                findViewById<EmojiTextView>(R.id.family_announcement)?.run {
                    // An empty announcement hides the view instead of showing a blank line.
                    if (!TextUtils.isEmpty(event.announcement)) {
                        visibility = View.VISIBLE
                        text = event.announcement
                    } else {
                        visibility = View.GONE
                    }
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: FamilyEditProfileEvent) {
                // Any profile edit triggers a full reload rather than a partial update of the
                // views.
                initData()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: FamilyDismissEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                dismissLoadingProgress()
                if (event.result.not()) {
                    return
                }
                // The page closes only when dismissing the family succeeded. A failure just closes
                // the progress dialog.
                finish()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: FamilyCheckInEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                dismissLoadingProgress()
                if (event.result.not()) {
                    return
                }
                ToastHelper.getInstance().showToast("签到成功，+5点威望值", true)
                initData()
                // The family id is read from the check-in button's tag, which
                // `showBottomActionLayout` set. No refresh event is posted if the tag is missing.
                val familyId = findViewById<TextView>(R.id.member_check_in).getTagCached() as String?
                if (familyId != null) {
                    FamilyChestRefresh(familyId).post()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: ErrorMessageEvent) {
                // A failed request for this screen only closes the progress dialog. The views keep
                // whatever they last showed.
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                dismissLoadingProgress()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: FamilyLantaRenHangupListEvent) {
                // This handler uses no request tag. It shows or hides the voice-room section based
                // only on how many items the adapter holds when the event arrives.
                if (lantaRenAdapter.items.size > 0) {
                    findViewById<ConstraintLayout>(R.id.family_voice_room).visibility = View.VISIBLE
                } else {
                    findViewById<ConstraintLayout>(R.id.family_voice_room).visibility = View.GONE
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: FamilyInviteFriendEvent) {
                // Nothing happens when the event has no family id. Otherwise an analytics event is
                // logged and the friend picker opens for that family.
                val familyId = event.familyId ?: return
                val context = this@FamilyProfileActivity
                createLogEvent("family_page_invite").log()
                Router.getInstance().openFriendSelect(context, true, familyId)
            }
        })
    }

    /**
     * The member grid uses five columns to match the adapter's registration count of 5.
     */
    private fun initView() {
        adapter.register(
            0, null, FamilyMemberViewHolder::class.java, 5
        )
        findViewById<RecyclerView>(R.id.family_profile_member_recycler).adapter = adapter
        findViewById<RecyclerView>(R.id.family_profile_member_recycler)
            .addItemDecoration(GridSpacingItemDecoration(5, 12, 17, true))
    }

    /**
     * Reads the intent extras again on every call, so each reload uses the same chat id. The
     * result comes back asynchronously as a `FamilyProfileEvent`.
     */
    private fun initData() {
        val chatId = intent.getStringExtra("chat_id") ?: ""
        mFrom = intent.getStringExtra("from")
        FamilyData.fetchFamilyProfile(requestTag, chatId = chatId)
    }

    /**
     * Runs on every profile event, including reloads, so every view it sets must be fully
     * overwritten each time. The entry analytics event at the end is logged on every reload too.
     */
    private fun showData(event: FamilyProfileEvent) {
        AvatarBinder.instance.bind(
            findViewById<SimpleDraweeView>(R.id.family_avatar_background),
            event.familyAvatarBackgroundParam
        )
        AvatarBinder.instance.bind(
            findViewById<SimpleDraweeView>(R.id.family_avatar), event.familyAvatarParam
        )
        val familyDressUp = event.family.familyDressUp
        // With no dress-up data the decoration view is left untouched, so it keeps any decoration
        // from an earlier load.
        if (familyDressUp != null) {
            findViewById<FamilyDecorationLayout>(R.id.family_decoration).loadDecoration(familyDressUp)
        }

        // 展示家族称号显示图
        if (TextUtils.isEmpty(event.family.medalIcon)) {
            findViewById<SimpleDraweeView>(R.id.ivMedalIcon).visibility = View.GONE
        } else {
            findViewById<SimpleDraweeView>(R.id.ivMedalIcon).visibility = View.VISIBLE
            // The medal image is requested at 96×21. An empty icon URL hides the view instead.
            AvatarBinder.instance.bind(findViewById<SimpleDraweeView>(R.id.ivMedalIcon), ImageRequestConfig.Builder().run {
                setUrl(event.family.medalIcon)
                setWidth(96)
                setHeight(21)
                build()
            })
        }

        findViewById<TextView>(R.id.family_name).text = event.family.name
        findViewById<TextView>(R.id.family_id_desc).text = getStringRes(
            R.string.family_id_desc_prefix, event.family.id
        )
        findViewById<EmojiTextView>(R.id.family_announcement)?.run {
            if (!TextUtils.isEmpty(event.family.announcement)) {
                visibility = View.VISIBLE
                text = event.family.announcement
            } else {
                visibility = View.GONE
            }
        }

        // Only managers see the more button. The `Family` is tagged on it for every role, and
        // `showManageDialog` and the announcement handler rely on that tag.
        findViewById<ImageButton>(R.id.toolbar_more).run {
            val hasRole = event.role.isManager()
            visibility = if (hasRole) View.VISIBLE else View.GONE
            setViewTagSimple(event.family)
        }

        findViewById<ConstraintLayout>(R.id.prestige_board_layout).run {
            setViewTagSimple(event.family.id)
        }

        showPrestigeInfo(event)
        showMemberInfo(event)
        // The fragment transaction is delayed until the lifecycle is at least CREATED, rather than
        // committed straight away from the event callback.
        lifecycleScope.launchWhenCreated {
            showSettingFragment(event)
        }
        showBottomActionLayout(event)
        showFamilyLevelInfo(event)

        val famName = event.family.name
        val from = mFrom.toString()
        createLogEvent("enter_family_page").apply {
            putStringParam("family_name", famName)
            putStringParam("from", from)
        }.log()
    }

    private fun showPrestigeInfo(event: FamilyProfileEvent) {
        findViewById<TextView>(R.id.prestige_desc).text = event.prestigeDesc
        findViewById<TextView>(R.id.prestige_distribution_desc).text =
            event.prestigeDistributionDesc
    }

    /**
     * Outsiders (NONE and GUEST) get the join buttons. Every other role gets chat and check-in,
     * and the check-in button hides once today's check-in is recorded.
     */
    private fun showBottomActionLayout(event: FamilyProfileEvent) {
        when (event.role) {
            FamilyRole.NONE, FamilyRole.GUEST -> {
                findViewById<TextView>(R.id.guest_go_chat).visibility = View.VISIBLE
                findViewById<TextView>(R.id.guest_request).visibility = View.VISIBLE
                findViewById<TextView>(R.id.member_go_chat).visibility = View.GONE
                findViewById<TextView>(R.id.member_check_in).visibility = View.GONE
            }
            else -> {
                findViewById<TextView>(R.id.guest_go_chat).visibility = View.GONE
                findViewById<TextView>(R.id.guest_request).visibility = View.GONE
                findViewById<TextView>(R.id.member_go_chat).visibility = View.VISIBLE
                // `takeUnless` returns null when `checked` is true, so the elvis operator picks
                // GONE. When `checked` is false the button is VISIBLE.
                findViewById<TextView>(R.id.member_check_in).visibility =
                    View.VISIBLE.takeUnless { event.familyExtra.checked } ?: View.GONE
            }
        }

        // Only the suffix is shrunk to 75% size. For example, if the base text is 4 characters and
        // the suffix is 6, the span covers indices 4 to 10.
        SpannableString(getStringRes(R.string.family_go_chat).plus(getStringRes(R.string.family_go_chat_guest_suffix))).let {
            Log.w("BuglyLogUtil", "class: FamilyProfileActivity  ,key: setSpan  ,line: 414")
            it.setSpan(
                RelativeSizeSpan(0.75f), getStringRes(R.string.family_go_chat).length, it.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.guest_go_chat).text = it
        }

        // These keys are read back by the `member_go_chat` click listener in `initBind`.
        findViewById<TextView>(R.id.member_go_chat).run {
            setTagWithKeyAndIndex(13, event.family.chatId)
            setTagWithKeyAndIndex(20, event.family.id)
        }

        findViewById<TextView>(R.id.member_check_in).setViewTagSimple(event.family.id)
        findViewById<TextView>(R.id.guest_go_chat).setViewTagSimple(event.family.id)
        findViewById<TextView>(R.id.guest_request).setViewTagSimple(event.family.id)
    }

    /**
     * Before STARTED the dialog is not shown. A request can still go out in that state, and the
     * matching dismiss is skipped the same way.
     */
    private fun showLoadingProgress(message: String) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this).apply {
                setMessage(message)
            }
        }
        progressDialog?.show()
    }

    /**
     * Dismisses only while the screen is at least STARTED and the dialog is showing, so a call
     * with nothing open does nothing.
     */
    private fun dismissLoadingProgress() {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    private fun showManageDialog() {
        // This returns early until a profile has tagged the more button with a `Family`.
        val family = findViewById<ImageButton>(R.id.toolbar_more).getTagCached() as Family? ?: return
        val moreActionStringArray =
            arrayListOf<CharSequence>(getString(R.string.family_profile_more_action_edit_basic_info))
        // The dismiss option is tinted with the error colour across its whole length. Its position
        // matters: it is index 1 in the `when` below.
        with(SpannableString(getString(R.string.family_profile_more_action_dismiss))) {
            Log.w("BuglyLogUtil", "class: FamilyProfileActivity  ,key: setSpan  ,line: 135")
            setSpan(
                ForegroundColorSpan(getColorRes(R.color.colorError)), 0, length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )

            moreActionStringArray.add(this)
        }

        AlertDialog.Builder(this).run {
            setItems(moreActionStringArray.toTypedArray()) { dialog, which ->
                DialogClickTracker.trackDialogClick(dialog, which)
                when (which) {
                    // Indexes follow the order of the list built above: 0 is edit basic info and 1
                    // is dismiss.
                    0 -> gotoFamilyProfileEditActivity(family)
                    1 -> showDismissFamilyDialog(family)
                    else -> {}
                }
            }
            show()
        }
    }

    private fun gotoFamilyProfileEditActivity(family: Family) {
        startActivity(Intent(this, FamilyProfileEditActivity::class.java).apply {
            putExtra("key_family", family)
        })
    }

    /**
     * Dismissing takes two confirmations. Only the positive button of the second dialog sends the
     * request.
     */
    private fun showDismissFamilyDialog(family: Family) {
        AlertDialog.Builder(this).run {
            setTitle(R.string.family_profile_dismiss_family_dialog_title)
            setMessage(R.string.family_profile_dismiss_family_dialog_message)
            setPositiveButton(R.string.action_confirm) { dialog, which ->
                DialogClickTracker.trackDialogClick(dialog, which)
                showDismissFamilySecondaryDialog(family)
            }
            setNegativeButton(R.string.action_cancel) { dialog, which ->
                DialogClickTracker.trackDialogClick(dialog, which)
            }
            show()
        }
    }

    private fun showDismissFamilySecondaryDialog(family: Family) {
        AlertDialog.Builder(this).run {
            setTitle(R.string.family_profile_dismiss_family_secondary_dialog_title)
            setMessage(R.string.family_profile_dismiss_family_secondary_dialog_message)
            setPositiveButton(R.string.action_confirm) { dialog, which ->
                DialogClickTracker.trackDialogClick(dialog, which)
                showLoadingProgress(getString(R.string.process_dialog_message))
                // The result comes back as a `FamilyDismissEvent`, which closes the page on
                // success.
                FamilyData.dismiss(requestTag, family.id)
            }
            setNegativeButton(R.string.action_cancel) { dialog, which ->
                DialogClickTracker.trackDialogClick(dialog, which)
            }
            show()
        }
    }

    /**
     * The progress bar's max is the next level's prestige and its progress is the current
     * prestige, both converted with `toInt`. For example, 350/1000 fills 35% of the bar.
     */
    private fun showFamilyLevelInfo(event: FamilyProfileEvent) {
        event.family.familyInfo.let { familyInfo ->
            findViewById<TextView>(R.id.family_level_current_level).text = "Lv.${familyInfo.currentLevel}"
            findViewById<TextView>(R.id.family_level_next_level).text = "Lv.${familyInfo.nextLevel}"
            findViewById<TextView>(R.id.family_level_text).text =
                "${familyInfo.currentPrestige}/${familyInfo.nextPrestige}"
            findViewById<ProgressBar>(R.id.family_level_progress).max = familyInfo.nextPrestige.toInt()
            findViewById<ProgressBar>(R.id.family_level_progress).progress = familyInfo.currentPrestige.toInt()
            AvatarBinder.instance.bind(findViewById<SimpleDraweeView>(R.id.family_level_icon), ImageRequestConfig.Builder().run {
                setUrl(familyInfo.levelIcon)
                setWidth(88)
                setHeight(32)
                build()
            })
        }
    }

    /**
     * Builds the grid as the server's member list followed by one extra entry built only from the
     * family id. When the member list is empty, `setItems` swaps in a fresh list before that entry
     * is added.
     */
    private fun showMemberInfo(event: FamilyProfileEvent) {
        findViewById<AppCompatTextView>(R.id.family_member_online_desc).run {
            // Shows the total member count. The trailing arrow appears only for roles that can
            // open the full member list.
            text = event.familyExtra.totalMemberCount.toString()
            this.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0,
                if ((event.role == FamilyRole.GUEST || event.role == FamilyRole.NONE)) {
                    0
                } else {
                    R.drawable.arrow_more
                }, 0
            )
        }
        adapter.items.clear()
        adapter.items.addAll(event.familyExtra.memberList)
        if (adapter.items.isEmpty()) {
            adapter.setItems(arrayListOf())
        }
        adapter.items.add(FamilyMemberData(event.family.id))
        adapter.notifyDataSetChanged()
        // The whole event is stored on this view so its click listener can read the role and
        // family id.
        findViewById<AppCompatTextView>(R.id.family_member_online_desc).setViewTagSimple(event)
    }

    /**
     * Pages through chat history for the GUEST join flow. Each result starts another fetch
     * beginning at its `nextFromTime` with the same end time, as long as the activity is still
     * alive. Completion closes the progress dialog and opens the family chat using the `familyId`
     * stored in the conversation's extra data.
     */
    private fun fetchRoamMessage(chatId: String, fromTime: Long, toTime: Long) {
        Observable.create<RoamMessageResult> { emitter ->
            ChatInfoApi.fetchChatMessages(chatId, fromTime, toTime, emitter)
        }.compose { upstream -> applySchedulers(upstream) }
            .subscribe(
                {
                    if (!isDestroyed && !isFinishing) {
                        fetchRoamMessage(chatId, it!!.nextFromTime, toTime)
                    }
                }, {
                    dismissLoadingProgress()
                    it.printStackTrace()
                }, {
                    dismissLoadingProgress()
                    val conversation = ConversationManager.getConversation(chatId)
                        ?: return@subscribe
                    val familyId = conversation.extData.optString("familyId")
                    Router.getInstance().openFamily(chatId, familyId, "family")
                }
            )
            .let {
                // The subscription is tied to this activity's lifecycle, so it is disposed along
                // with the activity.
                disposeOnLifecycleOwner(it, this)
            }
    }

    /**
     * Each role gets its own settings fragment, and NONE shares GUEST's. Every fragment receives
     * the same argument keys.
     */
    private fun showSettingFragment(event: FamilyProfileEvent) {
        val target = when (event.role) {
            FamilyRole.NONE, FamilyRole.GUEST -> GuestFamilySettingFragment()
            FamilyRole.MEMBER -> MemberFamilySettingFragment()
            FamilyRole.OWNER -> OwnerFamilySettingFragment()
            FamilyRole.CO_OWNER -> CoOwnerFamilySettingFragment()
        }
        val bundle = Bundle()
        bundle.putSerializable("key_family_setting", event.familySetting)
        bundle.putString("key_family_id", event.family.id)
        bundle.putString("chat_id", event.family.chatId)
        bundle.putInt("key_join_family_tip_count", event.familyExtra.familyJoinTipCount)
        target.arguments = bundle
        supportFragmentManager.beginTransaction().run {
            // Uses replace with no tag, so each profile load swaps the fragment in
            // setting_fragment_layout.
            replace(R.id.setting_fragment_layout, target, null)
            commit()
        }
    }
}
