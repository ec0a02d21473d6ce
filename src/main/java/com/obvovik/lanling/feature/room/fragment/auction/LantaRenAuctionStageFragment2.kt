/*
 * Shows the result area of an auction stage: the winner and the auctioned user with avatars, a
 * progress bar of the counts, a gift line, an optional one-time resulting dialog, and two
 * head-frame decorations. showTypeC stores the current item page, and showAuctionResult reads it
 * later for the gift icon and name. So the gift line is filled only after showTypeC has run.
 * showTypeD prefetches both users before binding the result. updateCode resets the dialog flag in
 * "prepare" and "bidding", so the resulting dialog can show again in the next round.
 */
package com.obvovik.lanling.feature.room.fragment.auction

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.weldeto.haitangjiaoyou.R
import com.weldeto.haitangjiaoyou.databinding.FragmentLantaRenAuctionStage2Binding
import com.obvovik.lanling.event.avroom.HeadFrameProductEvent
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog
import com.obvovik.lanling.feature.room.model.Room
import com.obvovik.lanling.feature.room.viewmodel.AuctionRoomInfoViewModel
import executor.AsyncTaskRunner
import display.DisplayUtil
import async.runIoThenCallback
import e.i0.app.init.ActivityHolder
import app.user.UserManager
import auction.room.sync.AuctionBoardPage
import auction.room.sync.AuctionItemsPage
import auction.room.sync.AuctionResultPage
import auction.room.sync.AuctionedUserPage
import auction.room.sync.AuctioneerPage
import app.util.CommonUtils.onClick
class LantaRenAuctionStageFragment2 : LantaRenAuctionStageAbstractFragment() {

    /**
     * The layout is inflated with a null parent on first access, and its root is handed to the
     * base class through createStageView.
     */
    private val viewBinding by lazy {
        FragmentLantaRenAuctionStage2Binding.bind(
            layoutInflater.inflate(
                R.layout.fragment_voice_room_auction_stage2,
                null,
                false
            )
        )
    }

