/*
 * Drives a lottery screen tied to another user, with an SVGA box animation, a draw button, a
 * prize-pool dialog and a winning-record dialog. Creation always requests the draw notice. It
 * requests the draw index, and lets a tap send a draw, only when the "key_user_id" extra is
 * present, and it binds a HeartDrawEventHandler to the event bus. playAnimation loads an animation
 * by name, records it in currentAnimation and plays it with the requested loop count. When an
 * opening animation that was started with showLastFrame finishes, the callback switches back to
 * the looping closed box. The companion lets outside code start animations and reach the binding.
 */
package com.obvovik.lanling.feature.chat.activity

import android.os.Bundle
import android.view.View
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.chat.intimacy.LuckDrawEvent
import com.obvovik.lanling.event.chat.intimacy.LuckDrawIndexEvent
import com.obvovik.lanling.event.chat.intimacy.LuckDrawNoticeEvent
import com.obvovik.lanling.feature.chat.dialog.HeartPrizePoolDialog
import app.base.dialog.ToolbarActivity
import app.chat.dialog.WinningRecordDialog
import app.chat.event.HeartDrawEventHandler
import chat.messages.LuckDrawMarquee
import e.i0.app.config.ApiUrls
import app.client.biz.databinding.ActivityHeartDrawBinding
import e.i0.app.init.ActivityHolder
import app.init2.GiftAnimManager
import app.room.effect.createBundleWrapper
import app.room.effect.logBundleWrapper
import app.room.effect.putStringParam
import app.permission.PermissionUtils.NetworkChecker as Dialogs
import io.reactivex.disposables.Disposable
import app.util.CommonUtils.applySchedulers
import app.util.CommonUtils.onClick

class HeartDrawActivity : ToolbarActivity() {

    /**
     * Inflated on first access; setContentView is the first access in onCreate.
     */
    val viewBinding: ActivityHeartDrawBinding by lazy {
        ActivityHeartDrawBinding.inflate(layoutInflater)
    }

    /**
     * Reads the extra once; the result may be null, and null disables the draw and index requests.
     */
    val otherUidLazy = lazy<String?> {
        intent.getStringExtra("key_user_id")
    }
    private val otherUid: String? by otherUidLazy

    val requestTag = Any()

    /**
     * Accessing flipHelper in onDestroy creates the marquee if nothing used it earlier.
     */
    val flipHelperLazy = lazy {
        LuckDrawMarquee(viewBinding.tvTaskrecord)
    }
    private val flipHelper: LuckDrawMarquee by flipHelperLazy

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setTranslucent()
        setContentView(viewBinding.root)
        initToolbar(R.drawable.icon_toolbar_action_back_dark)
        // A count of 0 makes SVGAImageView loop without end, and false attaches no finish
        // callback.
        playAnimation("lotteryBoxClose.svga", 0, false)
        viewBinding.flIntimacyLottery.onClick(intervalMS = 1000L) {
            // Taps made without a user id send nothing.
            if (otherUid != null) {
                val requestEvent = JsonEventRequest(requestTag, LuckDrawEvent::class.java)
                val requestData = requestEvent.requestData
                requestData.setRequestUrl(ApiUrls.INTIMACY_LOTTERY)
                requestData.addQueryData("otherUid", otherUid)
                requestEvent.enqueue()
            }
        }

        viewBinding.imgSeePrizePool.onClick {
            val bundleWrapper = createBundleWrapper("chat_relation_convert")
            bundleWrapper.putStringParam("page", "lottery")
            logBundleWrapper(bundleWrapper)
            HeartPrizePoolDialog.show()
        }

        viewBinding.imgSeeWinRecord.onClick {
            if (Dialogs.checkNetwork()) {
                // The dialog is shown on whichever activity ActivityHolder reports, and only if
                // that activity is neither finishing nor destroyed.
                val activity = ActivityHolder.getInstance().activity
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    WinningRecordDialog().showDialog(activity.supportFragmentManager, WinningRecordDialog.Companion::class.java.simpleName)
                }
            }
        }

        AppEventBus.bindContainerAndHandler(this, HeartDrawEventHandler(this))
        val requestEvent = JsonEventRequest(requestTag, LuckDrawNoticeEvent::class.java)
        val requestData = requestEvent.requestData
        requestData.setRequestUrl(ApiUrls.LUCK_DRAW_NOTICE)
        requestEvent.enqueue()

        if (otherUid != null) {
            val requestEvent = JsonEventRequest(requestTag, LuckDrawIndexEvent::class.java)
            val requestData = requestEvent.requestData
            requestData.setRequestUrl(ApiUrls.LUCK_DRAW_INDEX)
            requestData.addQueryData("otherUid", otherUid)
            requestEvent.enqueue()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        flipHelper.release()
        // Disposes the animation load currently held in disposable.
        disposable?.dispose()
    }

    private var disposable: Disposable? = null

    private fun playAnimation(name: String, playCount: Int, showLastFrame: Boolean) {
        currentAnimation = name
        // Each call replaces disposable with the new load subscription. Load errors are only
        // printed, leaving the previous drawable on screen.
        disposable = GiftAnimManager.helper.load(name)
                .compose { upstream -> applySchedulers(upstream) }
                .subscribe(
                        { entity ->
                            onAnimationLoaded(playCount, showLastFrame, entity = entity)
                        },
                        { it.printStackTrace() }
                )
    }

    private fun onAnimationLoaded(playCount: Int, showLastFrame: Boolean, entity: SVGAVideoEntity) {
        val binding = viewBinding
        val drawable = SVGADrawable(entity)
        binding.svgaViewBox.visibility = View.VISIBLE
        binding.svgaViewBox.setImageDrawable(drawable)
        binding.svgaViewBox.loops = playCount
        binding.svgaViewBox.startAnimation()

        // Example: playing "lotteryBoxOpen.svga" with one loop and showLastFrame true attaches the
        // callback. When it ends, onFinished replays "lotteryBoxClose.svga" with 0 loops and no
        // callback.
        if (showLastFrame) {
            binding.svgaViewBox.callback = animationCallback
        } else {
            binding.svgaViewBox.callback = null
        }
    }

    /**
     * Matches the name first played in onCreate; playAnimation overwrites it before each load.
     */
    private var currentAnimation: String = "lotteryBoxClose.svga"

    private val animationCallback = object : SVGACallback {
        override fun onStep(frame: Int, percentage: Double) {

        }

        override fun onPause() {

        }

        override fun onFinished() {
            // The check uses the last requested name, so finishing any other animation leaves it
            // stopped.
            if (currentAnimation == "lotteryBoxOpen.svga") {
                playAnimation("lotteryBoxClose.svga", 0, false)
            }
        }

        override fun onRepeat() {

        }

    }

    /**
     * Gives code outside the class access to the private playAnimation and to the binding.
     */
    companion object {
        fun playAnimationOf(activity: HeartDrawActivity, name: String, playCount: Int, showLastFrame: Boolean) =
            activity.playAnimation(name, playCount, showLastFrame)

        fun bindingOf(activity: HeartDrawActivity): ActivityHeartDrawBinding = activity.viewBinding
    }
}
