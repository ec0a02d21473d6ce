/*
 * Shows a full-screen task panel that fetches task info on creation and redraws itself each time a
 * TaskInfoEvent arrives. An incomplete result shows a points label, a progress bar, a mission grid
 * and an action button whose image, click target and tip text depend on the button type. A
 * complete result swaps to a second container, plays a one-off SVGA animation and makes that
 * container open the coin exchange list. Reward, change, mission and dismiss events reach
 * InitEventHandler through AppEventBus, and most of them end by requesting task info again.
 * Destroying the dialog disposes both animation loads and requests the home dialog list.
 */
package com.obvovik.lanling.feature.alvorix.task2.dialog

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.chat.Task2MissionEvent
import com.obvovik.lanling.event.mine.HomeDialogListEvent
import com.obvovik.lanling.event.alvorix.TakeRewardEvent
import com.obvovik.lanling.event.alvorix.TaskInfoEvent
import com.obvovik.lanling.event.alvorix.TaskChangeEvent
import com.obvovik.lanling.event.task.Task2PanelDismissEvent
import com.obvovik.lanling.feature.coin.activity.CoinExchangeListActivity
import com.obvovik.lanling.router.Router

import app.base.dialog.PriorityDialogFragment
import app.util.CommonUtils
import app.moment.photo.CollectionUtils
import e.i0.app.config.ApiUrls
import app.init2.GiftAnimManager
import app.databinding.ConstraintSvgaBinding
import e.i0.app.init.ActivityHolder
import e.i0.d.j.k0.v.mission.data.MissionItemData
import e.i0.d.j.k0.v.mission.viewholder.MissionViewHolder

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.TypedValue

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

import app.list.MultiTypeAdapter
import display.DisplayUtil

class Task2Dialog : PriorityDialogFragment() {

    /**
     * Holds the latest goddess SVGA load subscription. Each new load replaces the reference, and
     * onDestroy disposes whichever one is current.
     */
    private var disposable: Disposable? = null
    /**
     * Holds the reward SVGA load. It is disposed before each new reward load and again in
     * onDestroy.
     */
    private var rewardDisposable: Disposable? = null
    /**
     * Backs rvMissions. Its items are replaced on every incomplete TaskInfoEvent.
     */
    private var adapter = MultiTypeAdapter<MissionItemData>()
    /**
     * Makes sure the goddess animation and the container2 click are set up once per completion. An
     * incomplete event resets it, so a later completion plays the animation again.
     */
    private var animShown = false

    /**
     * Inflated on first access, so onCreateView and every handler share one view tree.
     */
    private val viewBinding by lazy { ConstraintSvgaBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter.register(0, null, MissionViewHolder::class.java, 3)
        CollectionUtils.setupGrid(3, 8, 8, true, viewBinding.rvMissions)
        viewBinding.rvMissions.adapter = adapter

        CommonUtils.setOnClickListener(viewBinding.close) { dismiss() }

        // Handlers are bound before the first request is sent, so its TaskInfoEvent reply has a
        // receiver.
        AppEventBus.bindContainerAndHandler(this, InitEventHandler())

        val request = JsonEventRequest(Any(), TaskInfoEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.TASK2_INFO_URL)
        request.enqueue()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops pending SVGA loads, so their callbacks cannot reach views of a destroyed dialog.
        disposable?.dispose()
        rewardDisposable?.dispose()

        // Runs on every destroy, whatever caused the dismissal.
        val request = JsonEventRequest(Any(), HomeDialogListEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.HOME_DIALOG_LIST_URL)
        request.enqueue()
    }

