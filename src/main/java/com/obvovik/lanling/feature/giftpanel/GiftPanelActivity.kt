/*
 * Shows a grid of gift items under a header view and plays gift animations over it. On creation it
 * moves the toolbar below the status bar, wires the adapter, click handlers and the SVGA and VAP
 * listeners, binds GiftEventSubscriber to AppEventBus, and then requests the list for the uid
 * extra. Tapping an item opens GiftWallDialog for it. playGiftAnimation shares the animating flag,
 * giftQueue and the current SVGA load's disposable with resetState, which runs on onStop and
 * onRestart and stops both players.
 */
package com.obvovik.lanling.feature.giftpanel

import gift.panel.GiftEventSubscriber
import gift.panel.GiftGridSpanLookup
import gift.panel.GiftSvgaListener
import gift.panel.GiftVapListener
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity
import app.request.EventRequestFactory
import app.track.ClickTracker
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.view.list.SafeGridLayoutManager
import app.storage.MmkvStore
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.init2.GiftAnimManager
import com.obvovik.lanling.event.gift.GiftPanelListEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import app.gift.wall.dialog.GiftWallDialog
import app.gift.wall.item.GiftWallItemHolder
import app.room.model.GiftItem
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_gift_panel.*
import app.list.MultiTypeAdapter
import display.AnalyticsManager
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue

class GiftPanelActivity : ToolbarActivity() {

    companion object {
        private const val GIFT_PANEL_SIZE = 100

        /**
         * These static entry points only forward to the instance methods, so code holding the
         * activity can reset playback or repeat the list request.
         */
        fun resetState(activity: GiftPanelActivity) = activity.resetState()

        fun reloadData(activity: GiftPanelActivity) = activity.initData()
    }

    lateinit var headerView: View
    lateinit var user: User

    /**
     * Set at the start of each play. In this file it is cleared only by resetState, when a gift
     * has no animation source, or when an SVGA load fails.
     */
    var animating = false
    /**
     * This is the subscription of the SVGA load in flight. playGiftAnimation disposes it before
     * starting another load, and resetState disposes it so that a late result does not show after
     * a stop.
     */
    var disposable: Disposable? = null

    val adapter = MultiTypeAdapter<GiftItem>()
    val lock: Any = Any()

    /**
     * Holds gifts waiting to play. In this file it is read only by the SVGA error path, which
     * polls the next gift, and it is emptied by resetState.
     */
    val giftQueue: Queue<NormalGift> = LinkedBlockingQueue()
    /**
     * This getter returns the same queue instance as giftQueue.
     */
    val mAnimationQueue get() = giftQueue

    /**
     * Holds the "from" extra, or an empty string when it is absent. It is sent with
     * enter_gift_wall and passed to the dialog as its source.
     */
    var from = ""

    public override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setTranslucent()
        setDarkStatusBar()
        setContentView(R.layout.activity_gift_panel)

        from = intent.getStringExtra("from") ?: ""

        // 状态栏
        val statusBarHeight = MmkvStore.getDefaultKv().let { mmkv ->
            val id = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
            // A zero id means the dimen was not found, so the fallback is 0. A stored
            // key_notch_height value takes precedence over the system value.
            val actualSbHeight = if (id > 0) Resources.getSystem().getDimensionPixelSize(id) else 0
            mmkv.getInt("key_notch_height", actualSbHeight)
        }
        // The margin is applied only when the params are MarginLayoutParams. apply returns those
        // same params, so requestLayout runs only after a successful cast.
        val toolbarLp = toolbar.layoutParams
        (toolbarLp as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = statusBarHeight
        }?.run {
            toolbar.requestLayout()
        }

        // 初始化 adapter
        adapter.registerClass(
            viewType = 0,
            type = null,
            holderClass = GiftWallItemHolder::class.java,
            colSpan = GIFT_PANEL_SIZE
        )
        // The grid has three columns, and the span each row takes is decided by
        // GiftGridSpanLookup.
        with(SafeGridLayoutManager(this, 3)) {
            spanSizeLookup = GiftGridSpanLookup()
            giftList.layoutManager = this
        }
        giftList.adapter = adapter

        // 构造 header 视图
        headerView = LayoutInflater.from(this).inflate(
            R.layout.gift_panel_header_view,
            root_layout,
            false
        )
        adapter.setHeaderView(headerView)

        // 设置元素事件监听
        adapter.setOnItemClickListener { _: View, position: Int ->
            onGiftItemClick(this, position)
        }
        svga_animation_view.callback = GiftSvgaListener(this)
        vap_animation_view.setAnimListener(GiftVapListener(this))
        toolbar_back.setOnClickListener { view ->
            onBackClick(this, view)
        }
        // The subscriber is bound before initData sends the request below.
        AppEventBus.bindContainerAndHandler(this, GiftEventSubscriber(this))

