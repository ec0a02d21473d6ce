/*
 * Screen that loads relationship gift data for the user given in the key_user_id extra and sends
 * heart text to them. onCreate wires the toolbar, the click listeners and a
 * RelationPayEventHandler on AppEventBus, then initData enqueues the first request. The public
 * methods play gift animations, run the retain and free-gift countdowns and send the heart text.
 * Both countdowns reload the page when they run out, and onDestroy stops the animation views and
 * disposes both timers. Every request carries requestTag.
 */
package com.obvovik.lanling.feature.chat.activity

import app.room.effect.putString
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import app.base.dialog.ToolbarActivity
import app.chat.event.RelationPayEventHandler
import app.chat.event.ThrottledPayClickListener
import app.chat.event.ThrottledPayClickListenerAlt
import e.i0.app.config.ApiUrls
import e.i0.app.init.ToastHelper
import app.moment.photo.CollectionUtils
import app.storage.MmkvStore
import executor.MainHandler
import app.user.UserSession
import app.room.effect.createBundleWrapper
import app.room.effect.logBundleWrapper
import chat.relationship.GiftSender
import com.blankj.utilcode.util.SpanUtils
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.relationship.DRHeartTextEvent
import com.obvovik.lanling.event.chat.relationship.DRSendGiftEvent
import com.obvovik.lanling.event.chat.relationship.PrivilegeBean
import com.obvovik.lanling.event.chat.relationship.RetainGiftEvent
import com.obvovik.lanling.feature.chat.AnimationWrapper
import com.obvovik.lanling.feature.chat.model.intimacy.RelationOptimize
import com.obvovik.lanling.widget.textview.DottedLineAppCompatTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.hideView
import app.util.CommonUtils.postSetInvisible
import app.util.CommonUtils.onClick
import app.util.CommonUtils.getStringExtraOrEmpty

class BDRPayActivity : ToolbarActivity() {

    /**
     * Never assigned in this class; it is read by type and reportHeartText, and while null no
     * limit-gift event is logged.
     */
    var relationOptimize: RelationOptimize? = null

    var retainCountdownDisposable: Disposable? = null
    var freeGiftCountdownDisposable: Disposable? = null
    /**
     * Set once the free-gift countdown reaches zero and never cleared here; it suppresses the
     * limit-gift log in reportHeartText.
     */
    var freeGiftExpired = false
    private val otherUid: String by lazy {
        intent.getStringExtraOrEmpty("key_user_id")
    }

    private val from: String by lazy {
        intent.getStringExtraOrEmpty("key_page_from")
    }
    /**
     * A fresh object for each activity instance, passed as the tag of every request this screen
     * sends.
     */
    val requestTag = Any()

    /**
     * Read from the key_payload extra on first access; the cast needs that extra to hold a list of
     * PrivilegeBean.
     */
    val privilegeList: List<PrivilegeBean> by lazy {
        intent.getSerializableExtra("key_payload") as MutableList<PrivilegeBean>
    }

    /**
     * Fixed at first read: a limitedTimeGiftCount of 2 gives "limit01", and any other count, or a
     * null relationOptimize, gives "limit02".
     */
    private val type: String by lazy {
        if (relationOptimize?.limitedTimeGiftCount == 2) {
            "limit01"
        } else {
            "limit02"
        }
    }


    /**
     * Back does not call super, so neither the back key nor the toolbar arrow closes the page
     * here; both only enqueue the retain-gift request.
     */
    override fun onBackPressed() {
        JsonEventRequest(
            requestTag,
            RetainGiftEvent::class.java
        ).also {
            it.requestData.requestUrl = ApiUrls.ALLOW_SEND_RETAIN_GIFT
        }.enqueue()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucent()
        setDarkStatusBar()
        setContentView(com.weldeto.haitangjiaoyou.R.layout.activity_dr_pay)

        // With an empty uid the toolbar, click handlers, event binding and initData are all
        // skipped and the page closes, since back here only asks the unbound retain request.
        if (otherUid.isEmpty()) {
            ToastHelper.getInstance().showToast("invalid uid", true)
            finish()
            return
        }

        initToolbar(com.weldeto.haitangjiaoyou.R.drawable.icon_toolbar_action_back_dark)

        // The toolbar is pushed down by a stored notch height. When none is stored it falls back
        // to the system status_bar_height dimen, or to 0 when getIdentifier finds no such resource
        // and returns 0.
        val mmkv = MmkvStore.MmkvFactory.getDefaultKv()
        val defaultStatusBarHeight =
            Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        val notchHeight = mmkv.getInt(
            "key_notch_height",
            if (defaultStatusBarHeight > 0)
                Resources.getSystem().getDimensionPixelSize(defaultStatusBarHeight) else 0
        )
        (findViewById<Toolbar>(R.id.toolbar).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            notchHeight

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }

        // Logs the change event, then requests another heart text under requestTag.
        findViewById<AppCompatImageView>(R.id.iv_change_text).onClick {
            logBundleWrapper(createBundleWrapper("chat_relation_expression_change"))
            JsonEventRequest(requestTag, DRHeartTextEvent::class.java)
                .also {
                    it.requestData.requestUrl = ApiUrls.ALLOW_DR_HEART_TEXT
                }
                .enqueue()
        }
        findViewById<AppCompatTextView>(R.id.tv_action).invalidate()
        findViewById<AppCompatTextView>(R.id.tv_action).setOnClickListener(ThrottledPayClickListener(this))
        findViewById<ImageView>(R.id.ivRetainButton).setOnClickListener(ThrottledPayClickListenerAlt(this))
        AppEventBus.bindContainerAndHandler(this, RelationPayEventHandler(this))

        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops both players and hides them after the current frame, then disposes both countdowns
        // so no tick updates a destroyed view or calls initData again.
        findViewById<SVGAImageView>(R.id.svga_view).let { it.stopAnimation(it.clearsAfterStop) }
        findViewById<SVGAImageView>(R.id.svga_view).stopAnimation()
        findViewById<AnimView>(R.id.vap_view).stopPlay()
        findViewById<SVGAImageView>(R.id.svga_view).postSetInvisible()
        findViewById<AnimView>(R.id.vap_view).postSetInvisible()
        retainCountdownDisposable?.dispose()
        freeGiftCountdownDisposable?.dispose()
    }

