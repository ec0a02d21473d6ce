/*
 * Feeds the heart-draw screen. A notice list cycles through a flipping record line. A draw result
 * plays the box animation, shows the winning dialog and asks the server for the remaining draw
 * count, and the reply updates the label. The count request carries the activity's requestTag and
 * names LuckDrawIndexEvent as the reply type.
 */
package app.chat.event

import android.os.Bundle
import e.i0.app.init.ActivityHolder
import e.i0.app.config.ApiUrls
import app.permission.PermissionUtils
import app.request.EventRequestFactory
import app.util.CommonUtils
import com.blankj.utilcode.util.SpanUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chat.intimacy.LuckDrawEvent
import com.obvovik.lanling.event.chat.intimacy.LuckDrawIndexEvent
import com.obvovik.lanling.event.chat.intimacy.LuckDrawNoticeEvent
import com.obvovik.lanling.feature.chat.activity.HeartDrawActivity
import com.obvovik.lanling.feature.chat.dialog.WinningLotteryDialog
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit
import com.weldeto.haitangjiaoyou.R as AppR

class HeartDrawEventHandler(val activity: HeartDrawActivity) : SimpleEventHandler() {
    companion object {
        /**
         * 显示中奖信息
         * @param event
         */
        private fun showWinningDialog(event: LuckDrawEvent) {
            // The dialog is shown only when the network is available, on whichever activity
            // ActivityHolder reports as current, and only if that activity is neither finishing
            // nor destroyed. Otherwise the result produces no dialog.
            if (!PermissionUtils.NetworkChecker.isNetworkAvailable()) {
                return
            }

            val hostActivity = ActivityHolder.getInstance().activity?.takeIf {
                !it.isFinishing && !it.isDestroyed
            } ?: return

            val bundle = Bundle().apply {
                // putSerializable needs the event type to be Serializable.
                putSerializable("luckDrawData", event) // 将序列化的 data 对象放入 Bundle 中
            }

            WinningLotteryDialog().apply {
                arguments = bundle
            }.show(hostActivity.supportFragmentManager, WinningLotteryDialog.Tag::class.java.simpleName)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LuckDrawNoticeEvent) {
        val flipHelper = activity.flipHelperLazy.value
        val list = event.list
        // An empty list stops the flipping and writes one fixed line. setForegroundColor colours
        // only the last appended piece.
        if (list.isEmpty()) {
            flipHelper.release()
            val textView = flipHelper.recordView
            val utils = SpanUtils.with(textView)
            utils.append("恭喜 大鱼*** 抽中")
            utils.append("一见倾心")
            utils.setForegroundColor(CommonUtils.getColorRes(AppR.color.cube_mints_base_font_color))
            utils.create()
        } else {
            var position = 0
            // Any earlier timer is disposed first, so two timers never advance the same view.
            flipHelper.disposable?.dispose()
            // interval fires at once and then every 3 seconds, and position wraps with modulo: a
            // list of 3 shows items 0, 1, 2, 0 and so on. The list is captured here, so newer
            // notices only show through a new event.
            flipHelper.disposable = Observable.interval(0L, 3L, TimeUnit.SECONDS)
                .compose(ObservableTransformer<Long, Long> { upstream -> CommonUtils.applySchedulers(upstream) })
                .subscribe(Consumer<Long> {
                    flipHelper.resetAnimation()
                    val data = list[position]
                    flipHelper.withAnimation(data)
                    position = (position + 1) % list.size
                })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LuckDrawEvent) {
        // The dialog appears 1500 ms after the box animation starts. The count request is sent
        // straight away, and only when an other uid is present.
        HeartDrawActivity.playAnimationOf(activity, "lotteryBoxOpen.svga", 1, true)
        activity.viewBinding.contentView.postDelayed({
            showWinningDialog(event)
        }, 1500L)

        activity.otherUidLazy.value?.let { uid ->
            val requestTag = activity.requestTag
            val request = EventRequestFactory.createRequest(requestTag, "requestTag", uid, "otherUid", requestTag, LuckDrawIndexEvent::class.java)
            EventRequestFactory.sendRequest(request.requestData, ApiUrls.LUCK_DRAW_INDEX, "otherUid", uid, request)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LuckDrawIndexEvent) {
        // Replaces the remaining-times text with the count from the reply.
        HeartDrawActivity.bindingOf(activity).tvRemainingTimes.text = "剩余${event.times}次机会"
    }
}
