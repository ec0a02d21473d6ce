/*
 * Shows a bottom sheet with a chest gift leaderboard. Three filters (chest type, sex and period)
 * are held as fields, and each tab tap changes one filter, swaps that tab's icon and reloads the
 * board. The dialog's launch argument sets the starting chest type before the first load. The
 * sheet is stretched to full height once it is shown. An event bus subscriber is bound to this
 * fragment before the first board request goes out.
 */
package com.obvovik.lanling.feature.gift

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.emoji.widget.EmojiTextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.BaseFragment
import e.i0.app.config.ApiUrls
import app.databinding.DialogLuckChestBinding
import app.databinding.UserAvatarItemBinding2
import app.family.airdrop.ChestEventSubscriber
import app.family.airdrop.luckchest.LuckChestBoardAdapter
import gift.json.model.RankUserInfo
import app.room.effect.ActivityJumpCallback
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gift.ActivityJumpUrlEvent
import com.obvovik.lanling.event.gift.ChestGiftBoardEvent
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import e.i0.app.init.ActivityHolder
import display.DisplayUtil
import app.request.EventRequestFactory
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.onClick
import app.util.ext.createLazy

class LuckChestBottomSheetDialog : BaseFragment() {
    /**
     * Every view the listeners and `requestBoard` reach goes through this binding, so a layout
     * missing any listed ID fails here with a message naming that ID.
     */
    private val viewBinding by createLazy {
        // Inflates the layout and binds every view, failing on the first one that is missing
        val root = layoutInflater.inflate(R.layout.dialog_luck_chest_bottom, null, false)
        // The champion avatar, decoration and text views are looked up from the root, separately
        // from the current-user row below.
        val avatarChampion = root.findViewById<UserAvatarDraweeView>(R.id.avatarChampion)
            ?: throw NullPointerException("Missing required view with ID: avatarChampion")
        val decorationChampion = root.findViewById<SimpleDraweeView>(R.id.decorationChampion)
            ?: throw NullPointerException("Missing required view with ID: decorationChampion")
        val emptyView = root.findViewById<ImageView>(R.id.empty_view)
            ?: throw NullPointerException("Missing required view with ID: emptyView")
        val imgActivityRules = root.findViewById<ImageView>(R.id.imgActivityRules)
            ?: throw NullPointerException("Missing required view with ID: imgActivityRules")
        val imgChestHunter = root.findViewById<ImageView>(R.id.imgChestHunter)
            ?: throw NullPointerException("Missing required view with ID: imgChestHunter")
        val imgChestWelfare = root.findViewById<ImageView>(R.id.imgChestWelfare)
            ?: throw NullPointerException("Missing required view with ID: imgChestWelfare")
        val imgChestWelfareOne = root.findViewById<SimpleDraweeView>(R.id.imgChestWelfareOne)
            ?: throw NullPointerException("Missing required view with ID: imgChestWelfareOne")
        val imgChestWelfareTwo = root.findViewById<SimpleDraweeView>(R.id.imgChestWelfareTwo)
            ?: throw NullPointerException("Missing required view with ID: imgChestWelfareTwo")
        val imgProbabilityAnnouncement = root.findViewById<ImageView>(R.id.imgProbabilityAnnouncement)
            ?: throw NullPointerException("Missing required view with ID: imgProbabilityAnnouncement")
        val imgRareGift = root.findViewById<SimpleDraweeView>(R.id.imgRareGift)
            ?: throw NullPointerException("Missing required view with ID: imgRareGift")
        val imgTabChestType = root.findViewById<ImageView>(R.id.imgTabChestType)
            ?: throw NullPointerException("Missing required view with ID: imgTabChestType")
        val imgTabDateType = root.findViewById<ImageView>(R.id.imgTabDateType)
            ?: throw NullPointerException("Missing required view with ID: imgTabDateType")
        val imgTabRankType = root.findViewById<ImageView>(R.id.imgTabRankType)
            ?: throw NullPointerException("Missing required view with ID: imgTabRankType")
        // `layoutCurUser` is an included row. Its children (`avatarUser`, `tvName`, `tvNum`,
        // `tvRank`) are searched inside that row rather than the whole root, so IDs repeated
        // inside the board's items are not picked up by mistake.
        val layoutCurUserView = root.findViewById<View>(R.id.layoutCurUser)
            ?: throw NullPointerException("Missing required view with ID: layoutCurUser")
        val avatarUser = layoutCurUserView.findViewById<UserAvatarDraweeView>(R.id.avatarUser)
            ?: throw NullPointerException("Missing required view with ID: avatarUser")
        // The row's own ID is `layoutCurUser`, and `findViewById` matches the view it is called on
        // first. So this returns the same view as `layoutCurUserView`, and the row binding holds
        // it twice.
        val curUserLayout = layoutCurUserView.findViewById<ConstraintLayout>(R.id.layoutCurUser)
            ?: throw NullPointerException("Missing required view with ID: layoutCurUser")
        val tvName = layoutCurUserView.findViewById<EmojiTextView>(R.id.tvName)
            ?: throw NullPointerException("Missing required view with ID: tvName")
        val tvNum = layoutCurUserView.findViewById<TextView>(R.id.tvNum)
            ?: throw NullPointerException("Missing required view with ID: tvNum")
        val tvRank = layoutCurUserView.findViewById<TextView>(R.id.tvRank)
            ?: throw NullPointerException("Missing required view with ID: tvRank")
        // The cast requires the included row's root to be a `ConstraintLayout`; any other root
        // type throws `ClassCastException` here rather than returning null.
        val layoutCurUser = UserAvatarItemBinding2(
            layoutCurUserView as ConstraintLayout, avatarUser, curUserLayout, tvName, tvNum, tvRank
        )
        val layoutEmpty = root.findViewById<ConstraintLayout>(R.id.layoutEmpty)
            ?: throw NullPointerException("Missing required view with ID: layoutEmpty")
        val rvBoard = root.findViewById<RecyclerView>(R.id.rvBoard)
            ?: throw NullPointerException("Missing required view with ID: rvBoard")
        val tvChampionName = root.findViewById<TextView>(R.id.tvChampionName)
            ?: throw NullPointerException("Missing required view with ID: tvChampionName")
        val tvChampionNum = root.findViewById<TextView>(R.id.tvChampionNum)
            ?: throw NullPointerException("Missing required view with ID: tvChampionNum")
        val tvChestWelfareDesOne = root.findViewById<TextView>(R.id.tvChestWelfareDesOne)
            ?: throw NullPointerException("Missing required view with ID: tvChestWelfareDesOne")
        val tvChestWelfareDesTwo = root.findViewById<TextView>(R.id.tvChestWelfareDesTwo)
            ?: throw NullPointerException("Missing required view with ID: tvChestWelfareDesTwo")
        val tvChestWelfareNameOne = root.findViewById<TextView>(R.id.tvChestWelfareNameOne)
            ?: throw NullPointerException("Missing required view with ID: tvChestWelfareNameOne")
        val tvChestWelfareNameTwo = root.findViewById<TextView>(R.id.tvChestWelfareNameTwo)
            ?: throw NullPointerException("Missing required view with ID: tvChestWelfareNameTwo")
        val tvChestWelfareOneTitle = root.findViewById<TextView>(R.id.tvChestWelfareOneTitle)
            ?: throw NullPointerException("Missing required view with ID: tvChestWelfareOneTitle")
        val tvChestWelfareTwoTitle = root.findViewById<TextView>(R.id.tvChestWelfareTwoTitle)
            ?: throw NullPointerException("Missing required view with ID: tvChestWelfareTwoTitle")
        val tvRareDes = root.findViewById<TextView>(R.id.tvRareDes)
            ?: throw NullPointerException("Missing required view with ID: tvRareDes")
        val tvRareDesConditionOne = root.findViewById<TextView>(R.id.tvRareDesConditionOne)
            ?: throw NullPointerException("Missing required view with ID: tvRareDesConditionOne")
        val tvRareDesConditionTwo = root.findViewById<TextView>(R.id.tvRareDesConditionTwo)
            ?: throw NullPointerException("Missing required view with ID: tvRareDesConditionTwo")
        val tvRareGiftName = root.findViewById<TextView>(R.id.tvRareGiftName)
            ?: throw NullPointerException("Missing required view with ID: tvRareGiftName")
        val tvRareTitle = root.findViewById<TextView>(R.id.tvRareTitle)
            ?: throw NullPointerException("Missing required view with ID: tvRareTitle")
        val tvRreCondition = root.findViewById<TextView>(R.id.tvRreCondition)
            ?: throw NullPointerException("Missing required view with ID: tvRreCondition")
        val vBoySex = root.findViewById<View>(R.id.vBoySex)
            ?: throw NullPointerException("Missing required view with ID: vBoySex")
        val vGirlSex = root.findViewById<View>(R.id.vGirlSex)
            ?: throw NullPointerException("Missing required view with ID: vGirlSex")
        val vLuckChest = root.findViewById<View>(R.id.vLuckChest)
            ?: throw NullPointerException("Missing required view with ID: vLuckChest")
        val vSurpriseChest = root.findViewById<View>(R.id.vSurpriseChest)
            ?: throw NullPointerException("Missing required view with ID: vSurpriseChest")
        val vToday = root.findViewById<View>(R.id.vToday)
            ?: throw NullPointerException("Missing required view with ID: vToday")
        val vYesterday = root.findViewById<View>(R.id.vYesterday)
            ?: throw NullPointerException("Missing required view with ID: vYesterday")
        // The cast requires the layout root to be a `NestedScrollView`; argument order must match
        // the binding constructor, since most parameters share a view type and a swap would still
        // compile.
        DialogLuckChestBinding(
            root as NestedScrollView, avatarChampion,
            decorationChampion, emptyView, imgActivityRules, imgChestHunter, imgChestWelfare,
            imgChestWelfareOne, imgChestWelfareTwo, imgProbabilityAnnouncement, imgRareGift, imgTabChestType,
            imgTabDateType, imgTabRankType, layoutCurUser, layoutEmpty, rvBoard,
            tvChampionName, tvChampionNum, tvChestWelfareDesOne, tvChestWelfareDesTwo, tvChestWelfareNameOne,
            tvChestWelfareNameTwo, tvChestWelfareOneTitle, tvChestWelfareTwoTitle, tvRareDes, tvRareDesConditionOne,
            tvRareDesConditionTwo, tvRareGiftName, tvRareTitle, tvRreCondition, vBoySex,
            vGirlSex, vLuckChest, vSurpriseChest, vToday, vYesterday
        )
    }
    /**
     * A single adapter per dialog instance. It is attached to `rvBoard` in `onViewCreatedSafely`,
     * and its item clicks are wired there too.
     */
    private val adapter = LuckChestBoardAdapter()
    /**
     * One tag object is shared by every board request this dialog sends. The jump requests below
     * each get a fresh `Any()` instead, so they never share this tag.
     */
    private val requestTag = Any()
    /**
     * The three filters are sent together on every board request. Their defaults, "lucky", "MAN"
     * and "today", are what the first request uses unless the `type` argument overrides the chest
     * type.
     */
    private var chestType = "lucky"
    private var sex = "MAN"
    private var period = "today"

