/*
 * Shows a family chest panel as a fragment dialog, loading its data from the server for the family
 * id passed in the arguments. On view creation it wires three click handlers, binds
 * ChestLotteryCoinEventHandler to the app event bus for this fragment and requests the panel data.
 * The collect button chooses between a lottery request, joining the family, inviting friends and
 * checking in, based on the fields of whatever event is stored in chestOpenEvent. The companion's
 * startReceiveScroll rotates a claim-record line every three seconds with a slide animation. The
 * timer and animator it stores are released when the dialog is dismissed.
 */
package com.obvovik.lanling.feature.family.chest

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.github.florent37.viewanimator.ViewAnimator
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.ChestReceiveInfo
import com.obvovik.lanling.event.family.FamilyChestOpenEvent
import com.obvovik.lanling.event.family.FamilyChestLotteryEvent
import com.obvovik.lanling.event.family.FamilyChestRefresh
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.router.Router
import app.util.CommonUtils
import app.room.effect.logEvent
import app.base.dialog.BaseFragment
import e.i0.app.config.ApiUrls
import app.databinding.ChestLotteryCoinBottomDialogBinding
import app.family.chest.ChestLotteryCoinEventHandler
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeUnit
import app.util.CommonUtils.onClick
import app.util.ext.createLazy

class ChestLotteryCoinBottomDialog: BaseFragment(){
    /**
     * Drives the record scroll; startReceiveScroll replaces it and releaseResources disposes it.
     */
    private var receiveTimer: Disposable? = null
    /**
     * Latest animation started by the scroll timer, kept so releaseResources can cancel it.
     */
    private var receiveAnimator: ViewAnimator? = null

