/*
 * Updates BDRPayActivity from EventBus events on the main thread. The gift event fills the title
 * image, heart text, privileges, gift name and animation, and the Html button text. It then
 * chooses the retain button, countdown or free-once layout by gender, remaining time and
 * experiment group. The retain event decides whether to finish the activity or to show a
 * turntable, save or exit dialog. Other events refresh the heart text, reload the page data or
 * finish after a successful gift. The activity holds the shared state: relationOptimize,
 * freeGiftExpired and two countdown disposables, which the retain event reads.
 */
package app.chat.event

import android.os.Build
import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf

import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.relationship.DRClickSendButtonEvent
import com.obvovik.lanling.event.chat.relationship.DRGiveGiftEvent
import com.obvovik.lanling.event.chat.relationship.DRHeartTextEvent
import com.obvovik.lanling.event.chat.relationship.DRRefreshEvent
import com.obvovik.lanling.event.chat.relationship.DRSendGiftEvent
import com.obvovik.lanling.event.chat.relationship.RefreshBDPayEvent
import com.obvovik.lanling.event.chat.relationship.RetainGiftEvent
import com.obvovik.lanling.feature.chat.activity.BDRPayActivity
import com.obvovik.lanling.feature.chat.fragment.GiftExitDialogFragment
import com.obvovik.lanling.feature.chat.fragment.GirlSaveDialogFragment
import com.obvovik.lanling.feature.chat.model.intimacy.RelationOptimize
import com.obvovik.lanling.widget.textview.DottedLineAppCompatTextView

import app.chat.dialog.IntimacyTurntableDialog
import app.room.effect.addParam
import app.room.effect.newLogEvent
import app.room.effect.send
import app.ext.setToolbarPrivileges
import e.i0.app.init.ActivityHolder
import app.user.UserSession
import app.user.experiment.UserExperiments
import app.permission.PermissionUtils.NetworkChecker
import executor.MainHandler
import com.obvovik.base.utils.time.ServerTime
import com.bumptech.glide.Glide

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.Serializable
import app.util.CommonUtils.hideView
import app.util.CommonUtils.postSetInvisible
import app.util.CommonUtils.setViewGoneOrVisible
import app.util.CommonUtils.showView

/**
 * Every handler reads and writes views and fields of this one activity. A handler can run again
 * for a new event, so each branch sets the visibility of the views it uses rather than relying on
 * their earlier state.
 */
class RelationPayEventHandler(private val activity: BDRPayActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DRSendGiftEvent) {
        // This is stored first because the female branches below start the free-gift countdown
        // only when activity.relationOptimize is non-null.
        activity.relationOptimize = event.retainGift
        // The log status is "void" when the event says the user sends the gift and "received"
        // otherwise, along with the activity's fromPage.
        if (event.sendGift) {
            log("void", activity.fromPage)
        } else {
            log("received", activity.fromPage)
        }
        // Glide.with(activity) ties the title image load to the activity's lifecycle.
        Glide.with(activity).load(event.title).into(activity.findViewById<AppCompatImageView>(R.id.iv_title))
        // For a free gift whose endTime is still ahead of server time, the first-free badge is
        // hidden. Otherwise setViewGoneOrVisible decides by event.free alone. E.g. free=true with
        // endTime 5000 ahead: hidden; free=true with endTime passed: decided by free.
        if (event.free && event.retainGift.endTime - serverCurrentTime() > 0) {
            val ivFirstFree = activity.findViewById<AppCompatImageView>(R.id.iv_first_free)
            ivFirstFree.hideView()
        } else {
            val ivFirstFree = activity.findViewById<AppCompatImageView>(R.id.iv_first_free)
            ivFirstFree.setViewGoneOrVisible(event.free)
        }
        activity.findViewById<DottedLineAppCompatTextView>(R.id.tv_heart_text).text = event.heart

        // 特权
        activity.findViewById<Toolbar>(R.id.toolbar).setToolbarPrivileges(event.privilegeList)

