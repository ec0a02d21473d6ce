/*
 * Runs a full-screen wish-drawing dialog. On view creation it binds an event handler, fires the
 * index and pool requests, and starts a looping idle SVGA. A draw through rotateNotice either
 * opens the recharge dialog or sends the wish and starts a process animation: a VAP video for
 * experiment_group_b, an SVGA otherwise. skyLightResults is only read and cleared in this file;
 * once it holds results, the SVGA callback or the VAP completion listener shows the result dialog
 * and clears it. A separate HTML notice ticker runs on one replaceable timer.
 */
package com.obvovik.lanling.feature.family.luckyou.fragment

import com.obvovik.lanling.feature.family.belvovex.fragment.NewBelvoVexResultDialog
import com.obvovik.lanling.feature.family.belvovex.fragment.BelvoVexWebDialog
import com.obvovik.lanling.feature.family.belvovex.fragment.BelvoVexRechargeDialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import app.ui.debounce.DebouncedClickListener
import e.i0.app.config.ApiUrls
import app.databinding.LiveRoomBinding2
import app.rx.silent.NewBelvoVexDialogEventHandler
import family.belvovex.model.CoinGiftItem
import family.belvovex.model.WishItem
import belvovex.skylight.request.requestSkyLightIndex as requestIndex
import belvovex.skylight.request.requestRoomPool as requestInfo
import belvovex.skylight.request.sendMakeWish
import belvovex.skylight.request.setAwardNoticeEnabled
import app.rx.quiet.DrawViewHolder as DrawWishViewHolder
import app.init2.GiftAnimManager
import app.room.effect.ActivityJumpCallback
import app.base.dialog.PriorityDialogFragment
import com.github.florent37.viewanimator.ViewAnimator
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.belvovex.AVRoomSkyLightIndexEvent
import com.obvovik.lanling.event.gift.ActivityJumpUrlEvent
import com.obvovik.lanling.feature.coin.fragment.CoinChargeBottomSheetDialog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import app.list.DataAdapter as BaseRecyclerAdapter
import app.list.MultiTypeAdapter as MultiTypeRecyclerAdapter
import executor.AsyncTaskRunner as UiThreadHelper
import executor.MainHandler
import java.io.File
import java.util.concurrent.TimeUnit
import app.util.ext.createLazy

/**
 * The layout comes from LiveRoomBinding2, so binding-based members are only usable between
 * onCreateView and onDestroyView.
 */
class NewBelvoVexDialogFragment : PriorityDialogFragment() {

    /**
     * Assigned in onCreateView; any access before that throws because the property is lateinit.
     */
    lateinit var viewBinding: LiveRoomBinding2
    /**
     * Mirrors the icon state last applied by updateEnableIcons; the broadcast toggle sends the
     * negation of this value.
     */
    private var enabled = true
    /**
     * A stateless object passed as the first argument to every request helper called here and
     * returned by eventSource, so they all share this one reference.
     */
    var emptyInstance = Any()

