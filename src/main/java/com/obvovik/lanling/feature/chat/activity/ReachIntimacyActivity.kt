/*
 * Shows the intimacy page between the signed-in user and another user whose id comes in the
 * "key_user_id" intent extra. onCreateSafelyAfterAppFinishInit builds the hand-made binding, sets
 * up the privilege grid, the remote-config banner and the click handlers, and binds a
 * ReachIntimacyEventHandler to AppEventBus. Each onResume then sends an IntimacyPageEvent request
 * for that other user. The shared drawCount field, also exposed as luckDrawTimes, decides whether
 * the lottery button opens HeartDrawActivity. The companion helpers move a progress bar and its
 * marker view together.
 */
package com.obvovik.lanling.feature.chat.activity

import android.animation.ValueAnimator

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import app.user.UserSession
import e.i0.app.init.ToastHelper
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.config.featurekeys.FeatureKeys
import app.core.ui.databinding.ActivityBannerLayoutBinding as BannerLayoutBinding
import app.databinding.ReachIntimacyBinding
import app.banner.model.CommonActivityItem
import app.banner.ui.BannerController2
import app.chat.dialog.DeclineDialog
import app.chat.event.ReachIntimacyEventHandler
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.event.chat.intimacy.IntimacyPageEvent
import com.obvovik.lanling.event.chat.intimacy.Privilege
import com.obvovik.lanling.feature.chat.dialog.HeartPrizePoolDialog
import com.obvovik.lanling.feature.chat.viewholder.intimacy.PrivilegeViewHolder
import com.obvovik.lanling.view.UserAvatarDraweeView
import `in`.srain.cube.request.JsonData
import app.list.MultiTypeAdapter as ViewHolderListAdapter
import app.util.ext.createLazy

