/*
 * Shows a full-screen wish-drawing dialog with the wish options in a three-column grid, a gift
 * list, the remaining wish and coin counts, rotating HTML notices and a state-driven SVGA
 * animation. onViewReady binds BelvoVexDialogEventHandler to AppEventBus and requests the index
 * and room pool, tagged with wishToken. showData takes an index event and fills the views, the
 * counters and the click targets from it. A draw runs through tryDrawWish, then the looping
 * process animation, then a single result pass once pendingResults is set, then the result dialog.
 * currentSvga and pendingResults are the state that the SVGA callback checks to pick each next
 * step.
 */
package com.obvovik.lanling.feature.family.luckyou.fragment

import com.obvovik.lanling.feature.family.belvovex.fragment.NewBelvoVexResultDialog
import com.obvovik.lanling.feature.family.belvovex.fragment.BelvoVexWebDialog
import com.obvovik.lanling.feature.family.belvovex.fragment.BelvoVexResultDialog
import com.obvovik.lanling.feature.family.belvovex.fragment.BelvoVexRechargeDialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.viewanimator.ViewAnimator
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.belvovex.AVRoomSkyLightIndexEvent
import com.obvovik.lanling.event.gift.ActivityJumpUrlEvent
import com.obvovik.lanling.feature.coin.fragment.CoinChargeBottomSheetDialog

import app.base.dialog.PriorityDialogFragment
import app.init2.GiftAnimManager
import app.rx.silent.BelvoVexDialogEventHandler
import app.rx.quiet.DrawViewHolder
import app.rx.quiet.GiftListViewHolder
import family.belvovex.model.CoinGiftItem
import family.belvovex.model.WishItem
import app.room.effect.ActivityJumpCallback
import e.i0.app.config.ApiUrls
import e.i0.app.init.ToastHelper
import belvovex.skylight.request.requestSkyLightIndex
import belvovex.skylight.request.requestRoomPool
import belvovex.skylight.request.sendMakeWish
import belvovex.skylight.request.setAwardNoticeEnabled
import app.list.DataAdapter
import app.list.MultiTypeAdapter
import app.track.ClickTracker
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit
import app.util.CommonUtils.applySchedulers
import app.util.CommonUtils.onClick

class BelvoVexDialogFragment : PriorityDialogFragment() {
    companion object {
        val TAG = BelvoVexDialogFragment::class.java.simpleName
    }
    /**
     * Each view is looked up on first use from the fragment's current view and then cached by
     * lazy, so these must not be touched before the view exists.
     */
    private val skyLightBg by lazy { view?.findViewById<ImageView>(R.id.main_bg) }
    private val clickView by lazy { view?.findViewById<View>(R.id.click_view) }
    private val rankView by lazy { view?.findViewById<TextView>(R.id.rank) }
    private val recordView by lazy { view?.findViewById<TextView>(R.id.record) }
    private val poolView by lazy { view?.findViewById<TextView>(R.id.pool) }
    private val rulesView by lazy { view?.findViewById<TextView>(R.id.rules) }
    private val luckyManView by lazy { view?.findViewById<TextView>(R.id.lucky_man) }
    private val broadcastView by lazy { view?.findViewById<ImageView>(R.id.broardcast) }
    private val countLayout by lazy { view?.findViewById<LinearLayout>(R.id.count_layout) }
    /**
     * Unlike most of its neighbours this one is non-null and public, and it throws if read while
     * the fragment has no view.
     */
    val countRemainsView by lazy { view?.findViewById<TextView>(R.id.count_remains)!! }
    private val countTitleView by lazy { view?.findViewById<TextView>(R.id.count_title) }
    private val cpCoinLayout by lazy { view?.findViewById<LinearLayout>(R.id.cp_coin_layout) }
    private val cpCoinRemainsView by lazy { view?.findViewById<TextView>(R.id.coin_count_remains) }
    private val cpCoinTitleView by lazy { view?.findViewById<TextView>(R.id.coin_count_title) }
    private val giftList by lazy { view?.findViewById<RecyclerView>(R.id.gift_list) }
    /**
     * clearsAfterStop = false keeps the last frame on screen when an animation stops instead of
     * blanking the view.
     */
    private val animView by lazy { view?.findViewById<SVGAImageView>(R.id.anim)!!.also { it.clearsAfterStop = false } }
    private val wishLayout by lazy { view?.findViewById<RecyclerView>(R.id.draw_wish_layout) }