    /**
     * Requests page data for otherUid; it runs on create and again whenever a countdown expires.
     */
    fun initData() {
        JsonEventRequest(
            requestTag,
            DRSendGiftEvent::class.java
        ).also { request ->
            request.requestData.requestUrl = ApiUrls.SEND_GIFT_TO_DR
            request.requestData.params["otherUid"] = otherUid
        }.enqueue()
    }

    fun reportHeartText() {
        // Retain-gift selling is allowed only for a male current user while the retain button is
        // visible.
        val allowSellRetainGift =
            UserSession.currentUser.isMale() &&
                    findViewById<ImageView>(R.id.ivRetainButton).visibility == View.VISIBLE
        val relation = relationOptimize
        // The limit-gift event is logged only when a limited-time gift count is set, its countdown
        // has not expired and relationOptimize has no free time; type is sent as gift_price.
        if (relation != null && relation.limitedTimeGiftCount != 0 && !freeGiftExpired && !relation.hasFreeTime) {
            val bundle = createBundleWrapper("chat_relation_limit_gift_sent")
            bundle.putString("gift_price", type)
            logBundleWrapper(bundle)
        }
        GiftSender.sendHeartGift(
            requestTag,
            otherUid,
            findViewById<DottedLineAppCompatTextView>(R.id.tv_heart_text).text.toString(),
            allowSellRetainGift,
            from
        )
    }

    fun startGiftAnima(key: String) {
        // Set before play so that a VAP effect loops up to 99999 times. This activity's lifecycle,
        // passed to play, stops it on ON_DESTROY.
        findViewById<AnimView>(R.id.vap_view).setLoop(99999)
        AnimationWrapper.play(
            findViewById(R.id.vap_view),
            findViewById(R.id.svga_view),
            key,
            lifecycle,
        ) {
            // On failure both views are hidden after the frame, so neither keeps showing an
            // earlier effect.
            if (!it) {
                findViewById<View>(R.id.svga_view).postSetInvisible()
                findViewById<View>(R.id.vap_view).postSetInvisible()
            }
        }
    }

    fun startRetainCountdown(tvCountDown: TextView, countDownSeconds: Long) {
        // countDownSeconds is treated as milliseconds: each one-second tick subtracts 1000 and the
        // display divides by 1000. The interval has no initial delay, so 5000 shows 4 at once and
        // reaches 0 four seconds later.
        var seconds = countDownSeconds
        retainCountdownDisposable?.dispose()
        retainCountdownDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> {
                seconds -= 1000
                // At zero the timer disposes itself and the page reloads at once; the text below
                // still updates to 0 in that same tick.
                if (seconds <= 0) {
                    retainCountdownDisposable?.dispose()
                    initData()
                }
                tvCountDown.text = CollectionUtils.formatCountdown(seconds / 1000)
            })
    }

    fun startFreeGiftCountdown(tvCountDown: TextView, countDownSeconds: Long) {
        // Same millisecond countdown as startRetainCountdown, but with its own disposable, so the
        // two timers run independently.
        var seconds = countDownSeconds
        freeGiftCountdownDisposable?.dispose()
        freeGiftCountdownDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> {
                seconds -= 1000
                // On expiry the flag blocks the limit-gift log, the countdown view is hidden, and
                // the reload waits 500 ms on the main handler.
                if (seconds <= 0) {
                    freeGiftCountdownDisposable?.dispose()
                    freeGiftExpired = true
                    findViewById<TextView>(R.id.tvFreeGiftCountdown).hideView()
                    MainHandler.handler.postDelayed({
                        initData()
                    }, 500)
                }
                // SpanUtils applies each setForegroundColor to the segment appended just before
                // it, so the time and the suffix get different colours; create() writes the result
                // into tvCountDown.
                SpanUtils.with(tvCountDown).also {
                    it.append(CollectionUtils.formatCountdown(seconds / 1000))
                    it.setForegroundColor(getColorRes(com.weldeto.haitangjiaoyou.R.color.color_EA513A))
                    it.append(" 后到期")
                    it.setForegroundColor(getColorRes(com.weldeto.haitangjiaoyou.R.color.color_A75E1A))
                }.create()
            })
    }

    val fromPage: String
        get() = from

    @JvmName("otherUidOf")
    fun getOtherUid(): String = otherUid

    fun playGiftAnimation(giftAnimKey: String) = startGiftAnima(giftAnimKey)

    /**
     * Static-style entry points that forward to the instance; readOtherUid returns the same value
     * as getOtherUid.
     */
    companion object {
        fun reloadData(activity: BDRPayActivity) = activity.initData()

        fun reportHeartText(activity: BDRPayActivity) = activity.reportHeartText()

        fun readOtherUid(activity: BDRPayActivity): String = activity.otherUid
    }
}