    companion object {
        /**
         * The chest type is passed as the `type` argument and read back in `onViewCreatedSafely`.
         * A value other than "lucky" shows the surprise icon but is still sent unchanged as the
         * board's `type` query.
         */
        fun showDialog(fragmentManager: FragmentManager, chestType: String) {
            LuckChestBottomSheetDialog().apply {
                arguments = Bundle().apply {
                    putString("type", chestType)
                }
            }.show(fragmentManager, LuckChestBottomSheetDialog::class.java.simpleName)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The returned view is the root held by `viewBinding`, so the listeners set in
        // `onViewCreatedSafely` act on the same views this fragment displays.
        return viewBinding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet container with ID `design_bottom_sheet` is looked up only after the dialog is
        // shown. If the dialog is not a `BottomSheetDialog` or the container is not a
        // `FrameLayout`, the safe casts give null and nothing is changed.
        dialog.setOnShowListener { shownDialog ->
            val bottomSheetDialog = shownDialog as? BottomSheetDialog
            val bottomSheetView = bottomSheetDialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
            bottomSheetView?.let {
                val behavior = BottomSheetBehavior.from(it)
                // With `skipCollapsed` set, the sheet goes straight to hidden when dragged down
                // instead of stopping at the collapsed height.
                behavior.skipCollapsed = true
                it.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                // Reassigning the same params object makes the view apply the changed height.
                // Editing the field alone does not make the view lay itself out again.
                it.layoutParams = it.layoutParams
                // Receives the behavior already set to skip collapsed, plus the full screen height
                // from `DisplayUtil`.
                EventRequestFactory.configureBehavior(behavior, DisplayUtil.screenHeight, 3, true)
            }
        }
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        logLifecycle("onActivityCreated")
        // The parent of the fragment's root is given a transparent background so that only the
        // layout's own drawing shows. The non-null cast throws if the view or its parent is null
        // at this point.
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        // The chest type is overridden only when a `type` string is present; otherwise the "lucky"
        // default stays.
        arguments?.run {
            getString("type")?.run { chestType = this }
        }
        // The chest-type tab icon is set to match the starting type before any tap. Only "lucky"
        // selects the luck icon, and every other value shows the surprise icon.
        if (chestType == "lucky") {
            viewBinding.imgTabChestType.setImageResource(R.drawable.chest_gift_list_tab_luck_icon)
        } else {
            viewBinding.imgTabChestType.setImageResource(R.drawable.chest_gift_list_tab_surprise_icon)
        }
        // Only taps on an item's `avatarUser` child react. If no `RankUserInfo` tag is found the
        // tap is ignored, and if `ActivityHolder` has no current activity the profile is not
        // opened.
        adapter.setOnItemChildClickListener { _, view, _ ->
            if (view.id == R.id.avatarUser) {
                val rankUserInfo = view.getTagCached<RankUserInfo>()
                    ?: return@setOnItemChildClickListener
                ActivityHolder.getInstance().activity?.run {
                    Router.getInstance().openUserActivity(
                        this, rankUserInfo.user, from = "from_ranking_luck_gift"
                    )
                }
            }
        }
        viewBinding.rvBoard.adapter = adapter
        // Each tab handler changes one filter, updates that tab's icon and reloads the board with
        // all three current filters. Tapping the already selected tab still sends a new request.
        viewBinding.vLuckChest.onClick {
            chestType = "lucky"
            viewBinding.imgTabChestType.setImageResource(R.drawable.chest_gift_list_tab_luck_icon)
            requestBoard()
        }
        viewBinding.vSurpriseChest.onClick {
            chestType = "surprise"
            viewBinding.imgTabChestType.setImageResource(R.drawable.chest_gift_list_tab_surprise_icon)
            requestBoard()
        }
        viewBinding.vBoySex.onClick {
            sex = "MAN"
            viewBinding.imgTabRankType.setImageResource(R.drawable.chest_gift_list_rank_boy_icon)
            requestBoard()
        }
        viewBinding.vGirlSex.onClick {
            sex = "WOMAN"
            viewBinding.imgTabRankType.setImageResource(R.drawable.chest_gift_list_rank_girls_icon)
            requestBoard()
        }
        viewBinding.vToday.onClick {
            period = "today"
            viewBinding.imgTabDateType.setImageResource(R.drawable.chest_gift_list_tab_rank_today_icon)
            requestBoard()
        }
        viewBinding.vYesterday.onClick {
            period = "yesterday"
            viewBinding.imgTabDateType.setImageResource(R.drawable.chest_gift_list_tab_rank_yesterday_icon)
            requestBoard()
        }
        // The rules dialog is shown through `parentFragmentManager`, the manager that hosts this
        // dialog.
        viewBinding.imgActivityRules.onClick {
            LuckChestRuleDialog().show(parentFragmentManager, LuckChestRuleDialog::class.java.simpleName)
        }
        // The two branches differ only in the `type` query: "lucky" sends "luckyChest" and
        // "surprise" sends "surpriseChest". Any other chest type, such as an unexpected launch
        // argument, sends nothing. The reply is handled by `ActivityJumpCallback`.
        viewBinding.imgProbabilityAnnouncement.onClick {
            if (chestType == "lucky") {
                val request = JsonEventRequest(Any(), ActivityJumpUrlEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.ACTIVITY_JUMP_URL)
                requestData.addQueryData("type", "luckyChest")
                requestData.addQueryData("jumpCode", "drawPost")
                requestData.addQueryData("activityCode", "lanling")
                request.setRequestFinishHandler(ActivityJumpCallback())
                request.enqueue()
            } else if (chestType == "surprise") {
                val request = JsonEventRequest(Any(), ActivityJumpUrlEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.ACTIVITY_JUMP_URL)
                requestData.addQueryData("type", "surpriseChest")
                requestData.addQueryData("jumpCode", "drawPost")
                requestData.addQueryData("activityCode", "lanling")
                request.setRequestFinishHandler(ActivityJumpCallback())
                request.enqueue()
            }
        }
        // The champion avatar is prepared once here, while the rest of the champion area is left
        // to code outside this method.
        viewBinding.avatarChampion.showUserAvatar()
        // The subscriber is bound to this fragment before the first board request is enqueued.
        // That way it is already in place when a reply to that request is delivered.
        AppEventBus.bindContainerAndHandler(this, ChestEventSubscriber(this))
        requestBoard()
    }

    /**
     * Sends the current filters as three query values. For example, with the default chest type
     * and taps on the girls and yesterday tabs, it sends `type`=lucky, `sex`=WOMAN and
     * `period`=yesterday.
     */
    private fun requestBoard() {
        // Each call builds a new request under the shared `requestTag`. No finish handler is set
        // here, unlike the jump requests, so the reply arrives only as a `ChestGiftBoardEvent`.
        val request = JsonEventRequest(requestTag, ChestGiftBoardEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.CHEST_GIFT_BOARD)
        requestData.addQueryData("type", chestType)
        requestData.addQueryData("sex", sex)
        requestData.addQueryData("period", period)
        request.enqueue()
    }
}