        // 发送请求
        initData()

        // 上报进入礼物墙事件
        val bundle = Bundle().apply {
            putString("from", from)
        }
        val tracker = AnalyticsManager.getInstance().tracker
        // The event is dropped when there is no tracker, but flush is called either way.
        if (tracker != null) {
            tracker.logEvent("enter_gift_wall", bundle)
        }
        AnalyticsManager.getInstance().flush()
    }

    /**
     * lock is passed in two argument positions. The uid extra, or an empty string when it is
     * absent, goes as the userId parameter to GIFT_PANEL_LIST, with GiftPanelListEvent as the
     * event type.
     */
    fun initData() {
        val path = intent.getStringExtra("uid") ?: ""
        val request = EventRequestFactory.createRequest(
            lock,
            "requestTag",
            path,
            "userId",
            lock,
            GiftPanelListEvent::class.java
        )
        EventRequestFactory.sendRequest(request.requestData, ApiUrls.GIFT_PANEL_LIST, "userId", path, request)
    }

    /**
     * Stopping the activity drops queued gifts and halts any animation that is playing.
     */
    override fun onStop() {
        super.onStop()
        resetState()
    }

    /**
     * Returning to the activity also resets playback, so nothing left over from before the stop
     * resumes.
     */
    override fun onRestart() {
        super.onRestart()
        resetState()
    }

    fun playGiftAnimation(gift: NormalGift) {
        animating = true

        // The file is looked up before the branch, so it is computed even when the SVGA path is
        // taken.
        val giftAnimFile = GiftAnimManager.instance.getFileForGift(gift, vap_animation_view)

        // A ready key goes to SVGA. Otherwise a non-null file goes to the VAP view. With neither,
        // the flag is cleared and the queue is not polled.
        if (GiftAnimManager.instance.isReady(gift.giftKey)) {
            // Cancels any earlier SVGA load, so only the latest result reaches showSvgaGift.
            CommonUtils.disposeAll(disposable)
            disposable =
                GiftAnimManager.loadSvga(gift.giftKey)
                    .compose(CommonUtils::applySchedulers)
                    .subscribe(
                        { showSvgaGift(this, gift, it) },
                        { printError(it); animating = false; giftQueue.poll()?.let { next -> playGiftAnimation(next) } }
                    )
        } else if (giftAnimFile != null) {
            vap_animation_view.visibility = View.VISIBLE
            vap_animation_view.startPlay(giftAnimFile)
        } else {
            animating = false
        }
    }

    /**
     * The queue is cleared first, then both players are hidden and stopped and the pending load is
     * disposed, so no queued or in-flight gift plays after the reset.
     */
    fun resetState() {
        giftQueue.clear()
        svga_animation_view.visibility = View.GONE
        svga_animation_view.stopAnimation(svga_animation_view.clearsAfterStop)
        vap_animation_view.visibility = View.GONE
        vap_animation_view.stopPlay()
        disposable?.dispose()
        animating = false
    }

    private fun onGiftItemClick(activity: GiftPanelActivity, position: Int) {
        val data = activity.adapter.items[position]
        // Missing extras become empty strings.
        val relationId = CommonUtils.getStringExtraOrEmpty(intent, "RELATIONID")
        val chatId = CommonUtils.getStringExtraOrEmpty(intent, "chat_id")
        GiftWallDialog().apply {
            this.itemData = data
            // user is lateinit, so it must be assigned before any item is clicked, or this access
            // throws.
            this.user = activity.user
            this.relationId = relationId
            this.source = activity.from
            this.chatId = chatId
        }.also { dialog ->
            dialog.show(activity.supportFragmentManager, "PanelSendGiftDialog")
        }

        val giftId = data.gift.id
        val bundle = Bundle().apply {
            putString("product_id", giftId)
        }
        val tracker = AnalyticsManager.getInstance().tracker
        if (tracker != null) {
            tracker.logEvent("gift_wall_icon_click", bundle)
        }
        AnalyticsManager.getInstance().flush()
    }

    private fun onBackClick(activity: GiftPanelActivity, view: View) {
        // The click is tracked before the activity finishes.
        ClickTracker.trackClick(view)
        activity.finish()
    }

    /**
     * Payloads built from the gift are combined with the loaded video in one drawable, and then
     * playback starts.
     */
    private fun showSvgaGift(activity: GiftPanelActivity, gift: NormalGift, videoItem: SVGAVideoEntity) {
        activity.svga_animation_view.visibility = View.VISIBLE
        activity.svga_animation_view.setImageDrawable(
            SVGADrawable(
                videoItem,
                GiftAnimManager.buildPayloadsFromGift(gift)
            )
        )
        activity.svga_animation_view.startAnimation()
    }

    private fun printError(err: Throwable) {
        err.printStackTrace()
    }

}