/**
 * The screen's views come only from viewBinding. The other user's id is read once and reused for
 * both the page request and the draw screen.
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
class ReachIntimacyActivity : ToolbarActivity() {

    // ViewBinding
    // 手动绑定布局中的控件，缺少任一控件时抛出异常
    val viewBinding: ReachIntimacyBinding by createLazy {
        // The layout is inflated with no parent and not attached. Its root must be a
        // ConstraintLayout, or the cast in the binding constructor throws ClassCastException.
        val view = layoutInflater.inflate(R.layout.activity_reach_intimacy, null, false)
        // Returning Nothing lets each elvis below yield a non-null view, so a missing id fails
        // here with the named view rather than later at use.
        fun missingView(id: String): Nothing =
            throw NullPointerException("Missing required view with ID: $id")

        val activityBannerLayout = view.findViewById<View>(R.id.activity_banner_layout)
            ?: missingView("activityBannerLayout")
        // The included banner layout gets its own generated binding, which is how the banner's
        // rootLayout is reached later.
        val bannerLayoutBinding = BannerLayoutBinding.bind(activityBannerLayout)
        val avatarLeft = view.findViewById<UserAvatarDraweeView>(R.id.avatarLeft)
            ?: missingView("avatarLeft")
        val avatarRight = view.findViewById<UserAvatarDraweeView>(R.id.avatarRight)
            ?: missingView("avatarRight")
        val clHeartLottery = view.findViewById<ConstraintLayout>(R.id.clHeartLottery)
            ?: missingView("clHeartLottery")
        val clProgress = view.findViewById<ConstraintLayout>(R.id.clProgress)
            ?: missingView("clProgress")
        val currentLevel = view.findViewById<TextView>(R.id.currentLevel)
            ?: missingView("currentLevel")
        val flIntimacyLottery = view.findViewById<FrameLayout>(R.id.flIntimacyLottery)
            ?: missingView("flIntimacyLottery")
        val flLackIntimacy = view.findViewById<FrameLayout>(R.id.flLackIntimacy)
            ?: missingView("flLackIntimacy")
        val flLackIntimacyBottom = view.findViewById<FrameLayout>(R.id.flLackIntimacyBottom)
            ?: missingView("flLackIntimacyBottom")
        val flTopAvatar = view.findViewById<FrameLayout>(R.id.flTopAvatar)
            ?: missingView("flTopAvatar")
        val imgSeePrizePool = view.findViewById<ImageView>(R.id.imgSeePrizePool)
            ?: missingView("imgSeePrizePool")
        val imgSlide = view.findViewById<ImageView>(R.id.imgSlide)
            ?: missingView("imgSlide")
        val imgSlideBottom = view.findViewById<ImageView>(R.id.imgSlideBottom)
            ?: missingView("imgSlideBottom")
        val nextLevel = view.findViewById<TextView>(R.id.nextLevel)
            ?: missingView("nextLevel")
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
            ?: missingView("progressBar")
        val progressBarBottom = view.findViewById<ProgressBar>(R.id.progressBarBottom)
            ?: missingView("progressBarBottom")
        val rvPrivilege = view.findViewById<RecyclerView>(R.id.rvPrivilege)
            ?: missingView("rvPrivilege")
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            ?: missingView("toolbar")
        val tvCurrentLevel = view.findViewById<TextView>(R.id.tvCurrentLevel)
            ?: missingView("tvCurrentLevel")
        val tvDay = view.findViewById<TextView>(R.id.tvDay)
            ?: missingView("tvDay")
        val tvDeclineTips = view.findViewById<TextView>(R.id.tvDeclineTips)
            ?: missingView("tvDeclineTips")
        val tvDrawNum = view.findViewById<TextView>(R.id.tvDrawNum)
            ?: missingView("tvDrawNum")
        val tvIntimacyNum = view.findViewById<TextView>(R.id.tvIntimacyNum)
            ?: missingView("tvIntimacyNum")
        val tvLackIntimacyNuBottom = view.findViewById<TextView>(R.id.tvLackIntimacyNuBottom)
            ?: missingView("tvLackIntimacyNuBottom")
        val tvLackIntimacyNum = view.findViewById<TextView>(R.id.tvLackIntimacyNum)
            ?: missingView("tvLackIntimacyNum")
        val tvLottery = view.findViewById<TextView>(R.id.tvLottery)
            ?: missingView("tvLottery")
        val tvNextLevel = view.findViewById<TextView>(R.id.tvNextLevel)
            ?: missingView("tvNextLevel")
        // Arguments are positional, so each view is matched to its binding property only by order.
        // Swapping two views of the same type would compile and silently mix them up.
        ReachIntimacyBinding(
            view as ConstraintLayout, bannerLayoutBinding,
            avatarLeft, avatarRight, clHeartLottery, clProgress, currentLevel,
            flIntimacyLottery, flLackIntimacy, flLackIntimacyBottom, flTopAvatar,
            imgSeePrizePool, imgSlide, imgSlideBottom, nextLevel, progressBar, progressBarBottom,
            rvPrivilege, toolbar, tvCurrentLevel, tvDay, tvDeclineTips,
            tvDrawNum, tvIntimacyNum, tvLackIntimacyNuBottom, tvLackIntimacyNum, tvLottery,
            tvNextLevel
        )
    }

    // 传递进来的“对方用户id”
    val mOtherUid by createLazy { intent.getStringExtra("key_user_id") }

    /**
     * Created on the first pass through onCreateSafelyAfterAppFinishInit. If a controller already
     * exists, its item list is refiltered instead.
     */
    var bannerController: BannerController2? = null

    // 可用的抽奖次数
    var drawCount = 0

    /**
     * Passed as the first argument of every page request made in onResume.
     */
    val lock = Any()

    /**
     * Holds Privilege items, which are shown by PrivilegeViewHolder registered under view type 0.
     */
    val adapter = ViewHolderListAdapter<Privilege>()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setTranslucent()
        // Reading viewBinding here runs the lazy inflation. initToolbar comes after it because the
        // toolbar lives in this layout.
        setContentView(viewBinding.root)
        initToolbar(R.drawable.icon_toolbar_action_back_dark)

        // 根据不同性别，设置特权列表的列数
        val gridLayoutManager = SafeGridLayoutManager(this, 5)
        // The 5 given to the constructor is always overwritten: male users get 5 columns, all
        // others get 4.
        if (UserSession.instance.userInfo.isMale) {
            gridLayoutManager.spanCount = 5
        } else {
            gridLayoutManager.spanCount = 4
        }
        viewBinding.rvPrivilege.layoutManager = gridLayoutManager
        adapter.registerViewHolder(0, null, PrivilegeViewHolder::class.java, 5)

        // 读取远程配置中的活动列表
        val activityList = CommonUtils.mapList(JsonData.create(
            RemoteConfigClient.getInstance().getString(FeatureKeys.reachIntimacyKey, ""))) {
            CommonActivityItem(it)
        }
        val controller = bannerController
        if (controller == null) {
            bannerController = BannerController2(
                FeatureKeys.chatroomChatKey,
                this,
                viewBinding.activityBannerLayout.rootLayout,
                activityList,
                "",
                null
            )
        } else {
            controller.filterByPermission(activityList)
        }
        // Runs in both branches, so the banner is shown whether it was just built or refiltered.
        bannerController?.show()

        // 点击婉拒提示
        CommonUtils.setOnClickListener(viewBinding.tvDeclineTips) {
            DeclineDialog.show()
        }

        // 点击抽奖按钮，跳到抽奖活动界面
        CommonUtils.setOnClickListener(viewBinding.flIntimacyLottery) {
            // With drawCount 0 the user only sees a toast. With drawCount 2, HeartDrawActivity
            // opens with the same key_user_id extra this screen received.
            if (drawCount == 0) {
                ToastHelper.getInstance().showToast("抽奖次数不足", true)
                return@setOnClickListener
            }
            val intent = Intent(this, HeartDrawActivity::class.java)
            intent.putExtra("key_user_id", mOtherUid)
            startActivity(intent)
        }

        // 点击奖池按钮，弹出“奖池详情”窗口
        CommonUtils.setOnClickListener(viewBinding.imgSeePrizePool) {
            HeartPrizePoolDialog.show()
        }

        // The handler is built with this activity, so it can reach the binding and fields such as
        // luckDrawTimes.
        AppEventBus.bindContainerAndHandler(this, ReachIntimacyEventHandler(this))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the page is requested again after coming back from
        // HeartDrawActivity or any other screen.
        val otherUid: String = mOtherUid
        val request = JsonEventRequest(lock, IntimacyPageEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.intimacyPageUrl)
        request.requestData.addQueryData("otherUid", otherUid)
        request.enqueue()
    }

    /** Draws left, as the page event last reported: the draw button reads it as drawCount. */
    var luckDrawTimes: Int
        get() = drawCount
        set(value) { drawCount = value }

    companion object {
        /**
         * Gives outside code the binding. Calling it before onCreate forces the lazy inflation
         * early.
         */
        fun bindingOf(activity: ReachIntimacyActivity): ReachIntimacyBinding = activity.viewBinding

        /** Moves the bar and its point from where they are to progress. */
        @JvmStatic
        fun animateProgress(progressView: ProgressBar, progress: Number, pointView: View, maxProgress: Float) {
            // Starts from the bar's current whole-number progress and uses the ValueAnimator
            // default duration, since none is set. Each frame updates both the bar and the point
            // through updateProgressPoint.
            ValueAnimator.ofFloat(progressView.progress.toFloat(), progress.toFloat()).apply {
                addUpdateListener { updateProgressPoint(progressView, it.animatedValue as Float, pointView, maxProgress) }
                start()
            }
        }

        /**
         * 设置关于进度条的View
         * (一方面设置progress, 一方面使点的位置正确)
         */
        @JvmStatic
        fun updateProgressPoint(
            progressView: ProgressBar,
            progress: Float,
            pointView: View,
            maxProgress: Float
        ) {
            // The bar gets the truncated value, for example 42.7 becomes 42, while the point's
            // bias below uses the unrounded float.
            progressView.progress = progress.toInt()
            val layoutParams = pointView.layoutParams as? ConstraintLayout.LayoutParams
            // The bias is a ratio between the point's constraints. For example, progress 30 with
            // maxProgress 120 gives 0.25, a quarter of the way along. With maxProgress 0 the
            // division gives Infinity or NaN.
            layoutParams?.horizontalBias = progress / maxProgress
            // Setting layoutParams again requests a new layout pass, so the changed bias actually
            // moves the point.
            pointView.layoutParams = layoutParams
        }
    }
}