    /**
     * Passed as the tag to every request and FamilyData call made from this fragment; only its
     * identity matters.
     */
    val requestTag = Object()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returning the lazily built binding root means the layout is inflated here, on first
        // access, from the fragment's own layoutInflater.
        return viewBinding.root
    }

    val viewBinding by createLazy {
        ChestLotteryCoinBottomDialogBinding.inflate(layoutInflater)
    }
    /**
     * Stays null until onViewCreatedSafely reads the arguments, and every click handler returns
     * early while it is null.
     */
    var familyId: String? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        logLifecycle("onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        // 外层容器背景透明
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        with(viewBinding){
            chestRule.onClick {
                // 宝箱规则
                CommonUtils.logBundleWrapper(
                    CommonUtils.createBundleWrapper("family_box_help"))
                // Returns silently when the fragment is no longer attached, and also when no panel
                // data has arrived yet.
                val fm =  fragmentManager?:return@onClick
                val boxRuleUrl =  chestOpenEvent?.boxRuleUrl?: return@onClick
                with(Bundle()){
                    val rule = FamilyChestRuleDialog()
                    putString("url",boxRuleUrl)
                    rule.arguments = this
                    rule.show(fm,FamilyChestRuleDialog::class.java.simpleName)
                    // Dismissing after showing the rule dialog leaves a single sheet on screen,
                    // and onDismiss then releases the scroll resources.
                    this@ChestLotteryCoinBottomDialog.dismiss()
                }

            }
            upgradeChestRule.onClick {
                // 升级规则
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("family_box_lvup"))
                val fm =  fragmentManager?:return@onClick
                val familyId = familyId?: return@onClick
                with(Bundle()){
                    val rule = UpgradeChestRuleDialog()
                    putString("family_id",familyId)
                    rule.arguments = this
                    rule.show(fm,UpgradeChestRuleDialog::class.java.simpleName)
                    this@ChestLotteryCoinBottomDialog.dismiss()
                }
            }
            // 点击立即抽取 或者领取金币
            tvCollectGoldCoin.onClick {
                val openEvent = chestOpenEvent?:return@onClick
                val familyId = familyId?: return@onClick
                with(openEvent){
                    // In a level-0 chest the first matching branch wins. For example, openStatus,
                    // memberStatus and yesterdaySign true with receiveStatus false sends the
                    // lottery request, not the invite. If openStatus is false and the user has
                    // joined and is a member, the invite opens instead. If no branch matches, the
                    // tap does nothing.
                    if (levelInfo.level == 0){
                        when{
                            levelInfo.openStatus && memberStatus && yesterdaySign && !receiveStatus ->{
                                // The response is delivered as a FamilyChestLotteryEvent on the
                                // bus.
                                val request = JsonEventRequest(this@ChestLotteryCoinBottomDialog.requestTag, FamilyChestLotteryEvent::class.java)
                                val requestData = request.requestData
                                requestData.setRequestUrl(ApiUrls.FAMILY_CHEST_LOTTERY)
                                requestData.addQueryData("familyId",familyId)
                                request.enqueue()
                            }
                            !joinStatus ->{
                                // 未加入过军团
                                "family_box_btn".logEvent(
                                    "state" to "enter"
                                )
                                // Joins as a MEMBER with the "default" argument.
                                FamilyData.addFamily(this@ChestLotteryCoinBottomDialog.requestTag,familyId, FamilyRole.MEMBER,"default")
                                // The refresh event is posted after a fixed 200 ms delay, without
                                // waiting for the join request to finish.
                                tvCollectGoldCoin.postDelayed({
                                    FamilyChestRefresh(familyId).post()
                                },200)
                            }
                            memberStatus ->{
                                // 邀请成员
                                "family_box_btn".logEvent("state" to "Invite")
                                // Assumes the context is an Activity.
                                Router.getInstance().openFriendSelect(context as Activity, true, familyId)
                            }
                        }
                    }else{
                        // For a chest above level 0, a member claims when they signed yesterday
                        // and have not received, otherwise checks in if not signed today. A member
                        // who has already received and already signed today gets no action. Any
                        // non-member joins, whatever joinStatus says.
                        when{
                            memberStatus ->{
                                when{
                                    yesterdaySign && !receiveStatus ->{
                                        // 可领取金币
                                        val request = JsonEventRequest(this@ChestLotteryCoinBottomDialog.requestTag, FamilyChestLotteryEvent::class.java)
                                        val requestData = request.requestData
                                        requestData.setRequestUrl(ApiUrls.FAMILY_CHEST_LOTTERY)
                                        requestData.addQueryData("familyId",familyId)
                                        request.enqueue()
                                    }
                                    !todaySign ->{
                                        // 打卡
                                        "family_box_btn".logEvent("state" to "Sign_in")
                                        FamilyData.checkIn(this@ChestLotteryCoinBottomDialog.requestTag, familyId)
                                    }
                                }
                            }
                            else ->{
                                // 未加入过军团
                                "family_box_btn".logEvent(
                                    "state" to "enter"
                                )
                                FamilyData.addFamily(this@ChestLotteryCoinBottomDialog.requestTag,familyId, FamilyRole.MEMBER,"default")
                                tvCollectGoldCoin.postDelayed({
                                    FamilyChestRefresh(familyId).post()
                                },200)
                            }
                        }
                    }
                }
            }

        }
        familyId = arguments?.getString("family_id")
        // Ties ChestLotteryCoinEventHandler to this fragment as its container.
        AppEventBus.bindContainerAndHandler(this, ChestLotteryCoinEventHandler(this))
        familyId = arguments?.getString("family_id")
        // 请求面板数据
        familyId?.let {
            val request = JsonEventRequest(requestTag, FamilyChestOpenEvent::class.java)
            val requestData = request.requestData
            request.setPostEventWhenFail(true)
            requestData.setRequestUrl(ApiUrls.FAMILY_CHEST_OPEN)
            requestData.addQueryData("familyId",it)
            request.enqueue()
        }

    }
    /**
     * Last panel data. While it is null, the rule and collect buttons ignore taps.
     */
    var chestOpenEvent: FamilyChestOpenEvent? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears the flag shared by all instances, so isShowing reports false after any dismissal.
        isDialogShowing = false
        releaseResources()
    }

    /**
     * Can be called repeatedly, because each field is nulled after being stopped.
     */
    fun releaseResources(){
        receiveTimer?.dispose()
        receiveTimer = null
        receiveAnimator?.cancel()
        receiveAnimator = null
    }

    // 高亮文本
    fun buildHighlightText(st1: String, st2:String):SpannableString{
        // Only st2 is coloured. With st1 "ab" and st2 "cd", the span runs from index 2 to 4 and
        // covers "cd". EXCLUSIVE_INCLUSIVE also colours text later inserted at the end.
        val string = SpannableString(st1+st2)
        Log.w("BuglyLogUtil", "class: ChestLotteryCoinBottomDialog  ,key: setSpan  ,line: 338")
        string.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF5050")),
            st1.length,
            string.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return string
    }

    companion object{
        /**
         * Lives in the companion, so one value is shared across every instance of the dialog.
         */
        var isDialogShowing = false

        val isShowing: Boolean
            get() = isDialogShowing

        // 每3秒滚动展示一条领取记录
        fun startReceiveScroll(dialog: ChestLotteryCoinBottomDialog, list:List<ChestReceiveInfo>){
                // An empty list stops any running scroll and shows a fixed hint instead of
                // records.
                if (list.isEmpty()){
                    dialog.releaseResources()
                    dialog.viewBinding.tvCollectionRecord.text = "消耗金币越多，能抢到的金币越多"
                }else{
                    val ref = Ref.IntRef()
                    // Disposing the old timer first keeps repeated calls from stacking several
                    // scrolls on the same view.
                    dialog.receiveTimer?.dispose()
                    // The first tick fires immediately, then one every three seconds.
                    dialog.receiveTimer = Observable.interval(0, 3, TimeUnit.SECONDS)
                        .compose { CommonUtils.applySchedulers(it) }
                        .subscribe {
                            // The counter persists across ticks, so the index cycles through the
                            // list. With 3 records, ticks 0 to 4 show indices 0, 1, 2, 0, 1.
                            val index = ref.element++ % list.size
                            // Slides the line up 24 dp over 300 ms, then brings it from 24 dp
                            // below back to 0 over 300 ms. The onStart hook is attached to the
                            // second stage, so the text is swapped after the old record has left
                            // and the new one enters from below.
                            dialog.receiveAnimator = ViewAnimator.animate(dialog.viewBinding.tvCollectionRecord)
                                .property("translationY",0.0f,CommonUtils.dpToPx(-24).toFloat())
                                .duration(300)
                                .interpolator(AccelerateInterpolator())
                                .thenAnimate(dialog.viewBinding.tvCollectionRecord)
                                .property("translationY",CommonUtils.dpToPx(24).toFloat(),0f)
                                .duration(300)
                                .interpolator(DecelerateInterpolator())
                                .onStart {
                                    dialog.viewBinding.tvCollectionRecord.text = dialog.buildHighlightText("用户${list[index].name}，抢到了宝箱中的","${list[index].coin}金币！")
                                }
                                .start()
                        }

                }
        }
    }

}