    private val wishAdapter: DataAdapter<WishItem> = MultiTypeAdapter()
    val giftAdapter: DataAdapter<CoinGiftItem> = MultiTypeAdapter()
    private var broadcastEnabled = true
    /**
     * Passed as the tag to every sky-light request, tying the responses to this dialog.
     */
    var wishToken = Any()
    var wishCost = 0
    /**
     * Set only from the index event in showData and compared against wishCost before each draw.
     */
    var remainWishCount = 0
    private var fromSource: String? = "default"
    private var activityId: String? = ""
    private var noticeDisposable: Disposable? = null
    /**
     * Position in the current notice list; it is wrapped in showData and advanced modulo the list
     * size in showNextNotice.
     */
    private var noticeIndex = 0
    /**
     * Written before the asynchronous load in playSvga, so the SVGA callback always compares
     * against the most recently requested animation.
     */
    private var currentSvga = "normal_status.svga"
    /**
     * Results of a draw; while it is non-null, the next process-loop repeat switches to the result
     * animation.
     */
    var pendingResults: List<NewBelvoVexResultDialog.SkyLightResult>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE or STYLE_NORMAL, com.weldeto.haitangjiaoyou.R.style.DialogFullScreenDimStyle)
        // A missing "from" argument falls back to "default"; a missing "id" leaves activityId
        // null, replacing its initial empty string.
        fromSource = arguments?.getString("from", "default")
        activityId = arguments?.getString("id")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        logLifecycle("onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
        clickView!!.onClick { dismiss() }
    }

    /**
     * Example: with remainWishCount 2 and wishCost 3 the user gets the toast and recharge dialog;
     * with 3 or more the wish request is sent and the process animation loops until results
     * arrive.
     */
    fun tryDrawWish() {
        when {
            remainWishCount < wishCost -> { // 次数不足
                showNotEnoughChances()
            }
            else -> {
                sendMakeWish(wishToken, wishCost, fromSource, activityId)
                // loops 0 repeats forever, and the callback is attached so onRepeat can hand over
                // to the result animation.
                playSvga("process_status.svga", 0, true)

            }
        }
    }

    fun showNotEnoughChances() {
        ToastHelper.getInstance().showToast("次数不足！", true)
        activity?.supportFragmentManager?.let {
            BelvoVexRechargeDialog.show(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the notice timer so it cannot keep animating views after the fragment is gone.
        noticeDisposable?.dispose()
    }

    override fun onDestroyView() {
        // Detaching the callback first stops a late repeat or finish from starting another
        // animation or opening the result dialog on a destroyed view.
        animView?.callback = null
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.fragment_family_luck_you_main, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Binding the handler comes before the two requests, so their responses have a receiver.
        AppEventBus.bindContainerAndHandler(this, BelvoVexDialogEventHandler(this))
        requestSkyLightIndex(wishToken)
        requestRoomPool(wishToken)
        wishLayout!!.layoutManager = SafeGridLayoutManager(context, 3)
        wishLayout!!.itemAnimator = null
        wishLayout!!.adapter = wishAdapter
        wishAdapter.register(0, null, DrawViewHolder::class.java, 5)
        cpCoinLayout!!.onClick {
            activity?.let {
                CoinChargeBottomSheetDialog.show(it.supportFragmentManager, "BelvoVexDialog")
            }
        }
        // The idle animation loops forever with no callback, so its repeats never trigger the draw
        // flow.
        playSvga("normal_status.svga", 0, false)
        giftList!!.adapter = giftAdapter
        giftAdapter.register(0, null, GiftListViewHolder::class.java, 10)

    }

    private fun playSvga(svgaName: String, loops: Int, withCallback: Boolean) {
        // The SVGA loads asynchronously; failures are only printed, which leaves the previous
        // animation on screen.
        currentSvga = svgaName
        GiftAnimManager.loadSvgaByKey(svgaName)
                .compose { applySchedulers(it) }
                .subscribe({
                    val animDrawable = SVGADrawable(it)
                    animView?.visibility = View.VISIBLE
                    animView?.setImageDrawable(animDrawable)
                    animView?.loops = loops
                    animView?.startAnimation()
                    // Only the process and result animations need repeat and finish events; idle
                    // playback clears the callback so a stale one cannot fire.
                    if (withCallback) {
                        animView?.callback = svgaCallback
                    } else {
                        animView?.callback = null
                    }
                }) { it.printStackTrace() }
    }

    fun showData(event: AVRoomSkyLightIndexEvent) {
        wishAdapter.items = event.optionList.map { WishItem(it) }.toMutableList()
        wishAdapter.notifyDataSetChanged()
        if (event.noticeList.isNotEmpty()) {
            // Keeps the saved index inside a list that may have shrunk since the last refresh, for
            // example index 4 with three notices becomes 1.
            noticeIndex %= event.noticeList.size
            luckyManView?.let {
                val html = event.noticeList[noticeIndex]
                it.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(html)
            }
            // Disposing the old timer first means repeated index events never stack several notice
            // rotations.
            noticeDisposable?.dispose()
            // Every 3000 ms one fade-and-slide cycle runs, and each cycle advances to the next
            // notice when its chained animation stops.
            noticeDisposable = Observable.interval(3000L, TimeUnit.MILLISECONDS)
                    .compose { applySchedulers(it) }
                    .subscribe({
                        animateNoticeIn(event.noticeList, it)
                    }) { it.printStackTrace() }
        }
        updateBroadcastIcon(event.didAwardNotice)
        countRemainsView!!.text = "${event.remainWishCount}"
        cpCoinRemainsView!!.text = "${event.remainCoin}"
        remainWishCount = event.remainWishCount
        // Listeners are rebound on each event so they capture the latest URLs from that event.
        rankView!!.setOnClickListener { openRankList(event, it) }
        recordView!!.setOnClickListener { openAwardRecord(event, it) }
        poolView!!.setOnClickListener { openLuckyBagActivity(it) }
        rulesView!!.setOnClickListener { openRuleWeb(event, it) }
        countLayout!!.setOnClickListener { openRecharge(it) }
        broadcastView!!.onClick {
            // Only the request is sent here with the inverted flag; the icon and broadcastEnabled
            // change only through updateBroadcastIcon.
            setAwardNoticeEnabled(wishToken, !broadcastEnabled)
        }
    }

    private fun openAwardRecord(event: AVRoomSkyLightIndexEvent, view: View) {
        ClickTracker.trackClick(view)
        activity?.supportFragmentManager?.let {
            BelvoVexWebDialog.newInstance(event.award_record_url, 2).show(it, BelvoVexWebDialog.TAG)
        }
    }

    private fun openRankList(event: AVRoomSkyLightIndexEvent, view: View) {
        ClickTracker.trackClick(view)
        activity?.supportFragmentManager?.let {
            BelvoVexWebDialog.newInstance(event.rank_list_url, 1).show(it, BelvoVexWebDialog.TAG)
        }
    }

    private fun openLuckyBagActivity(view: View) {
        ClickTracker.trackClick(view)
        // Builds a JSON request with fixed query values and leaves the jump itself to
        // ActivityJumpCallback when the request finishes.
        val request = JsonEventRequest<ActivityJumpUrlEvent>(Any(), ActivityJumpUrlEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.ACTIVITY_JUMP_URL)
        requestData.addQueryData("type", "luckyBag")
        requestData.addQueryData("jumpCode", "drawPost")
        requestData.addQueryData("activityCode", "lanling")
        request.setRequestFinishHandler(ActivityJumpCallback())
        request.enqueue()
    }

    private fun openRuleWeb(event: AVRoomSkyLightIndexEvent, view: View) {
        ClickTracker.trackClick(view)
        activity?.supportFragmentManager?.let {
            BelvoVexWebDialog.newInstance(event.rule_url, 4).show(it, BelvoVexWebDialog.TAG)
        }
    }

    private fun openRecharge(view: View) {
        ClickTracker.trackClick(view)
        activity?.supportFragmentManager?.let {
            BelvoVexRechargeDialog.show(it)
        }
    }

    private fun animateNoticeIn(notices: List<String>, time: Long) {
        // The notice slides up 32 dp while fading out over 500 ms, then a chained 500 ms step
        // slides it back from 32 dp below while fading in.
        ViewAnimator.animate(luckyManView).duration(500).interpolator(AccelerateInterpolator())
                .dp().translationY(0f, -32f)
                .alpha(1f, .75f, .5f, .25f, 0f)
                .thenAnimate(luckyManView).duration(500).interpolator(DecelerateInterpolator()).onStop {
                    showNextNotice(notices)
                }
                .alpha(0f, .25f, .5f, .75f, 1f)
                .dp().translationY(32f, 0f)
                .start()
    }

    private fun showNextNotice(notices: List<String>) {
        // The pre-increment advances and wraps in one step, for example index 2 with three notices
        // becomes 0.
        noticeIndex = ++noticeIndex % notices.size
        luckyManView?.let {
            val html = notices[noticeIndex]
            it.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(html)
        }
    }

    /**
     * Only delegates to updateBroadcastIcon, so both entry points keep broadcastEnabled and the
     * icon in step.
     */
    fun toggleBroadcast(enabled: Boolean) = updateBroadcastIcon(enabled)

    fun updateBroadcastIcon(enabled: Boolean) {
        broadcastEnabled = enabled
        // Looks the view up again rather than using the cached broadcastView, and throws if the
        // fragment has no view.
        view?.findViewById<ImageView>(R.id.broardcast)!!.setImageResource(if (enabled) com.weldeto.haitangjiaoyou.R.drawable.icon_family_luck_you_enable else com.weldeto.haitangjiaoyou.R.drawable.icon_family_luck_you_disenable)
    }

    private val svgaCallback = object : SVGACallback {
        override fun onPause() {
        }

        override fun onStep(frame: Int, percentage: Double) {
        }

        // The switch happens only at a loop boundary, so the process animation always finishes its
        // current cycle before the single result pass starts.
        override fun onRepeat() {
            if (currentSvga == "process_status.svga" && pendingResults != null) {
                playSvga("result_status.svga", 1, true)
            }
        }

        // After the single result pass, the results go into BelvoVexResultDialog. pendingResults is
        // then cleared so a later repeat cannot show them again, and the idle loop resumes without
        // a callback.
        override fun onFinished() {
            if (currentSvga == "result_status.svga" && pendingResults != null) {
                activity?.supportFragmentManager?.let {
                    val dialog = BelvoVexResultDialog()
                    dialog.arguments = Bundle().apply {
                        // The list is copied into an ArrayList because putParcelableArrayList
                        // accepts only that type.
                        putParcelableArrayList("list", ArrayList(pendingResults!!))
                    }
                    dialog.show(it, BelvoVexResultDialog.TAG)
                    pendingResults = null
                    playSvga("normal_status.svga", 0, false)
                }

            }
        }
    }
}
