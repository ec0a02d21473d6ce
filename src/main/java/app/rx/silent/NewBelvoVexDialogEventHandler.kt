/*
 * Applies sky-light events to a fragment that has two layouts, chosen by an experiment group. In
 * group "experiment_group_b" the test views and testRecyclerView are used; in every other group
 * clParent and recyclerView are used. The index event fills the wish options, sets up the draw
 * adapter's view types, fills the counts and attaches click listeners to both layouts. Make-wish
 * results go into skyLightResults, and the count-layout click reads that value. Pool events fill
 * drawAdapter, which the index handler has already placed on a RecyclerView.
 */
package app.rx.silent

import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.SpanUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.belvovex.AVRoomMakeWishAgainClickEvent
import com.obvovik.lanling.event.family.belvovex.AVRoomMakeWishClickEvent
import com.obvovik.lanling.event.family.belvovex.AVRoomSkyLightAwardNoticeEvent
import com.obvovik.lanling.event.family.belvovex.AVRoomSkyLightIndexEvent
import com.obvovik.lanling.event.family.belvovex.AVRoomSkyLightMakeWishEvent
import com.obvovik.lanling.event.family.belvovex.LuckRoomPoolEvent
import com.obvovik.lanling.feature.family.belvovex.fragment.BelvoVexRechargeDialog
import com.obvovik.lanling.feature.family.luckyou.fragment.NewBelvoVexDialogFragment
import com.obvovik.lanling.feature.family.belvovex.viewholder.NewLuckGiftBannerViewHolder
import com.obvovik.pay.event.PayEvent
import e.i0.app.init.ToastHelper
import app.rx.quiet.GiftListViewHolder
import app.rx.quiet.NewGiftViewHolder
import family.belvovex.model.CoinGiftItem
import family.belvovex.model.WishItem
import `in`.srain.cube.request.JsonData
import belvovex.skylight.request.requestSkyLightIndex
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import app.util.CommonUtils.hideView
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.onClick as setViewTagSimple
import app.util.CommonUtils.showView
import com.obvovik.lanling.util.extension.sp

class NewBelvoVexDialogEventHandler(private val fragment: NewBelvoVexDialogFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomSkyLightIndexEvent) {
        // The whole event is kept on the fragment so other code can read it later.
        fragment.indexEvent = event
        //填充Wish本体数据
        val options = event.optionList.map(::WishItem)
        fragment.giftAdapter.updateDataList(options)
        fragment.giftAdapter.notifyDataSetChanged()

        //分组
        val experimentGroup = event.group
        fragment.apply {
            currentExperimentGroup = experimentGroup
            updateEnableIcons(event.didAwardNotice)
        }