    /**
     * Both values are overwritten in onCreate from the arguments; if there are no arguments, both
     * become null and are passed unchanged to sendMakeWish.
     */
    private var fromSource: String? = "default"
    private var activityId: String? = ""
    /**
     * Reads the lateinit indexEvent, so a click before an index event has been assigned throws;
     * when detached from an activity the click is ignored.
     */
    val rankClickListener = object : DebouncedClickListener() {
        override fun onSingleClick(v: View) {
            val fragment = activity?.supportFragmentManager ?: return
            val rankListUrl = indexEvent.rank_list_url
            BelvoVexWebDialog.newInstance(rankListUrl, 1)
                .show(fragment, BelvoVexWebDialog.TAG)
        }
    }
    val awardRecordClickListener = object : DebouncedClickListener() {
        override fun onSingleClick(v: View) {
            val fragment = activity?.supportFragmentManager ?: return
            val awardRecordUrl = indexEvent.award_record_url
            BelvoVexWebDialog.newInstance(awardRecordUrl, 2)
                .show(fragment, BelvoVexWebDialog.TAG)
        }
    }
    /**
     * Unlike the other requests, this uses a new Any() rather than emptyInstance as its first
     * argument, and the fixed query values are handled by ActivityJumpCallback.
     */
    val luckyBagJumpClickListener = object : DebouncedClickListener() {
        override fun onSingleClick(v: View) {
            val type = "luckyBag"
            val jumpCode = "drawPost"
            val activityCode = "lanling"
            val request = JsonEventRequest(Any(), ActivityJumpUrlEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.ACTIVITY_JUMP_URL)
            requestData.addQueryData("type", type)
            requestData.addQueryData("jumpCode", jumpCode)
            requestData.addQueryData("activityCode", activityCode)
            request.setRequestFinishHandler(ActivityJumpCallback())
            request.enqueue()
        }
    }
    val ruleClickListener = object : DebouncedClickListener() {
        override fun onSingleClick(v: View) {
            val fragment = activity?.supportFragmentManager ?: return
            val ruleUrl = indexEvent.rule_url
            BelvoVexWebDialog.newInstance(ruleUrl, 4)
                .show(fragment, BelvoVexWebDialog.TAG)
        }
    }
    /**
     * Resolved lazily from the fragment view, so the first access needs an inflated view or the !!
     * throws; clearsAfterStop = false keeps the last frame visible after the animation stops.
     */
    private val mSkyLightAnim: SVGAImageView by createLazy {
        view?.findViewById<SVGAImageView>(R.id.anim)!!.apply {
            clearsAfterStop = false
        }
    }