    /**
     * An inner class, so each handler can use the fragment's viewBinding, adapter, flags and
     * dismiss.
     */
    private inner class InitEventHandler : SimpleEventHandler() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: TaskInfoEvent) {
            // The complete view hides the progress container entirely. The fields set in the else
            // branch are left as they were.
            if (event.complete) {
                viewBinding.container1.visibility = View.GONE
                viewBinding.container2.visibility = View.VISIBLE

                if (!animShown) {
                    animShown = true
                    disposable = GiftAnimManager.loadSvgaByKey("task2_goddess.svga")
                        .compose(CommonUtils::applySchedulers)
                        .subscribe(
                            { svga -> playGoddessAnim(svga) },
                            { thr -> thr.printStackTrace() }
                        )

                    // The listener is attached only when the animation first starts. A repeated
                    // complete event does not attach it again.
                    CommonUtils.setOnClickListener(viewBinding.container2) {
                        val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
                        val requestData = request.requestData
                        requestData.setRequestUrl(ApiUrls.BIZ_RECORD_URL)
                        requestData.addQueryData("bizCode", "20004")
                        requestData.addQueryData("value", "")
                        request.enqueue()

                        // With no attached activity, the record request is still sent and the
                        // dialog still dismisses, but no screen opens.
                        activity?.let {
                            Router.getInstance().openActivityClass(it,
                                CoinExchangeListActivity::class.java)
                        }
                        dismiss()
                    }
                }
            } else {
                animShown = false

                viewBinding.container1.visibility = View.VISIBLE
                viewBinding.container2.visibility = View.GONE

                // Locale.US with pattern 0.00 always gives two decimals and a dot separator. For
                // example, curPoint 12.5 shows as 12.50.
                viewBinding.progressLabel.text =
                    "已获" + (NumberFormat.getNumberInstance(Locale.US) as DecimalFormat).apply {
                        applyPattern("0.00")
                    }.format(event.curPoint) + "积分"

                val width = DisplayUtil.dpToPx(300f)
                // For example, curPoint 30 with completePoint 100 gives 0.3, which fills 30% of
                // the 300dp width. Any ratio above 1, such as 120/100, is set to 0.9. A ratio of
                // exactly 1 stays 1.
                var percent = event.curPoint.toFloat() / event.completePoint
                if (percent > 1f) percent = 0.9f

                // A zero width would hide the bar entirely, so keep at least one pixel.
                viewBinding.progressFull.layoutParams.width = (width * percent).run {
                    if (this == 0f) 1 else toInt()
                }
                // The layout params are changed in place, so a new layout pass is needed before
                // the bar shows its new width.
                viewBinding.progressFull.requestLayout()

                // Status 0 dims the button to 30% and disables it. The listener set below is still
                // attached.
                if (event.button.status == 0) {
                    viewBinding.action.alpha = 0.3f
                    viewBinding.action.isEnabled = false
                } else {
                    viewBinding.action.alpha = 1f
                    viewBinding.action.isEnabled = true
                }

                // An unrecognised type leaves the image, listener and tip text from the previous
                // event in place.
                when (event.button.type) {
                    "setVideoPrice" -> {
                        viewBinding.action.setImageResource(R.drawable.bt_task2_phase2)

                        CommonUtils.setOnClickListener(viewBinding.action) {
                            // Dismisses first, then shows the next dialog on the current
                            // activity's fragment manager. With no current activity, it only
                            // dismisses.
                            dismiss()
                            ActivityHolder.getInstance().activity?.supportFragmentManager
                                ?.let { OpenAudioFunDialog().show(it, "javaClass") }
                        }

                        if (event.button.status == 0) {
                            // API 24 and up use the flags overload. Older devices use the
                            // single-argument form. Both render the same markup.
                            viewBinding.rvTips.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                Html.fromHtml(
                                    "<font color='#333333'>再完成</font><font color='#FF5670'> 5 </font><font color='#333333'>个任务，获得以下权益</font>",
                                    Html.FROM_HTML_MODE_LEGACY,
                                    null,
                                    null
                                )
                            else
                                Html.fromHtml("<font color='#333333'>再完成</font><font color='#FF5670'> 5 </font><font color='#333333'>个任务，获得以下权益</font>")
                        } else {
                            viewBinding.rvTips.text = "你已获得以下权益"
                        }
                    }

                    "cupid" -> {
                        viewBinding.action.setImageResource(R.drawable.bt_task2_phase1)

                        CommonUtils.setOnClickListener(viewBinding.action) {
                            // Same pattern as the setVideoPrice branch, but it opens
                            // OpenCupDialog.
                            dismiss()
                            ActivityHolder.getInstance().activity?.supportFragmentManager
                                ?.let { OpenCupDialog().show(it, "javaClass") }
                        }

                        if (event.button.status == 0) {
                            viewBinding.rvTips.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                Html.fromHtml(
                                    "<font color='#333333'>完成</font><font color='#FF5670'> 3 </font><font color='#333333'>个任务，获得以下权益</font>",
                                    Html.FROM_HTML_MODE_LEGACY,
                                    null,
                                    null
                                )
                            else
                                Html.fromHtml("<font color='#333333'>完成</font><font color='#FF5670'> 3 </font><font color='#333333'>个任务，获得以下权益</font>")
                        } else {
                            viewBinding.rvTips.text = "你已获得以下权益"
                        }
                    }

                    "changeTask" -> {
                        viewBinding.action.setImageResource(R.drawable.bt_task2_phase4)

                        // The change request answers with TaskChangeEvent, whose handler refetches
                        // task info to redraw the panel.
                        CommonUtils.setOnClickListener(viewBinding.action) {
                            val request = JsonEventRequest(Any(), TaskChangeEvent::class.java)
                            request.requestData.setRequestUrl(ApiUrls.TASK2_CHANGE_URL)
                            request.enqueue()
                        }

                        viewBinding.rvTips.text = "继续完成任务，可获得更多收益哦！"
                        // Only this branch changes moreIcon, and nothing in this class makes it
                        // visible again.
                        viewBinding.moreIcon.visibility = View.INVISIBLE
                    }
                }

                // The whole list is replaced, so a full refresh is used instead of item-level
                // notifications.
                adapter.items = event.taskList
                adapter.notifyDataSetChanged()
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: TaskChangeEvent) {
            // Any task change is answered by refetching task info, so the panel redraws from
            // server state.
            val request = JsonEventRequest(Any(), TaskInfoEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.TASK2_INFO_URL)
            request.enqueue()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: Task2MissionEvent) {
            // A mission event triggers the same refetch as a task change.
            val request = JsonEventRequest(Any(), TaskInfoEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.TASK2_INFO_URL)
            request.enqueue()
        }

        private fun playGoddessAnim(svga: SVGAVideoEntity) {
            // The view is made visible before the drawable is set and started.
            CommonUtils.setViewGoneOrVisible(viewBinding.anim, true)
            val drawable = SVGADrawable(svga)
            viewBinding.anim.setImageDrawable(drawable)
            viewBinding.anim.startAnimation()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: TakeRewardEvent) {
            // Failed results are ignored. Disposing the previous load first means a quick second
            // reward replaces the first load instead of starting a second one.
            if (event.result) {
                rewardDisposable?.dispose()
                rewardDisposable = GiftAnimManager.loadSvgaByKey("task2_coin_get.svga")
                    .compose(CommonUtils::applySchedulers)
                    .subscribe(
                        { svga -> playRewardAnim(event, svga) },
                        { thr -> thr.printStackTrace() }
                    )
            }
        }

        private fun playRewardAnim(event: TakeRewardEvent, svga: SVGAVideoEntity) {
            CommonUtils.setViewGoneOrVisible(viewBinding.anim2, true)
            val dynamicEntity = SVGADynamicEntity()
            val textPaint = TextPaint()
            textPaint.color = Color.parseColor("#A45D3B")
            // With COMPLEX_UNIT_PX, the value comes back unchanged, so the text is 20 pixels
            // whatever the screen density.
            textPaint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                20f,
                Resources.getSystem().displayMetrics
            )
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.isAntiAlias = true
            // Fills the animation's points text slot. For example, rewardValue 50 renders as + 50.
            dynamicEntity.setDynamicText("+ ${event.rewardValue}", textPaint, "points")
            val drawable = SVGADrawable(svga, dynamicEntity)
            viewBinding.anim2.setImageDrawable(drawable)
            // Keeps the last frame on screen after playback, until the user taps it away.
            viewBinding.anim2.clearsAfterStop = false
            viewBinding.anim2.startAnimation()

            // A tap hides the reward animation and refetches task info, so the panel shows the
            // post-reward state.
            CommonUtils.setOnClickListener(viewBinding.anim2) {
                CommonUtils.setViewGoneOrVisible(viewBinding.anim2, false)

                val request = JsonEventRequest(Any(), TaskInfoEvent::class.java)
                request.requestData.setRequestUrl(ApiUrls.TASK2_INFO_URL)
                request.enqueue()
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: Task2PanelDismissEvent) {
            // Requests the home dialog list before dismissing. onDestroy sends the same request
            // again.
            val request = JsonEventRequest(Any(), HomeDialogListEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.HOME_DIALOG_LIST_URL)
            request.enqueue()

            dismiss()
        }
    }
}
