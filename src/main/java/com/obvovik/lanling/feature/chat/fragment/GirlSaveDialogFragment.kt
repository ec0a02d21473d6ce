/*
 * Shows a dialog that plays a gift animation and then offers either to send a heart gift or to
 * open a payment screen. Tapping tvIKnow picks an animation key from an experiment value and
 * RelationOptimize, then starts playback. When the video completes, the result group is revealed
 * and a gift-time request is sent. The companion's updateCountDown lowers a shared millisecond
 * counter, and once it reaches zero it sets isExpired, which the send button checks. The isShowing
 * flag is shared by all instances and is cleared on dismiss.
 */
package com.obvovik.lanling.feature.chat.fragment

import app.room.effect.putString
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import e.i0.app.init.ToastHelper
import app.init2.GiftAnimManager
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.chat.calldialog.GirlLimitGiftHandler
import chat.relationship.GiftSender
import app.user.experiment.UserExperiments
import app.moment.photo.CollectionUtils
import app.util.CommonUtils
import com.blankj.utilcode.util.SpanUtils
import com.weldeto.haitangjiaoyou.R
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.chat.intimacy.GirlLimitGiftTimeEvent
import com.obvovik.lanling.event.chat.relationship.PrivilegeBean
import com.obvovik.lanling.event.chat.relationship.RefreshBDPayEvent
import com.obvovik.lanling.feature.chat.model.intimacy.RelationOptimize
import com.obvovik.lanling.router.Router
import kotlin.jvm.internal.Ref.LongRef
import io.reactivex.disposables.Disposable
import executor.AsyncTaskRunner

class GirlSaveDialogFragment : PriorityDialogFragment() {
    class EmptyHolder

    companion object {
        /**
         * Shared by every instance; onDismiss resets it to false.
         */
        var isShowing = false

        // Counts one second down and marks the gift expired once the time is used up.
        @JvmStatic
        fun updateCountDown(
            currentTime: LongRef,
            fragment: GirlSaveDialogFragment,
            tvCountDown: TextView,
            time: Long?
        ) {
            // Each call removes one second; for example, 61000 becomes 60000, which is shown as
            // formatCountdown(60).
            currentTime.element = currentTime.element - 1000
            // At zero or below, the subscription is disposed so ticking stops, and isExpired makes
            // the send button show a toast instead of sending.
            if (currentTime.element <= 0) {
                fragment.countDownDisposable?.dispose()
                fragment.isExpired = true
            }
            // Integer division means a counter that drops from 500 to -500 still displays
            // formatCountdown(0).
            SpanUtils.with(tvCountDown)
                .append(CollectionUtils.formatCountdown(currentTime.element / 1000))
                .setForegroundColor(CommonUtils.getColorRes(R.color.color_FFEAAB))
                .append(" 后体验资格到期")
                .create()
        }
    }