    companion object {
        val TAG = NewBelvoVexDialogFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(from: String, id: String?) = NewBelvoVexDialogFragment().apply {
            arguments = Bundle().apply {
                putString("from", from)
                putString("id", id)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
        fromSource = arguments?.getString("from", "default")
        activityId = arguments?.getString("id")
    }

    val drawAdapter: BaseRecyclerAdapter<CoinGiftItem> = MultiTypeRecyclerAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        viewBinding = LiveRoomBinding2.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // Both the outer click area and the test area dismiss the dialog.
        CommonUtils.setOnClickListener(viewBinding.clickView) {
            dismiss()
        }
        CommonUtils.setOnClickListener(viewBinding.testClickView) {
            dismiss()
        }
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // The handler is bound before the index and pool requests are fired.
        AppEventBus.bindContainerAndHandler(this, NewBelvoVexDialogEventHandler(this))
        requestIndex(emptyInstance)
        requestInfo(emptyInstance)
        // Three-column grid; a null item animator means updates to the list redraw without change
        // animations.
        viewBinding.drawWishLayout.layoutManager = SafeGridLayoutManager(context, 3)
        viewBinding.drawWishLayout.itemAnimator = null
        viewBinding.drawWishLayout.adapter = giftAdapter
        giftAdapter.registerViewHolder(0, null, DrawWishViewHolder::class.java, 5)

        //给余额和充值按钮设置点击事件
        CommonUtils.setOnClickListener(viewBinding.cpCoinLayout) {
            activity?.let {
                CoinChargeBottomSheetDialog.show(it.supportFragmentManager, "BelvoVexDialog")
            }
        }
        // Idle state: loop count 0 and no callback, so neither onRepeat nor onFinished reacts
        // while it plays.
        playSvga("normal_status.svga", 0, false)
        // Used only by the experiment_group_b path. On completion it switches to the UI thread
        // before touching the fragment manager. If no results are present, nothing is shown.
        // Unlike the SVGA path, this listener does not restart the idle animation afterwards.
        viewBinding.vapAnimationView.setAnimListener(object : IAnimListener {
            override fun onVideoComplete() {
                UiThreadHelper.runOnUiThread {
                    val results = skyLightResults ?: return@runOnUiThread
                    val fragment = activity?.supportFragmentManager ?: return@runOnUiThread
                    NewBelvoVexResultDialog.newInstance(results, experimentGroup, resultTitle)
                        .show(fragment, NewBelvoVexResultDialog.TAG)
                    skyLightResults = null
                }
            }

            override fun onFailed(errorType: Int, errorMsg: String?) {
                Log.d("vapListener", errorMsg)
            }

            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {}

            override fun onVideoStart() {}

            override fun onVideoDestroy() {}
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any pending notice switch so the timer cannot animate a text view that has been
        // destroyed.
        luckManDisposable?.dispose()
    }

    override fun onDestroy() {
        // The flag prevents the lazy view lookup from running here; once the view is gone, that
        // first lookup would hit the !! on a null view.
        if (skyLightAnimReady) mSkyLightAnim.callback = null
        super.onDestroy()
    }

    /**
     * Drives the draw sequence. process_status loops with the callback attached, and each onRepeat
     * checks for results. When results appear, result_status plays once. Its onFinished shows the
     * dialog, clears the results and returns to idle. For example, a draw plays process → results
     * arrive → next repeat switches to result → one loop finishes → dialog appears.
     */
    private val svgaCallback = object : SVGACallback {

        override fun onStep(frame: Int, percentage: Double) {}

        // the result animation has played once: show the results
        override fun onFinished() {
            if (currentSvgaName == "result_status.svga") {
                val results = skyLightResults ?: return
                val fragment = activity?.supportFragmentManager ?: return
                NewBelvoVexResultDialog.newInstance(results, experimentGroup, resultTitle)
                    .show(fragment, NewBelvoVexResultDialog.TAG)
                skyLightResults = null
                playSvga("normal_status.svga", 0, false)
            }
        }

        // the process animation loops until results have arrived
        override fun onRepeat() {
            if (currentSvgaName == "process_status.svga" && skyLightResults != null) {
                playSvga("result_status.svga", 1, true)
            }
        }

        override fun onPause() {}
    }

    /**
     * Shows a toast and then the recharge dialog; the toast still appears when the fragment is
     * detached.
     */
    fun showRechargeDialog() {
        ToastHelper.getInstance().showToast("次数不足！", true)
        val fragment = activity?.supportFragmentManager ?: return
        BelvoVexRechargeDialog.show(fragment)
    }

    /**
     * Neither value is set in this file; rotateNotice compares them. For example, 2 and 5 opens
     * recharge, while 5 and 5 sends a wish for 5.
     */
    var currentCount = 0
    var maxCount = 0
    lateinit var indexEvent: AVRoomSkyLightIndexEvent

    var skyLightResults: List<NewBelvoVexResultDialog.SkyLightResult>? = null

    /**
     * This adapter, not drawAdapter, is the one attached to drawWishLayout.
     */
    val giftAdapter: BaseRecyclerAdapter<WishItem> = MultiTypeRecyclerAdapter()

    fun playSvga(
        svgaFileName: String,
        loopCount: Int,
        callback: Boolean
    ) {
        // The name is recorded before the asynchronous load, so the callbacks compare against the
        // most recently requested file.
        currentSvgaName = svgaFileName
        GiftAnimManager.loadSvgaByKey(svgaFileName)
            .compose { CommonUtils.applySchedulers(it) }
            .subscribe({ entity: SVGAVideoEntity ->
                val drawable = SVGADrawable(entity)
                mSkyLightAnim.visibility = View.VISIBLE
                // Set on the first successful load only; onDestroy relies on it to know the lazy
                // view has been resolved.
                skyLightAnimReady = true
                mSkyLightAnim.setImageDrawable(drawable)
                mSkyLightAnim.loops = loopCount
                mSkyLightAnim.startAnimation()
                // Only the process and result animations get the callback, so onRepeat and
                // onFinished never fire for the idle loop.
                if (callback) {
                    mSkyLightAnim.callback = svgaCallback
                } else {
                    mSkyLightAnim.callback = null
                }
            }, {
                // On a load failure, the error is only printed; currentSvgaName already names the
                // requested file, and the previous drawable stays on screen.
                it.printStackTrace()
            })
    }

    /**
     * Kept across calls; it is reduced modulo the list size on entry, so a shorter list stays in
     * range. For example, index 4 with a 3-item list becomes 1.
     */
    private var noticeIndex = 0
    private var luckManDisposable: Disposable? = null
    /**
     * Shows the current notice immediately. After 3000 ms, it slides the text up and fades it out
     * over 500 ms, then slides the next notice in over 500 ms. The timer emits once, so each call
     * advances by exactly one notice.
     */
    fun showLuckManNotice(luckManTextView: TextView, noticeList: List<String>) {
        if (noticeList.isEmpty()) return
        viewBinding.apply {
            noticeIndex %= noticeList.size
            val html = noticeList[noticeIndex]
            val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, null)
            } else {
                Html.fromHtml(html)
            }
            luckManTextView.text = spanned
            // Replacing the disposable ensures only one pending switch exists, even when this is
            // called repeatedly.
            luckManDisposable?.dispose()
            luckManDisposable = Observable.timer(3000L, TimeUnit.MILLISECONDS)
                .compose { CommonUtils.applySchedulers(it) }
                .subscribe({
                    // slide the current notice out, then slide the next one in
                    ViewAnimator.animate(luckManTextView)
                        .duration(500)
                        .dp().translationY(0f, -32f)
                        .alpha(1f, 0.75f, 0.5f, 0.25f, 0f)
                        .interpolator(AccelerateInterpolator())
                        .thenAnimate(luckManTextView)
                        .onStart {
                            // The index advances when the incoming animation starts, so the text
                            // changes while it is invisible. For example, with size 3, index 2
                            // wraps to 0.
                            noticeIndex = (noticeIndex + 1) % noticeList.size
                            val nextHtml = noticeList[noticeIndex]
                            val nextSpanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Html.fromHtml(nextHtml, Html.FROM_HTML_MODE_LEGACY, null, null)
                            } else {
                                Html.fromHtml(nextHtml)
                            }
                            luckManTextView.text = nextSpanned
                        }
                        .alpha(0f, 0.25f, 0.5f, 0.75f, 1f)
                        .dp().translationY(32f, 0f)
                        .interpolator(DecelerateInterpolator())
                        .duration(500)
                        .start()
                }, {
                    it.printStackTrace()
                })
        }
    }