        // 好感度 action
        activity.findViewById<AppCompatTextView>(R.id.tv_action).showView()
        // The tips image follows sendGift here. experiment_group_a and the female branches below
        // may change it again.
        activity.findViewById<ImageView>(R.id.imgTips).setViewGoneOrVisible(event.sendGift)
        if (event.retainGift.showMantle) {
            // 挂曼波时显示挽留礼物的礼物名跟礼物动画
            activity.findViewById<AppCompatTextView>(R.id.tv_gift_name).text = event.retainGift.giftName
            activity.playGiftAnimation(giftAnimKey = event.retainGift.giftAnimkey)
        } else {
            // 不是挂曼波 就显示事件里的礼物名跟礼物动画
            activity.findViewById<AppCompatTextView>(R.id.tv_gift_name).text = event.giftName
            activity.playGiftAnimation(giftAnimKey = event.giftAnimKey)
        }
        // Html.fromHtml with flags and an image getter exists from API 24 (N), and the drawable
        // getter resolves the button text's img tags. Older systems use the single-argument form,
        // which has no image getter.
        activity.findViewById<AppCompatTextView>(R.id.tv_action).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(event.buttonContentHtml, Html.FROM_HTML_MODE_LEGACY, ProductIdGetter(), null)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(event.buttonContentHtml)
        }

        // 限时礼物
        val isSave = event.retainGift.endTime - serverCurrentTime() > 1000
        // exp matters only in the male branch, where it selects the retain button and countdown
        // images. A group not listed there leaves the images unchanged, but the button and
        // countdown group are still shown.
        val exp = UserExperiments.manCardiacGiftAllowance
        // isSave needs endTime more than 1000 ahead of server time, stricter than the > 0 check of
        // the badge above. E.g. a gap of 500 hides the badge yet counts as not savable, so the
        // final else branch runs.
        if (isSave && UserSession.instance.user.isMale) {
            // 男 限时礼物
            activity.startRetainCountdown(activity.findViewById(R.id.tvManCountDown), event.retainGift.endTime - serverCurrentTime())
            // This hides the action text shown near the top of this handler, so the retain button
            // takes its place.
            activity.findViewById<AppCompatTextView>(R.id.tv_action).postSetInvisible()
            // Button and countdown group show here; the switch below only picks their images.
            activity.findViewById<ImageView>(R.id.ivRetainButton).showView()
            activity.findViewById<androidx.constraintlayout.widget.Group>(R.id.manCountDownGroup).showView()
            when (exp) {
                "control_group" -> {
                    // 不进行实验
                    activity.findViewById<ImageView>(R.id.ivRetainButton)
                            .setImageResource(AppR.drawable.ic_intimacy_return_all_button)
                    activity.findViewById<AppCompatImageView>(R.id.iv_count_down)
                            .setImageResource(AppR.drawable.ic_intimacy_return_all_count_down)
                }
                "experiment_group_a" -> {
                    activity.findViewById<ImageView>(R.id.ivRetainButton)
                            .setImageResource(AppR.drawable.ic_intimacy_free_button)
                    activity.findViewById<AppCompatImageView>(R.id.iv_count_down)
                            .setImageResource(AppR.drawable.ic_intimacy_free_count_down)
                    // Only group a hides the tips image, which overrides the sendGift choice made
                    // above.
                    activity.findViewById<ImageView>(R.id.imgTips).hideView()

                }
                "experiment_group_b" -> {
                    activity.findViewById<ImageView>(R.id.ivRetainButton)
                            .setImageResource(AppR.drawable.ic_intimacy_return_88_all_button)
                    activity.findViewById<AppCompatImageView>(R.id.iv_count_down)
                            .setImageResource(AppR.drawable.ic_intimacy_return_all_count_down)
                }
                "experiment_group_c" -> {
                    activity.findViewById<ImageView>(R.id.ivRetainButton)
                            .setImageResource(AppR.drawable.ic_intimacy_discount_button)
                    activity.findViewById<AppCompatImageView>(R.id.iv_count_down)
                            .setImageResource(AppR.drawable.ic_intimacy_discount_count_down)
                }
            }

        } else if (isSave && UserSession.instance.user.isFemale) {
            // 女 二次实验
            val secondExperimentGroup = UserExperiments.womanCardiacGiftFreeSecondVersion
            // Any group other than control_group takes the price-based or free-once path below.
            // control_group uses only the free-once countdown.
            if (secondExperimentGroup != "control_group") {
                val retainGift = event.retainGift
                // With a limited gift count other than 1, the price picks the layout. A count of
                // exactly 1 goes to the free-once countdown in the else branch.
                if (retainGift.limitedTimeGiftCount != 1) {
                    // Only prices 1, 5 and 9 hide the free label and start the retain countdown in
                    // tvManCountDown. Any other price leaves the views as they were set above.
                    if (retainGift.newPrice == "1" || retainGift.newPrice == "5" || retainGift.newPrice == "9") {
                        activity.findViewById<ImageView>(R.id.imgFreeLabel).hideView()
                        activity.startRetainCountdown(activity.findViewById(R.id.tvManCountDown), event.retainGift.endTime - serverCurrentTime())
                    }
                    // Prices 5 and 9 use the same images. Price 1 has its own.
                    when (retainGift.newPrice) {
                        "1" -> {
                            activity.findViewById<AppCompatTextView>(R.id.tv_action).postSetInvisible()
                            activity.findViewById<ImageView>(R.id.ivRetainButton).showView()
                            activity.findViewById<androidx.constraintlayout.widget.Group>(R.id.manCountDownGroup).showView()
                            activity.findViewById<AppCompatImageView>(R.id.iv_count_down)
                                    .setImageResource(AppR.drawable.ic_intimacy_1_discount_count_down)
                            activity.findViewById<ImageView>(R.id.ivRetainButton)
                                    .setImageResource(AppR.drawable.ic_intimacy_1_discount_button)
                        }
                        "5" -> {
                            activity.findViewById<AppCompatTextView>(R.id.tv_action).postSetInvisible()
                            activity.findViewById<ImageView>(R.id.ivRetainButton).showView()
                            activity.findViewById<androidx.constraintlayout.widget.Group>(R.id.manCountDownGroup).showView()
                            activity.findViewById<AppCompatImageView>(R.id.iv_count_down)
                                    .setImageResource(AppR.drawable.ic_intimacy_3_discount_count_down)
                            activity.findViewById<ImageView>(R.id.ivRetainButton)
                                    .setImageResource(AppR.drawable.ic_intimacy_3_discount_button)
                        }
                        "9" -> {
                            activity.findViewById<AppCompatTextView>(R.id.tv_action).postSetInvisible()
                            activity.findViewById<ImageView>(R.id.ivRetainButton).showView()
                            activity.findViewById<androidx.constraintlayout.widget.Group>(R.id.manCountDownGroup).showView()

                            activity.findViewById<AppCompatImageView>(R.id.iv_count_down)
                                    .setImageResource(AppR.drawable.ic_intimacy_3_discount_count_down)
                            activity.findViewById<ImageView>(R.id.ivRetainButton)
                                    .setImageResource(AppR.drawable.ic_intimacy_3_discount_button)

                        }
                    }
                } else {
                    // reduceSecond is endTime minus server time, the same gap isSave already found
                    // to be above 1000. So in this branch the expired path runs only if server
                    // time passed the mark between the two reads.
                    val reduceSecond = (event.retainGift.endTime - serverCurrentTime())
                    if (reduceSecond > 1000) {
                        // 设置免费一次未过期
                        activity.freeGiftExpired = false
                        activity.findViewById<TextView>(R.id.tvFreeGiftCountdown).showView()
                        activity.findViewById<ImageView>(R.id.imgTips).showView()
                        activity.findViewById<ImageView>(R.id.imgTips).setImageResource(AppR.drawable.send_gift_become_heart_friend_tip)

                        // The free-once countdown starts only when relationOptimize is set. The
                        // label, tip and countdown view still show without it.
                        if (activity.relationOptimize != null) {
                            // 开始倒计时
                            activity.startFreeGiftCountdown(activity.findViewById(R.id.tvFreeGiftCountdown), reduceSecond)
                        }
                        activity.findViewById<ImageView>(R.id.imgFreeLabel).showView()
                    } else {
                        // 设置免费一次已经过期
                        activity.freeGiftExpired = true
                        // freeGiftExpired is set to true just above, and the countdown view and
                        // free label are hidden.
                        activity.findViewById<TextView>(R.id.tvFreeGiftCountdown).hideView()
                        activity.findViewById<ImageView>(R.id.imgFreeLabel).hideView()
                    }
                }
            } else {
                // control_group
                val reduceSecond = (event.retainGift.endTime - serverCurrentTime())
                // isFemale is already true in this branch, and reduceSecond repeats the isSave
                // gap. The expired path here is reached only when server time moves past the mark
                // between reads.
                if (reduceSecond > 1000 && UserSession.instance.user.isFemale) {
                    // 设置免费一次未过期
                    activity.freeGiftExpired = false
                    activity.findViewById<TextView>(R.id.tvFreeGiftCountdown).showView()
                    activity.findViewById<ImageView>(R.id.imgTips).showView()
                    activity.findViewById<ImageView>(R.id.imgTips).setImageResource(AppR.drawable.send_gift_become_heart_friend_tip)

                    if (activity.relationOptimize != null) {
                        // 开始倒计时
                        activity.startFreeGiftCountdown(activity.findViewById(R.id.tvFreeGiftCountdown), reduceSecond)
                    }
                    activity.findViewById<ImageView>(R.id.imgFreeLabel).showView()
                } else {
                    // 设置免费一次已经过期
                    activity.freeGiftExpired = true
                    activity.findViewById<TextView>(R.id.tvFreeGiftCountdown).hideView()
                    activity.findViewById<ImageView>(R.id.imgFreeLabel).hideView()

                }
            }
        } else {
            // 无法领限时礼物
            activity.findViewById<AppCompatTextView>(R.id.tv_action).showView()
            // This undoes the retain layout that an earlier event may have shown, and the plain
            // action text returns.
            activity.findViewById<ImageView>(R.id.ivRetainButton).hideView()
            activity.findViewById<androidx.constraintlayout.widget.Group>(R.id.manCountDownGroup).hideView()
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DRHeartTextEvent) {
        // Only the heart text changes; it is the same view the gift event sets.
        activity.findViewById<DottedLineAppCompatTextView>(R.id.tv_heart_text).text = event.heart
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DRGiveGiftEvent) {
        // A failed gift leaves the page open. A successful one closes it.
        if (event.isFailed)
            return
        activity.finish()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DRRefreshEvent) {
        // A failed refresh keeps the current data. Otherwise the activity reloads.
        if (event.isFailed)
            return
        BDRPayActivity.reloadData(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DRClickSendButtonEvent) {
        // A send-button click reloads the page data and then reports the heart text, in that
        // order.
        BDRPayActivity.reloadData(activity)
        BDRPayActivity.reportHeartText(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RetainGiftEvent) {
        // An event whose tag is not this activity's request tag belongs to another request and is
        // ignored.
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }
        val retainGift = event.retainGift
        // For male users with at least one limited gift that has expired (gap <= 0), the turntable
        // shows only if the network is up and the current activity is alive; otherwise nothing
        // shows. An unexpired limited gift, or no limited gift at all, shows the exit dialog.
        if (UserSession.instance.user.isMale) {
            if (retainGift.limitedTimeGiftCount > 0) { // 有限时礼物
                if (retainGift.endTime - serverCurrentTime() <= 0) { // 限时礼物已过期
                    if (NetworkChecker.isNetworkAvailable()) {
                        // The turntable goes on whichever activity ActivityHolder reports as
                        // current, which need not be this one, and only if that activity is
                        // neither finishing nor destroyed.
                        ActivityHolder.getInstance().activity?.takeIf {
                            !it.isFinishing && !it.isDestroyed
                        }?.apply {
                            IntimacyTurntableDialog().show(supportFragmentManager, "IntimacyTurntableDialog")
                        }
                    }
                } else { // 限时礼物还未到期, 挂曼波弹窗
                    GiftExitDialogFragment.show(retainGift, activity.getOtherUid())
                }
            } else { // 没有限时礼物显示普通的曼波
                GiftExitDialogFragment.show(retainGift, activity.getOtherUid())
            }
        }

        // This is checked separately from the male branch. A user for whom both isMale and
        // isFemale are false gets nothing from this handler.
        if (UserSession.instance.user.isFemale) {
            // A free-once countdown that is still running closes the page with no dialog. A null
            // disposable makes the comparison false, so it counts as not running.
            if (activity.freeGiftCountdownDisposable?.isDisposed == false) { // 免费一次的倒计时还没到
                activity.finish()
                return
            }


            val secondExperimentGroup = UserExperiments.womanCardiacGiftFreeSecondVersion
            if (secondExperimentGroup != "control_group") {
                // In non-control groups, a running retain countdown also closes the page without a
                // dialog.
                if (activity.retainCountdownDisposable?.isDisposed == false) { // 限时的倒计时还没到
                    activity.finish()
                    return
                }
            }

            // && binds tighter than ||. The save dialog shows when the count is 1 or 2 without
            // free time, or the count is exactly 1, or the count is not 1 and the price is 1, 3 or
            // 5. E.g. count 2, hasFreeTime true, price 9 gives the exit dialog; count 0, price 3
            // gives the save dialog.
            if (retainGift.limitedTimeGiftCount in 1..2 && !retainGift.hasFreeTime
                    || retainGift.limitedTimeGiftCount == 1
                    || retainGift.limitedTimeGiftCount != 1 && (retainGift.newPrice == "1"
                            || retainGift.newPrice == "3"
                            || retainGift.newPrice == "5")) {
                // 延迟弹出挽留弹窗
                MainHandler.handler.postDelayed({
                    // This runs 200 ms later on the main handler. showGirlSaveDialog then checks
                    // the showing flag, the network and the current activity at that moment, not
                    // at posting time.
                    showGirlSaveDialog(activity, retainGift)
                }, 200L)
            } else {
                GiftExitDialogFragment.show(retainGift, activity.getOtherUid())
            }
        }
    }


    /**
     * The save dialog is shown at most once at a time: the static isShowing flag is tested before
     * showing, and another call while it is up does nothing. The dialog attaches to
     * ActivityHolder's current activity, not to the activity parameter.
     */
    private fun showGirlSaveDialog(activity: BDRPayActivity, relationOptimize: RelationOptimize) {
        val otherUid = BDRPayActivity.readOtherUid(activity)
        val privilegeList = activity.privilegeList
        if (!GirlSaveDialogFragment.isShowing) {
            if (NetworkChecker.isNetworkAvailable()) {
                ActivityHolder.getInstance().activity?.takeIf {
                    !it.isFinishing
                            && !it.isDestroyed
                }?.let {
                    // The flag is set before show(), so a call arriving while the fragment
                    // transaction is pending is refused.
                    GirlSaveDialogFragment.isShowing = true
                    GirlSaveDialogFragment().apply {
                        arguments = bundleOf("otherUid" to otherUid).apply {
                            // The privilege list must be Serializable at runtime, or this cast
                            // throws ClassCastException. The dialog also receives the other uid
                            // and the retain gift.
                            putSerializable("key_payload", privilegeList as Serializable)
                            putSerializable("relationOptimize", relationOptimize)
                        }
                    }.show(it.supportFragmentManager, GirlSaveDialogFragment.EmptyHolder::class.java.simpleName)
                }
            }
        }
    }

    /**
     * This builds one view event with the relation status and the source page and sends it.
     */
    private fun log(relationStatus: String, from: String) {
        val logEvent = newLogEvent("chat_relation_convert_gift_client_view")
        logEvent.addParam("relation_status", relationStatus)
        logEvent.addParam("from", from)
        logEvent.send()
    }

    /**
     * Each call reads the time anew, so two checks in one handler may see slightly different
     * values.
     */
    private fun serverCurrentTime(): Long = ServerTime.getInstance().serverCurrentTime

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshBDPayEvent) {
        // This reloads with no failure check, unlike DRRefreshEvent.
        BDRPayActivity.reloadData(activity)
    }


}
