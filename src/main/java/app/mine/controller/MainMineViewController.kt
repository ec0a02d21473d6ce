package app.mine.controller

import android.content.Intent
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.R
import com.obvovik.lanling.event.ShareMemberCountEvent
import com.obvovik.lanling.event.mine.CheckInfoBarItem
import com.obvovik.lanling.event.mine.MineSignInDataEvent
import com.obvovik.lanling.event.user.UserMineEvent
import com.obvovik.lanling.feature.prirolio.PriroLioActivity
import com.obvovik.lanling.feature.mine.controller.CoinIncomeClickListener
import com.obvovik.lanling.feature.mine.controller.GuardListClickListener
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import app.util.CommonUtils
import app.user.UserSession
import app.storage.MmkvStore
import app.base.dialog.TrackedFragment
import app.mine.goddess.GoddessWeeklyTaskAdapter
import e.i0.app.config.ApiUrls
import app.user.experiment.UserExperiments
import app.mine.signin.SignInItemView
import app.image.AvatarBinder
import app.room.effect.CalendarHelper
import checkin.dialog.CheckInDialogFragment
import app.track.ClickTracker
import app.list.MultiTypeAdapter
import com.obvovik.base.utils.time.ServerTime

class MainMineViewController(
    val fragment: androidx.fragment.app.Fragment
) {
    /**
     * Sign-in payload for the check-in dialog. Nothing in this class assigns it, so onCheckInClick
     * does nothing until it has been set elsewhere.
     */
    var signInData: MineSignInDataEvent? = null

    /**
     * Latest profile data for the mine page. While it is null, onFamilyClick ignores clicks and
     * onMembershipClick requests the data instead of opening a page.
     */
    var mineEvent: UserMineEvent? = null

    /**
     * Single tag object shared by the mine, sign-in and member-count requests in requestMineData
     * and onMembershipClick. postBizRequest gives each of its requests a fresh Any() instead.
     */
    val requestTag = Any()
    var firstBind = true //第一次绑定事件
    var pendingText = ""
    var sourceTag = ""

    /**
     * Adapter for the sign-in row. Its item type 0 is registered further down to SignInItemView.
     */
    val adapter = MultiTypeAdapter<CheckInfoBarItem>()

    val weeklyTaskAdapter = GoddessWeeklyTaskAdapter()

    /**
     * Every step here calls fragment.requireView(), so the controller must be built only after the
     * fragment's view exists. Otherwise requireView throws IllegalStateException before any
     * listener is wired.
     */
    init {
        val user = UserSession.instance.user
        fragment.requireView().findViewById<TextView>(R.id.id_desc).text =
            fragment.getString(AppR.string.main_mine_user_info_id, user.uid)
        val ivAvatar = fragment.requireView().findViewById<SimpleDraweeView>(R.id.avatar)
        val tvName = fragment.requireView().findViewById<UserNameTextView>(R.id.name)
        tvName.setUser(user)

        // Sets the dress-up red dots from the user config flags once at startup; refreshRedDots
        // can be called again later to update them.
        refreshRedDots()
        AvatarBinder.bindAvatar(
            ivAvatar, user, 62
        )

        val profileClickListener = ProfileClickListener()

        val avatarDecoration = fragment.requireView().findViewById<DecorationLayout>(R.id.avatar_decoration)
        //将用户绑定到头像装扮控件
        avatarDecoration.setTag(687865856, user)
        UserDecorateIconUpdateEvent(user).postSticky()

        val mmkv = MmkvStore.getDefaultKv()
        // getIdentifier returns 0 when the framework has no such dimen, and the when below maps
        // that case to a height of 0 instead of failing.
        val resources = Resources.getSystem()
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = when {
            resId > 0 -> resources.getDimensionPixelSize(resId)
            else -> 0
        }
        // A stored notch height wins over the system value, which is only the fallback. For
        // example, a system value of 72 px and a stored value of 96 give 96; with no stored key
        // the result stays 72.
        statusBarHeight = mmkv.getInt("key_notch_height", statusBarHeight)

        (fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.avatar).layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // Adds the height to the avatar's existing top margin so it sits below the status bar.
            // If the params are not ConstraintLayout params, the as? cast makes this whole block a
            // silent no-op.
            it.topMargin += statusBarHeight
            fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.avatar).requestLayout()
        }

        // Builds the sign-in list as a grid with 7 passed as its span count.
        fragment.requireView().findViewById<RecyclerView>(R.id.rvSignIn).layoutManager =
            SafeGridLayoutManager(fragment.requireContext(), 7)

        fragment.requireView().findViewById<RecyclerView>(R.id.rvSignIn).adapter = adapter

        adapter.register(0, null, SignInItemView::class.java, 7)

        val userExtra = UserExtra.getInstance()
        val pointStatisticsConfig = userExtra.baseSetting.pointStatisticsConfig
        // The income-statistics entry is hidden only when the base setting's isHidePointStatistics
        // is true, and shown otherwise.
        fragment.requireView().findViewById<ConstraintLayout>(R.id.guild_income_layout).visibility =
            if (pointStatisticsConfig.isHidePointStatistics) View.GONE else View.VISIBLE

        val bucket = UserExtra.getInstance().userGroup
        // The task entry is shown only when this user-group value equals "control_group". A null
        // group map, a missing key or any other value hides it.
        if (bucket?.get("female_sys_withdraw_to_qualified") == "control_group") {
            fragment.requireView().findViewById<ConstraintLayout>(R.id.task_layout).visibility =
                View.VISIBLE
        } else {
            fragment.requireView().findViewById<ConstraintLayout>(R.id.task_layout).visibility =
                View.GONE
        }

        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.imgEditUserInfo)) {
            Router.getInstance().openEditUserInfo(fragment.requireActivity())
        }

        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.ivCertificationState)) {
            Router.getInstance().openCertification(fragment.requireActivity())
        }

        fragment.requireView().findViewById<DecorationLayout>(R.id.avatar_decoration)
            .setOnClickListener(profileClickListener)
        fragment.requireView().findViewById<UserNameTextView>(R.id.name).setOnClickListener(profileClickListener)
        fragment.requireView().findViewById<TextView>(R.id.id_desc).setOnClickListener(profileClickListener)
        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.invite_layout)) {
            Router.getInstance().openMyInvite(fragment.requireActivity())
        }

        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.charge_layout)) {
            Router.getInstance().openWallet(fragment.requireActivity())
        }
        // The income entry's click logic lives in CoinIncomeClickListener, which receives this
        // controller.
        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.income_layout), CoinIncomeClickListener(this))

        fragment.requireView().findViewById<AppCompatTextView>(R.id.family_layout).setOnClickListener(this::onFamilyClick)

        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.task_layout)) {
            Router.getInstance().openWithdrawalPlaza(fragment.requireContext())
        }
        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.guard_layout)) {
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("btn_mine_guard_tab"))
            // The analytics event is logged before the guard list opens.
            GuardListClickListener(this).invoke(it)
        }
        //点击设置中心
        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.setting_layout)) {
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("btn_mine_setting_entrance"))
            Router.getInstance().openSettings(fragment.requireContext())
        }

        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.vip_layout)) {
            Router.getInstance().openSkyDiamond(fragment.requireContext())
        }

        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.visitor_layout)) {
            Router.getInstance().openVisitorWeekly(fragment.requireContext())
        }

        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.goddess_button)) {
            Router.getInstance().openGoddessSquareAboutInfo(fragment.requireContext())
        }

        //点击红娘中心
        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.matchmaker_center_layout)) {
            //埋点统计
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("btn_mine_goto_matchmaker_center"))
            Router.getInstance().openMatchMakerCenter(fragment.requireContext())
        }

        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.goddess_layout)) {
            Router.getInstance().openUserGoddessIncome(fragment.requireContext())
        }
        //点击收益统计
        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.guild_income_layout)) {
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("btn_mine_income_stats"))
            Router.getInstance().openPersonalPointAccount(fragment.requireContext())
        }
        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.help_layout)) {
            Router.getInstance().openHelpCenter(fragment.requireActivity())
        }
        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.mall)) {
            Router.getInstance().openGoddessMallCenter(fragment.requireContext())
        }

        // The fans, follow and friend cells, along with the entries below, go to this class's own
        // handler methods rather than to lambdas.
        fragment.requireView().findViewById<ConstraintLayout>(R.id.clFans).setOnClickListener(this::onFansClick)

        fragment.requireView().findViewById<ConstraintLayout>(R.id.clFollow).setOnClickListener(this::onFollowClick)

        fragment.requireView().findViewById<ConstraintLayout>(R.id.clFriend).setOnClickListener(this::onFriendClick)

        fragment.requireView().findViewById<ConstraintLayout>(R.id.fl_enter_vip).setOnClickListener(this::onMembershipClick)

        fragment.requireView().findViewById<View>(R.id.viewSignin).setOnClickListener(this::onCheckInClick)

        fragment.requireView().findViewById<SwitchCompat>(R.id.cbRemind).setOnClickListener(this::onRemindClick)

        fragment.requireView().findViewById<ConstraintLayout>(R.id.clPrirolio).setOnClickListener(this::onPriroLioClick)

        //女神周任务
        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.groupGoddessWeeklyTask)) {
            Router.getInstance().openGoddessWeek(fragment.requireActivity())
            CommonUtils.logBundleWrapper(
                CommonUtils.createBundleWrapper(
                    "btn_mine_user_goddess_center"
                )
            )
        }

        //点击我的权益按钮
        CommonUtils.setOnClickListener(fragment.requireView().findViewById<View>(R.id.privilege_layout)) {
            CommonUtils.logBundleWrapper(
                CommonUtils.createBundleWrapper(
                    "btn_mine_user_rights"
                )
            )
            Router.getInstance().openMyRight(fragment.requireActivity())
        }

        // The event handler is bound with the fragment as its container as the last step, after
        // every view and listener above is set up.
        AppEventBus.bindContainerAndHandler(fragment, MineEventHandler(this))
    }

    //刷新我的装扮红点
    fun refreshRedDots() {
        // The flag must be a real Boolean: a missing key, a null config or a value of any other
        // type all give false, which hides the dot.
        val hasRedDot = UserExtra.getInstance().config?.get("newPriroLioUp") as? Boolean ?: false
        CommonUtils.setViewGoneOrVisible(fragment.requireView().findViewById<View>(R.id.priroLioRedDot), hasRedDot)
        val hasNewDress = UserExtra.getInstance().config?.get("newShopProduct") as? Boolean ?: false
        CommonUtils.setViewGoneOrVisible(fragment.requireView().findViewById<View>(R.id.ivNewDressTip), hasNewDress)
    }

    /**
     * Switches between owner and applicant states. When isOwner is true, the owner image and the
     * income title are used and goddess_layout and goddess_button are shown. When it is false, the
     * apply image and plain title are set, but both views are posted as gone.
     */
    fun updateGoddessButton(isOwner: Boolean) {
        fragment.requireView().findViewById<ImageView>(R.id.goddess_button).setImageResource(
            if (isOwner) AppR.drawable.main_mine_avatar_bottom_goddess_button else AppR.drawable.main_mine_avatar_bottom_goddess_apply_button
        )
        fragment.requireView().findViewById<AppCompatTextView>(R.id.goddess_title).text =
            fragment.resources.getText(if (isOwner) AppR.string.main_mine_goddess_income_title else AppR.string.main_mine_goddess_title)
        CommonUtils.postGoneOrVisible(fragment.view?.findViewById<View>(R.id.goddess_layout), isOwner)
        CommonUtils.postGoneOrVisible(fragment.view?.findViewById<View>(R.id.goddess_button), isOwner)
    }

    fun onCheckInClick(view: View) {
        ClickTracker.trackClick(view)

        // Opens the check-in popup with the stored popup info and source "mine", using the parent
        // fragment manager.
        signInData?.let { data ->
            CheckInDialogFragment.newInstance(data.checkInPopupInfo, "mine")
                .show(fragment.parentFragmentManager, "CheckInDialogFragment")
        }
    }

    fun onRemindClick(view: View) {
        ClickTracker.trackClick(view)

        // For a switch, the click callback runs after the checked state has toggled, so true here
        // means the user has just turned reminders on.
        if (fragment.requireView().findViewById<SwitchCompat>(R.id.cbRemind).isChecked) {
            val activity = fragment.activity
            val listener = ReminderOpenCallback(this@MainMineViewController)
            if (activity != null) {
                //申请日历权限后添加签到提醒
                CalendarHelper.listener = listener
                val task = Task(activity, Permission.defaultCalendar)
                // Both calendar read and write permissions are needed before addCalendarEvent runs
                // in onGranted. No rationale is shown, and a denial does nothing here.
                task.addPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
                task.showRationale = false
                task.onGranted { CalendarHelper.addCalendarEvent(activity) }
                task.onDenied { }
                task.onDenied { }
                task.request()
            }
        } else {
            // Turning the switch off only shows a confirmation dialog; ReminderDialogListener
            // handles the confirm or cancel answer.
            LanLingNormalDialog.showByText(
                fragment.parentFragmentManager, "",
                "关闭提醒后可能会错过签到 是否确定要关闭",
                "确认", "取消", ReminderDialogListener(this@MainMineViewController)
            )
        }
    }

    fun onPriroLioClick(view: View) {
        ClickTracker.trackClick(view)

        // When the fragment has no activity, nothing happens, including the analytics log and the
        // business-code report.
        fragment.activity?.let {
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("btn_mine_my_dress"))
            // Business code "10004" is reported before the dress-up screen launches.
            postBizRequest("10004")
            it.startActivity(Intent(it, PriroLioActivity::class.java))
        }
    }

    fun onFamilyClick(view: View) {
        ClickTracker.trackClick(view)

        mineEvent?.let { event ->
            Router.getInstance().apply {
                // Members of a family open their family chat with source "my-family". Everyone
                // else is sent to main tab sub-index 2.
                if (event.hasFamily) {
                    openFamily(event.familyChatId,event.familyId, "my-family")
                } else {
                    openMainTabWithSubIndex(fragment.requireContext(), 2)
                }
            }
        }
    }

    /**
     * Short alias that only forwards to postBizRequest.
     */
    fun post(bizCode: String) = postBizRequest(bizCode)

    //上报业务码
    fun postBizRequest(bizCode: String) {
        // The response type is NoReceiverJsonEvent and the tag is a throwaway object, so nothing
        // in this class reads the result of this request.
        val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.URL_BIZ_CODE)
        request.requestData.addPostData("bizCode", bizCode)
        request.enqueue()
    }

    //查看粉丝
    fun onFansClick(view: View) {
        ClickTracker.trackClick(view)
        // Friend-list index 2 opens fans, 1 opens follows and 0 opens friends. Each handler hides
        // its new-count badge as soon as it is clicked.
        Router.getInstance().openFriendList(fragment.activity, 2)
        fragment.requireView().findViewById<TextView>(R.id.tvNewFansNum).visibility = View.GONE
    }

    //查看关注
    fun onFollowClick(view: View) {
        ClickTracker.trackClick(view)
        Router.getInstance().openFriendList(fragment.activity, 1)
        fragment.requireView().findViewById<TextView>(R.id.tvNewFollowNum).visibility = View.GONE
    }

    //查看好友
    fun onFriendClick(view: View) {
        ClickTracker.trackClick(view)
        Router.getInstance().openFriendList(fragment.activity, 0)
        fragment.requireView().findViewById<TextView>(R.id.tvNewFriendNum).visibility = View.GONE
    }

    fun onMembershipClick(view: View) {
        ClickTracker.trackClick(view)
        // With profile data loaded, the click opens the privilege page for that membership, but
        // only if an activity is attached. Without data, the click opens nothing and only fires
        // the mine request.
        if (mineEvent != null) {
            fragment.activity?.let {
                Router.getInstance().openMyPrivilege(it, mineEvent!!.membership)
            }
            return
        }
        val request = JsonEventRequest(requestTag, UserMineEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.URL_USER_MINE)
        request.enqueue()
    }

    /**
     * Fires up to three requests under requestTag. The mine request is always sent; the sign-in
     * and member-count requests are conditional.
     */
    fun requestMineData() {
        val request = JsonEventRequest(requestTag, UserMineEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.URL_USER_MINE)
        request.enqueue()

        // Users in sign-in reward group A never fetch sign-in data, so signInData is not filled
        // through this request for them.
        if (!UserExperiments.isSignInRewardGroupA) {
            val signInRequest = JsonEventRequest(requestTag, MineSignInDataEvent::class.java)
            signInRequest.requestData.setRequestUrl(ApiUrls.URL_SIGN_IN)
            signInRequest.enqueue()
        }

        val lastEncourageDate = MmkvStore.getDefaultKv().getLong("key_last_encourage_date", 0L)
        // 604800000 ms is 7 days. With the default stored value of 0, the check always passes. If
        // the last date is 3 days old, the difference is about 259200000 and no request is sent.
        if (ServerTime.getInstance().currentDate().time - lastEncourageDate >= 604800000L) {
            val memberCountRequest = JsonEventRequest(requestTag, ShareMemberCountEvent::class.java)
            memberCountRequest.requestData.setRequestUrl(ApiUrls.URL_MEMBER_COUNT)
            memberCountRequest.enqueue()
        }
    }

    /**
     * One shared instance handles clicks on the avatar decoration, the name and the ID text.
     */
    inner class ProfileClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ClickTracker.trackClick(view)
            // A click that arrives after the fragment has detached returns here without opening
            // anything.
            val activity = fragment.activity ?: return

            Router.getInstance().openUserActivity(
                activity, UserSession.instance.user,
                from = "my_profile"
            )
        }

    }
}