    private val otherUid: String? by lazy { arguments?.getString("otherUid") }
    /**
     * Gives null unless the payload is a MutableList; the element type is not checked, so
     * PrivilegeBean is assumed.
     */
    private val privilegeList: MutableList<PrivilegeBean>? by lazy {
        val value = arguments?.getSerializable("key_payload")
        if (value is MutableList<*>) {
            value as MutableList<PrivilegeBean>
        } else {
            null
        }
    }
    /**
     * Lazy and non-null: it throws on first use if the argument is missing, which happens only
     * when tvIKnow is tapped.
     */
    private val relationOptimize: RelationOptimize by lazy {
        arguments?.getSerializable("relationOptimize") as RelationOptimize

    }
    /**
     * Public and mutable; it is sent as "type" on the tvIKnow click event and as "gift_price" on
     * the sent event.
     */
    var giftType = "limit0"
    /**
     * One identity object tags both the gift-time request and the heart-gift send.
     */
    private val requestTag = Any()
    var isExpired = false
    /**
     * Disposed by updateCountDown once the counter runs out.
     */
    var countDownDisposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_girl_save, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Binds this fragment to a GirlLimitGiftHandler on the app event bus.
        AppEventBus.bindContainerAndHandler(this, GirlLimitGiftHandler(this))
        // Set here, after app initialisation, rather than in onCreate.
        isCancelable = false
        val vapAnimationView = view.findViewById<AnimView>(R.id.vapAnimationView)
        vapAnimationView.setAnimListener(object : IAnimListener {
            override fun onVideoComplete() {
                // Work that touches views is moved onto the UI thread before the animation view is
                // cleared and groupAnima is shown.
                AsyncTaskRunner.runOnUiThread {
                    vapAnimationView.clearAnimation()
                    val groupAnima = view.findViewById<View>(R.id.groupAnima)
                    CommonUtils.showView(groupAnima)
                    // The response is typed as GirlLimitGiftTimeEvent and tagged with requestTag.
                    val request = JsonEventRequest(requestTag, GirlLimitGiftTimeEvent::class.java)
                    request.requestData.setRequestUrl(ApiUrls.GIRL_LIMIT_GIFT_TIME)
                    request.enqueue()
                }
            }

            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {}

            override fun onFailed(errorType: Int, errorMsg: String?) {}

            override fun onVideoStart() {
            }

            override fun onVideoDestroy() {
            }

        })
        val tvIKnow = view.findViewById<View>(R.id.tvIKnow)
        CommonUtils.setOnClickListener(tvIKnow) {
            val clickEvent = CommonUtils.createBundleWrapper("chat_relation_woman_limit_right_click")
            clickEvent.putString("type", giftType)
            CommonUtils.logBundleWrapper(clickEvent)
            CommonUtils.showView(vapAnimationView)
            // Sets the default last frame first; the price branches below overwrite it for "1",
            // "5" and "9".
            view.findViewById<ImageView>(R.id.imgLastFrame)
                .setImageResource(R.drawable.gift_draw_anima_last_fram_ic)
            // The control group or a limitedTimeGiftCount of 1 always uses the base key. Otherwise
            // newPrice picks the key; for example, "5" gives GIRL_CAROUSEL_DRAW_3 with the _ic_3
            // frame, and any unlisted price falls back to the base key.
            val giftPrice: String = if (
                UserExperiments.womanCardiacGiftFreeSecondVersion == "control_group" ||
                relationOptimize.limitedTimeGiftCount == 1
            ) {
                "GIRL_CAROUSEL_DRAW"
            } else {
                when (relationOptimize.newPrice) {
                    "1" -> {
                        view.findViewById<ImageView>(R.id.imgLastFrame)
                            .setImageResource(R.drawable.gift_draw_anima_last_fram_ic_1)
                        "GIRL_CAROUSEL_DRAW_1"
                    }

                    "5" -> {
                        view.findViewById<ImageView>(R.id.imgLastFrame)
                            .setImageResource(R.drawable.gift_draw_anima_last_fram_ic_3)
                        "GIRL_CAROUSEL_DRAW_3"
                    }

                    "9" -> {
                        view.findViewById<ImageView>(R.id.imgLastFrame)
                            .setImageResource(R.drawable.gift_draw_anima_last_fram_ic_5)
                        "GIRL_CAROUSEL_DRAW_5"
                    }

                    else -> {
                        "GIRL_CAROUSEL_DRAW"
                    }
                }
            }
            val file = GiftAnimManager.helper.getFileForKey(
                giftPrice,
                null,
                vapAnimationView
            )
            // With no file for the key, nothing plays and onVideoComplete does not fire from this
            // tap.
            file?.let {
                vapAnimationView.startPlay(file)
            }
            CommonUtils.logBundleWrapper(
                CommonUtils.createBundleWrapper(
                    "chat_relation_limit_animation_start"
                )
            )
            val groupSave = view.findViewById<View>(R.id.groupSave)
            // groupSave is hidden while the animation runs.
            CommonUtils.postSetInvisible(
                groupSave
            )
        }

        val tvSend = view.findViewById<View>(R.id.tvSend)
        CommonUtils.setOnClickListener(tvSend) {
            CommonUtils.logBundleWrapper(
                CommonUtils.createBundleWrapper(
                    "chat_relation_limit_animation_send"
                )
            )
            // An expired gift only shows a toast; the dialog is dismissed in both cases.
            if (isExpired) {
                ToastHelper.getInstance().showToast("礼物已过期", true)
            } else {
                val sentEvent = CommonUtils.createBundleWrapper("chat_relation_limit_gift_sent")
                sentEvent.putString("gift_price", giftType)
                CommonUtils.logBundleWrapper(sentEvent)
                // Sending is skipped when otherUid is null.
                otherUid?.let { uid ->
                    GiftSender.sendHeartGift(
                        requestTag,
                        uid,
                        "",
                        false,
                        from = "limit"
                    )
                }
            }
            dismiss()
        }

        val tvAcceptGifts = view.findViewById<View>(R.id.tvAcceptGifts)
        CommonUtils.setOnClickListener(tvAcceptGifts) {

            CommonUtils.logBundleWrapper(
                CommonUtils.createBundleWrapper(
                    "chat_relation_limit_animation_receive"
                )
            )
            // Routing and the refresh event both need an attached activity and a non-null
            // otherUid; the dialog is dismissed either way.
            activity?.let {
                otherUid?.let { uid ->
                    Router.getInstance().openBdrPay(
                        it,
                        uid,
                        privilegeList,
                        from = "limit"
                    )
                    RefreshBDPayEvent().post()
                }
            }
            dismiss()
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the flag here covers every dismiss path, because cancelling is disabled.
        isShowing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike isCancelable, the style is applied here in onCreate, before the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

}