    fun rotateNotice() {
        if (currentCount < maxCount) {
            showRechargeDialog()
        } else {
            // Requests fresh index data 800 ms after the wish is sent.
            MainHandler.postDelayed({
                requestIndex(emptyInstance)
            }, 800)
            sendMakeWish(emptyInstance, maxCount, fromSource, activityId)
            // The group value decides which animation plays. The VAP video only plays when the
            // helper returns a file for NEW_LUCKBAG.
            if (experimentGroup == "experiment_group_b") {
                val view = viewBinding.vapAnimationView
                val file: File? = GiftAnimManager.helper.getFileForKey("NEW_LUCKBAG", null, view)
                if (file != null) viewBinding.vapAnimationView.startPlay(file)
            } else {
                // Loops with the callback attached until onRepeat sees results and switches to
                // result_status.
                playSvga("process_status.svga", 0, true)
            }
        }
    }

    /**
     * Defaults to control_group; currentExperimentGroup is delegated to this field, so writes
     * through it change which animation rotateNotice plays.
     */
    private var experimentGroup = "control_group"
    var currentExperimentGroup by this::experimentGroup
    var resultTitle = ""

    private var currentSvgaName: String = "normal_status.svga"

    private var skyLightAnimReady = false

    val eventSource get() = emptyInstance

    fun setEnabledState(enable: Boolean) = updateEnableIcons(enable)

    /**
     * Sends the negated state without changing enabled; the icons and the flag only update through
     * updateEnableIcons.
     */
    fun switchBroadcastState() = setAwardNoticeEnabled(emptyInstance, !enabled)

    /**
     * Stores the state and applies the same drawable to both broadcast image views.
     */
    fun updateEnableIcons(enable: Boolean) {
        enabled = enable
        val drawable =
                if (enable) R.drawable.icon_family_luck_you_enable else R.drawable.icon_family_luck_you_disenable
        viewBinding.broardcast.setImageResource(drawable)
        viewBinding.testBroardcast.setImageResource(drawable)
    }

    private val rechargeClickListener: (View) -> Unit = {
        val fragment = activity?.supportFragmentManager
        if (fragment != null) {
            BelvoVexRechargeDialog.show(fragment)
        }
    }

    private val toastClickListener: (View) -> Unit = {
        ToastHelper.getInstance().showToast(indexEvent.toast, true)
    }

    private val toggleClickListenerA: (View) -> Unit = {
        setAwardNoticeEnabled(emptyInstance, !enabled)
    }

    private val toggleClickListenerB: (View) -> Unit = {
        setAwardNoticeEnabled(emptyInstance, !enabled)
    }
}