    /**
     * Scoped to the activity, so every fragment of that activity that asks for this class gets the
     * same instance, including its roomId.
     */
    override val auctionRoomInfoViewModel: AuctionRoomInfoViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AuctionRoomInfoViewModel::class.java)
    }

    /**
     * The last item page from showTypeC. It stays null until showTypeC runs, and then the gift
     * icon and name in showAuctionResult are loaded from null.
     */
    private var auctionData: AuctionItemsPage? = null
    /**
     * Set when the resulting dialog is launched and cleared only by updateCode. It stops repeated
     * result pages in one round from opening the dialog again.
     */
    private var resultDialogShown = false

    override fun onText(currentAuctionRole: String) {
    }

    override fun showRoom(room: Room) {
    }

    override fun createStageView(): View {
        return viewBinding.root
    }

    override fun showTypeB(set: AuctionBoardPage) {
    }

    override fun showTypeC(data: AuctionItemsPage) {
        auctionData = data
        viewBinding.resultIngName.text =
            auctionData?.content + "\n" + auctionData?.times
    }

    override fun showTypeD(data: AuctionResultPage) {
        // Prefetch both users off the main thread, then bind the result on the UI thread
        val ioRunnable = Runnable {
            prefetchAuctionUsers(data)
        }
        val uiRunnable = Runnable {
            showAuctionResult(data, this)
        }
        AsyncTaskRunner.execute {
            runIoThenCallback(ioRunnable, uiRunnable)
        }
    }

    override fun showTypeF(set: AuctionedUserPage) {
    }

    override fun showStageState(set: AuctioneerPage) {
    }

    override fun showStringSet(set: Set<String>) {
    }

    /**
     * Only "prepare" and "bidding" clear the flag. During "resulting", further result pages keep
     * it set, so the dialog is not shown twice in a round.
     */
    override fun updateCode(currentAuctionStage: String) {
        when (currentAuctionStage) {
            "prepare" -> {
                resultDialogShown = false
            }

            "bidding" -> {
                resultDialogShown = false
            }

            "resulting" -> {
            }
        }
    }

    override fun showFrameProduct(headFrameProductEvent: HeadFrameProductEvent) {
        try {
            // Runs applyHeadFrames about 100 ms later on the UI thread, through the message queue
            // of resultingCenter.
            viewBinding.resultingCenter.postDelayed({
                applyHeadFrames(this, headFrameProductEvent)
            }, 100)
        } catch (e: Exception) {
        }
    }

    override fun onFrameProduct(headFrameProductEvent: HeadFrameProductEvent) {
    }

    companion object {
        /**
         * Lives in the companion, so it takes the fragment explicitly. It reads both users from
         * UserManager after prefetchAuctionUsers has requested them.
         */
        private fun showAuctionResult(data: AuctionResultPage, fragment: LantaRenAuctionStageFragment2) {
            val winnerUser = UserManager.getUserById(data.winnerUserId)
            val auctionedUser = UserManager.getUserById(data.auctionedUserId)

            // Only when the winner is the current user does the action appear. Tapping it opens
            // the gift sheet for the auctioned user in the current room, and it does nothing if
            // there is no activity or roomId.
            if (winnerUser.isSelf) {
                fragment.viewBinding.resultingAction.visibility = View.VISIBLE
                fragment.viewBinding.resultingAction.onClick {
                    fragment.activity?.let { activity ->
                        fragment.auctionRoomInfoViewModel.roomId?.let { roomId ->
                            ChatroomGiftBottomSheetDialog.show(activity.supportFragmentManager, roomId, auctionedUser)
                        }
                    }
                }
            } else {
                fragment.viewBinding.resultingAction.visibility = View.GONE
                // Replaces any earlier click handler, because the same views are rebound for each
                // result page.
                fragment.viewBinding.resultingAction.onClick {}
            }

            fragment.viewBinding.resultingName1.text = winnerUser.name
            Glide.with(ActivityHolder.getInstance().application)
                .load(winnerUser.avatar)
                .apply(
                    RequestOptions.bitmapTransform(RoundedCorners(DisplayUtil.dpToPx(4f)))
                )
                .into(fragment.viewBinding.resultingAvatar1)
            // Tapping either avatar posts a RoomClickDownSeatEvent carrying that user.
            fragment.viewBinding.resultingAvatar1.onClick {
                RoomClickDownSeatEvent(winnerUser).post()
            }

            fragment.viewBinding.resultingName2.text = auctionedUser.name
            Glide.with(ActivityHolder.getInstance().application)
                .load(auctionedUser.avatar)
                .apply(
                    RequestOptions.bitmapTransform(RoundedCorners(DisplayUtil.dpToPx(4f)))
                )
                .into(fragment.viewBinding.resultingAvatar2)
            fragment.viewBinding.resultingAvatar2.onClick {
                RoomClickDownSeatEvent(auctionedUser).post()
            }

            // The flag is set before launching. A second page that arrives while the fragment is
            // not resumed therefore queues no second dialog. launchWhenResumed waits until the
            // fragment is resumed before showing it.
            if (data.showAnim && !fragment.resultDialogShown) {
                fragment.resultDialogShown = true
                fragment.lifecycleScope.launchWhenResumed {
                    val winnerUserId = winnerUser.uid
                    val auctionedUserId = auctionedUser.uid
                    val desc = data.successTitle
                    val args = Bundle()
                    args.putString("winnerUserId", winnerUserId)
                    args.putString("auctionedUserId", auctionedUserId)
                    args.putString("desc", desc)
                    val auctionResultingDialog = LantaRenAuctionResultingFragment()
                    auctionResultingDialog.arguments = args
                    auctionResultingDialog.show(
                        fragment.childFragmentManager,
                        "LantaRenAuctionResultingFragment"
                    )
                }
            }

            // The icon comes from the page stored by showTypeC, not from the result page.
            Glide.with(ActivityHolder.getInstance().application)
                .load(fragment.auctionData?.gift?.icon)
                .into(fragment.viewBinding.resultingGoodsIcon)
            // The label is followed by the gift name and the result count. For example, a gift
            // named Rose and a resultCount of 5 give the label plus "Rose x5".
            fragment.viewBinding.resultingTitle.text = StringBuilder("成交价：")
                .append(fragment.auctionData?.gift?.name)
                .append(" x${data.resultCount}")
                .toString()
            // For a currentCount of 3 and a resultCount of 5, the text reads "3/5" and the bar has
            // max 5 and progress 3.
            fragment.viewBinding.resultingProgressText.text =
                data.currentCount.toString() + "/" + data.resultCount
            fragment.viewBinding.resultingProgress.max = data.resultCount
            fragment.viewBinding.resultingProgress.progress = data.currentCount
        }

        private fun prefetchAuctionUsers(
            data: AuctionResultPage
        ) {
            UserManager.prefetchUser(data.winnerUserId)
            UserManager.prefetchUser(data.auctionedUserId)
        }

        /**
         * Entries 0 and 1 of the list go, in that order, to the first and second decoration views,
         * so the list needs at least two entries.
         */
        private fun applyHeadFrames(fragment: LantaRenAuctionStageFragment2, headFrameProductEvent: HeadFrameProductEvent) {
            fragment.viewBinding.resultUserDecorationOne.scheduleLoad(headFrameProductEvent.list[0].uniqueKey)
            fragment.viewBinding.resultUserDecorationTwo.scheduleLoad(headFrameProductEvent.list[1].uniqueKey)
        }
    }
}
