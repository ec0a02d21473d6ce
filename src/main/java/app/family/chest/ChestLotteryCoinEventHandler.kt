/*
 * Drives the family chest bottom dialog from EventBus results, all on the main thread, writing
 * straight into the dialog's viewBinding and reading its familyId and requestTag. A
 * FamilyChestRefresh is posted after a check-in or after a claim, and it enqueues the chest-open
 * and receive-record requests. Their responses come back as FamilyChestOpenEvent, which lays out
 * the chest state and button, and ChestReceiveRecordEvent, which starts the record scroll. A
 * FamilyChestLotteryEvent opens ChestLotteryCoinDialog on top so the user can take the prize.
 */
package app.family.chest

import android.view.Gravity
import android.view.View

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.ChestReceiveRecordEvent
import com.obvovik.lanling.event.family.FamilyCheckInEvent
import com.obvovik.lanling.event.family.FamilyChestLotteryEvent
import com.obvovik.lanling.event.family.FamilyChestOpenEvent
import com.obvovik.lanling.event.family.FamilyChestRefresh
import com.obvovik.lanling.feature.family.chest.ChestLotteryCoinBottomDialog

import app.util.CommonUtils
import e.i0.app.config.ApiUrls
import app.image.AvatarBinder
import e.i0.app.init.ToastHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChestLotteryCoinEventHandler(val dialog: ChestLotteryCoinBottomDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventData: FamilyChestOpenEvent) {
        // The latest open result is kept on the dialog before the layout is updated.
        dialog.chestOpenEvent = eventData
        // Logs a page_family_box event whose if_receive is "receive" when the chest is open and
        // "unreceive" otherwise.
        val bundle = CommonUtils.createBundleWrapper("page_family_box")
        CommonUtils.putStringParam(
            bundle, "if_receive", if (eventData.levelInfo.openStatus) {
                "receive"
            } else {
                "unreceive"
            }
        )
        CommonUtils.logBundleWrapper(bundle)
        // At level 0 the claim view appears only when every condition lines up. Any other level-0
        // state shows the upgrade conditions instead.
        if (eventData.levelInfo.level == 0) {
            // All four must hold: chest open, signed in yesterday, not yet received, and a member.
            // For example, a member who signed yesterday but already received falls through to the
            // conditions view.
            if (eventData.levelInfo.openStatus && eventData.yesterdaySign && !eventData.receiveStatus && eventData.memberStatus) {
                dialog.viewBinding.groupCoin.visibility = View.VISIBLE
                dialog.viewBinding.groupCondition.visibility = View.GONE
                dialog.viewBinding.nameLl.visibility = View.GONE
                dialog.viewBinding.chestIc.setImageResource(R.drawable.family_chest_ic)
                dialog.viewBinding.coinTv.text = "${eventData.levelInfo.totalCoin}"
                dialog.viewBinding.ydyNumTv.text = dialog.getString(R.string.yesterday_add_up);
                dialog.viewBinding.btn.text = "领取金币"
                dialog.viewBinding.btn.isEnabled = true
                dialog.viewBinding.stateTv.gravity = Gravity.CENTER_HORIZONTAL
                dialog.viewBinding.stateTv.text = "宝箱已开启，请尽快领走，手慢无"
            } else {
                dialog.viewBinding.groupCoin.visibility = View.GONE
                dialog.viewBinding.groupCondition.visibility = View.VISIBLE
                // Once joinStatus is true, memberStatus alone decides the branch. So the three
                // branches cover every combination and the button text is always set.
                if (!eventData.joinStatus) {
                    dialog.viewBinding.btn.isEnabled = true
                    dialog.viewBinding.btn.text = "只有加入家族才可领取，申请加入"
                } else if (eventData.memberStatus) {
                    dialog.viewBinding.btn.isEnabled = true
                    dialog.viewBinding.btn.text = "邀请好友加入家族"
                } else if (!eventData.memberStatus && eventData.joinStatus) {
                    dialog.viewBinding.btn.isEnabled = false
                    dialog.viewBinding.btn.text = "只有本家族成员可以领取"
                }

                // nextLevel is the chest level that meeting the conditions unlocks.
                dialog.viewBinding.descTv.text =
                    ("完成以下条件明日即可开启" + eventData.levelInfo.nextLevel + "级宝箱，并瓜分金币")

                // Each requirement line pairs the need_add label with a highlighted count and its
                // unit.
                dialog.viewBinding.speakNeedad.text = dialog.buildHighlightText(
                    dialog.getString(R.string.need_add),
                    "${eventData.levelInfo.speakCount}人"
                )
                dialog.viewBinding.messageNeedad.text = dialog.buildHighlightText(
                    dialog.getString(R.string.need_add),
                    "${eventData.levelInfo.messageCount}条"
                )
                dialog.viewBinding.contributionNeedad.text = dialog.buildHighlightText(
                    dialog.getString(R.string.need_add),
                    "${eventData.levelInfo.familyPrestige}"
                )
                dialog.viewBinding.lockImage.setImageResource(R.drawable.family_chest_gray_ic);
                AvatarBinder
                    .bind(dialog.viewBinding.nextAvatar, eventData.levelInfo.nextLevelimageLoadParam);
            }
        } else {
            // Above level 0 the coin total is always shown, whether or not the user can claim.
            dialog.viewBinding.groupCoin.visibility = View.VISIBLE
            dialog.viewBinding.groupCondition.visibility = View.GONE

            // The record list is also requested here, so the scroll updates on every open result
            // at this level, not only after a refresh.
            if (dialog.familyId != null) {
                val recordRequest = JsonEventRequest(dialog.requestTag, ChestReceiveRecordEvent::class.java)
                recordRequest.postEventWhenFail = true
                recordRequest.requestData.setRequestUrl(ApiUrls.FAMILY_CHEST_RECEIVE_RECORD)
                recordRequest.requestData.addQueryData("familyId", dialog.familyId!!)
                recordRequest.enqueue()
            }
            // Checks run in priority order: not joined, then joined but not a member, then member.
            // For a member, an unclaimed yesterday sign-in wins. For example, yesterdaySign true
            // with receiveStatus false gives the enabled claim button even when todaySign is
            // false.
            if (!eventData.joinStatus) {
                dialog.viewBinding.btn.isEnabled = true
                dialog.viewBinding.btn.text = "只有加入家族才可领取，申请加入"
            } else if (eventData.joinStatus && !eventData.memberStatus) {
                dialog.viewBinding.btn.isEnabled = false
                dialog.viewBinding.btn.text = "只有本家族成员可以领取"
            } else if (eventData.memberStatus) {
                if (eventData.yesterdaySign && !eventData.receiveStatus) {
                    dialog.viewBinding.btn.text = "领取金币"
                    dialog.viewBinding.btn.isEnabled = true
                } else if (!eventData.todaySign) {
                    dialog.viewBinding.btn.text = "完成家族签到，明日领金币"
                    dialog.viewBinding.btn.isEnabled = true
                } else {
                    dialog.viewBinding.btn.text = "明日0点-24点抢金币，手慢无！"
                    dialog.viewBinding.btn.isEnabled = false
                }
            }
            // The same claim condition used for the button decides whether the total is labelled
            // as yesterday's or today's.
            if (eventData.yesterdaySign && !eventData.receiveStatus && eventData.memberStatus) {
                dialog.viewBinding.ydyNumTv.text = dialog.getString(R.string.yesterday_add_up);
            } else {
                dialog.viewBinding.ydyNumTv.text = dialog.getString(R.string.today_add_up);
            }
            dialog.viewBinding.coinTv.text = "${eventData.levelInfo.totalCoin}"
            dialog.viewBinding.nameLl.visibility = View.VISIBLE
            AvatarBinder.bind(dialog.viewBinding.nameLl, eventData.levelInfo.imageLoadParam);
            dialog.viewBinding.chestIc.setImageResource(R.drawable.family_chest_ic)
            dialog.viewBinding.nameLl.visibility = View.VISIBLE
            // Left gravity suits the long rate sentence below, whereas the level-0 claim view
            // centres its short notice.
            dialog.viewBinding.stateTv.gravity = Gravity.LEFT
            // Example: with level 2, consumeCoin 100 and receiveCoin 5, the text says the chest
            // gains 5 coins for every 100 consumed.
            dialog.viewBinding.stateTv.text =
                ("当前宝箱为" + eventData.levelInfo.level + "级，家族群聊/家族成员创建的聊天室&视频相亲每消耗" + eventData.levelInfo.consumeCoin + "金币，宝箱积累" + eventData.levelInfo.receiveCoin + "金币")
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(result: FamilyChestLotteryEvent) {
        // Logs family_box_btn with state set to coin_receive_fail or coin_receive_success, chosen
        // by isFailed.
        val bundle = CommonUtils.createBundleWrapper("family_box_btn")
        CommonUtils.putStringParam(
            bundle,
            "state",
            if (result.isFailed) {
                "coin_receive_fail"
            } else {
                "coin_receive_success"
            }
        )
        CommonUtils.logBundleWrapper(bundle)
        if (dialog.familyId != null) {
            // lotteryData and familyId are assigned before show because ChestLotteryCoinDialog
            // reads them in onViewCreated.
            ChestLotteryCoinDialog().also {
                it.lotteryData = result;
                it.familyId = dialog.familyId!!;
            }.show(dialog.parentFragmentManager, "ChestLotteryCoinDialog")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(result: FamilyCheckInEvent) {
        // Check-ins sent under another request tag are ignored.
        if (result.isNotFromThisRequestTag(dialog.requestTag)) return
        // Comparing with true keeps a null result from showing the toast. The refresh below runs
        // either way.
        if (result.result == true) {
            ToastHelper.getInstance().showToast("签到成功！", true);
        }
        if (dialog.familyId != null) {
            FamilyChestRefresh(dialog.familyId!!).post();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(result: FamilyChestRefresh) {
        // The two requests are independent and share the dialog's tag, so their responses may
        // arrive in either order.
        val boxRequest = JsonEventRequest(dialog.requestTag, FamilyChestOpenEvent::class.java)
        boxRequest.postEventWhenFail = true
        boxRequest.requestData.setRequestUrl(ApiUrls.FAMILY_CHEST_OPEN)
        boxRequest.requestData
            .addQueryData("familyId", result.familyId)
        boxRequest.enqueue()
        val recordRequest = JsonEventRequest(dialog.requestTag, ChestReceiveRecordEvent::class.java)
        recordRequest.postEventWhenFail = true
        recordRequest.requestData.setRequestUrl(ApiUrls.FAMILY_CHEST_RECEIVE_RECORD)
        recordRequest.requestData
            .addQueryData("familyId", result.familyId)
        recordRequest.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChestReceiveRecordEvent) {
        // A null list leaves the current scroll untouched.
        event.list?.let {
            ChestLotteryCoinBottomDialog.startReceiveScroll(dialog, it)
        }
    }
}