        with(fragment.viewBinding) {
            fragment.apply {
                // Group b uses two view types, 0 for gift rows and 1 for the banner. Other groups
                // register only type 0 with a list-style holder. The registration is repeated on
                // every index event.
                if (currentExperimentGroup == "experiment_group_b") {
                    testRecyclerView.adapter = fragment.drawAdapter
                    drawAdapter.registerType(0, null, NewGiftViewHolder::class.java, 10)
                    drawAdapter.registerType(1, null, NewLuckGiftBannerViewHolder::class.java, 10)
                } else {
                    recyclerView.adapter = fragment.drawAdapter
                    drawAdapter.registerType(0, null, GiftListViewHolder::class.java, 10)
                }
            }

            if (fragment.currentExperimentGroup != "experiment_group_b") {
                //普通组
                fragment.apply {
                    clParent.showView()
                    testClParent.hideView()
                    // Only group a shows the rare-gift text. For specialCount 5 it reads "5 次必得"
                    // and then "稀有礼物" on the next line. The number is set at 16sp, and the second
                    // line is bold and coloured.
                    if (currentExperimentGroup == "experiment_group_a") {
                        tvRareGift.showView()
                        SpanUtils.with(tvRareGift)
                            .append(event.specialCount.toString())
                            .setFontSize(16.sp)
                            .append(" 次必得\n")
                            .append("稀有礼物")
                            .setBold()
                            .setForegroundColor(getColorRes(R.color.color_FDE7BA))
                            .create()
                    } else {
                        tvRareGift.hideView()
                    }
                    showLuckManNotice(luckyMan, event.noticeList)
                }
            } else {
                //测试组
                fragment.apply {
                    clParent.hideView()
                    testClParent.showView()
                    testSpecialCount.text = event.specialCount.toString()
                    showLuckManNotice(testLuckyMan, event.noticeList)
                }
            }

            tvWishCount.text = event.remainWishCount.toString()
            tvCoinCount.text = event.remainCoin.toString()

            // Listeners go on the views of both layouts, so the hidden layout is wired too and a
            // later group switch needs no rewiring.
            fragment.apply {

                //点击排行榜
                rank.setViewTagSimple(rankClickListener)
                testRank.setViewTagSimple(rankClickListener)

                //点击我的奖励
                record.setViewTagSimple(awardRecordClickListener)
                testRecord.setViewTagSimple(awardRecordClickListener)

                //点击奖池跳转
                pool.setViewTagSimple(luckyBagJumpClickListener)
                testPool.setViewTagSimple(luckyBagJumpClickListener)

                //点击规则说明
                rules.setViewTagSimple(ruleClickListener)
                testRules.setViewTagSimple(ruleClickListener)

                //可用抽奖次数布局点击
                countLayout.setViewTagSimple {
                    // The recharge dialog opens only when no draw results are pending. It gets 1
                    // if the broadcast toggle is selected and 0 if not. Its fragment tag is the
                    // activity's localClassName followed by "BelvoVexRechargeDialog".
                    if (skyLightResults == null) {
                        val currentActivity = activity ?: return@setViewTagSimple
                        val dialog = BelvoVexRechargeDialog.newInstance(
                            if (broardcast.isSelected) {
                                1
                            } else {
                                0
                            }
                        )
                        dialog.show(
                            currentActivity.supportFragmentManager,
                            currentActivity.localClassName + "BelvoVexRechargeDialog"
                        )
                    }
                }

                //点击打开广播消息
                broardcast.setViewTagSimple {
                    switchBroadcastState()
                }

                //测试组点击打开广播消息
                testBroardcast.setViewTagSimple {
                    switchBroadcastState()
                }

                //点击稀有礼物说明
                imgRareDesc.setViewTagSimple {
                    if (tvRareGift.visibility == View.VISIBLE) {
                        tvRareGift.hideView()
                    } else {
                        tvRareGift.showView()
                    }
                }

            }

            // currentCount is kept in step with the wish count just shown.
            fragment.currentCount = event.remainWishCount
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomSkyLightAwardNoticeEvent) {
        // The enabled state follows the server's result, and the toast text is chosen from that
        // same flag.
        fragment.setEnabledState(event.result)
        var text = ""
        if (event.result) {
            text = "公屏中奖消息对外展示"
        } else {
            text = "公屏中奖消息对外隐藏"
        }
        ToastHelper.getInstance().showToast(text, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomSkyLightMakeWishEvent) {
        if (!TextUtils.isEmpty(event.remainWishCount.toString())) {
            fragment.viewBinding.tvWishCount.text = event.remainWishCount.toString()
            fragment.currentCount = event.remainWishCount.toInt()
        }

        // The server's desc becomes the title for the next results display.
        fragment.resultTitle = event.desc

        // A null skyLightResults is what allows the count-layout click to open the recharge
        // dialog.
        if (event.awardList.size > 0) {
            fragment.skyLightResults = event.awardList
        } else {
            fragment.skyLightResults = null
            fragment.showRechargeDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        if (event.isSuccess) {
            // The index is requested again with eventSource as the tag, so balances refresh after
            // a payment.
            requestSkyLightIndex(fragment.eventSource)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomMakeWishAgainClickEvent) {
        fragment.rotateNotice()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomMakeWishClickEvent) {
        // A repeat click reuses the maxCount set by the last make-wish click.
        fragment.maxCount = event.count
        fragment.rotateNotice()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LuckRoomPoolEvent) {
        val drawDataList = event.coinGiftProducts
        val experimentGroup = event.group
        // This inserts into the event's own list. With 6 products, the extra item becomes the
        // fifth of 7 entries. With exactly 4, add(4) appends it at the end. With 3 or fewer,
        // nothing is inserted.
        if (experimentGroup == "experiment_group_b" && drawDataList.size >= 4) {
            val iconResId = JsonData.create("")
            val bannerItem = CoinGiftItem(iconResId)
            drawDataList.add(4, bannerItem)
        }
        fragment.apply {
            drawAdapter.updateDataList(drawDataList)
            drawAdapter.notifyDataSetChanged()
        }
    }
}
