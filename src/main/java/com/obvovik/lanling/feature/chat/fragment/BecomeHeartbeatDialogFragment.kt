/*
 * Shows a full-screen, non-cancelable dialog about upgrading the chat relationship between two
 * users, configured entirely from fragment arguments. onViewCreatedSafelyAfterAppFinishInit binds
 * both avatars and picks a layout variant by the current user's gender. It may also start a
 * one-second countdown for a limited free upgrade, logs analytics events and plays an entry
 * animation. The countdown subscription lives in heartbeatDisposable; it is replaced on each setup
 * and disposed when updateCountdown sees the time run out or when the dialog is dismissed. Taps on
 * imgSee or tvUpdate go through onContinueClick, which logs, then opens a relationship or pay page
 * or sends a heart gift, and finally dismisses.
 */
package com.obvovik.lanling.feature.chat.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.relationship.PrivilegeBean
import com.obvovik.lanling.feature.chat.controller.ChatViewController
import com.obvovik.lanling.feature.chat.model.intimacy.RelationOptimize
import com.obvovik.lanling.router.Router

import app.util.CommonUtils
import app.user.UserSession
import app.base.dialog.PriorityDialogFragment
import chat.relationship.GiftSender
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import com.obvovik.base.utils.time.ServerTime
import app.moment.photo.CollectionUtils
import app.util.ext.createLazy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlin.jvm.internal.Ref

import java.util.concurrent.TimeUnit
import com.obvovik.lanling.util.extension.screenWidth

class BecomeHeartbeatDialogFragment : PriorityDialogFragment() {
    @Override override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false, because the dialog attaches the returned view itself.
        val rootView = inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.fragment_become_heartbeat, container, false)
        return rootView
    }

    @Override
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside touches no longer close the dialog, so the dismiss() calls in
        // the close and continue handlers are the way out.
        isCancelable = false
        // Without arguments no avatars, texts or continue listeners are set up; the close listener
        // and the entry animations below still run.
        if (arguments != null) {
            val leftAvatarUrl: String? = arguments!!.getString("leftAvatar")
            val rightAvatarUrl: String? = arguments!!.getString("rightAvatar")
            // Both avatars use the same 108x108 request size and a 1 dp white border, and differ
            // only in URL and target view.
            AvatarBinder.bindImage(
                ImageRequestConfig.Builder().apply {
                    setUrl(leftAvatarUrl)
                    progressiveRendering = true
                    borderWidth = CommonUtils.dpToPx(1).toInt()
                    borderColor = CommonUtils.getColorRes(com.weldeto.haitangjiaoyou.R.color.colorWhiteNinetyOpacity)
                }.build(), 108, 108,
                requireView().findViewById<SimpleDraweeView>(R.id.avatarLeft)
            )
            AvatarBinder.bindImage(
                ImageRequestConfig.Builder().apply {
                    setUrl(rightAvatarUrl)
                    progressiveRendering = true
                    borderWidth = CommonUtils.dpToPx(1).toInt()
                    borderColor = CommonUtils.getColorRes(com.weldeto.haitangjiaoyou.R.color.colorWhiteNinetyOpacity)
                }.build(), 108, 108,
                requireView().findViewById<SimpleDraweeView>(R.id.avatarRight)
            )
            val optimize: RelationOptimize = relationOptimize

            // Female users get the upgrade text and gift tip, with no close icon; imgSee is
            // INVISIBLE, which keeps its layout space. The upgrade label wording depends on
            // hasFreeTime. Male users get the see button and close icon and no upgrade text.
            if (UserSession.instance.user.isFemale) {
                requireView().findViewById<ImageView>(R.id.imgBecomeHeartFriendTitle).setImageResource(com.weldeto.haitangjiaoyou.R.drawable.group_b_heartbeat_friend_text)
                CommonUtils.hideView(requireView().findViewById(R.id.imgClose))
                requireView().findViewById<View>(R.id.imgSee).visibility = View.INVISIBLE
                CommonUtils.showView(requireView().findViewById(R.id.tvUpdate))
                CommonUtils.showView(requireView().findViewById(R.id.imgHeartGiftTip))
                if (optimize.hasFreeTime) {
                    requireView().findViewById<TextView>(R.id.tvUpdate).setText("免费升级关系 赚收益")
                } else {
                    requireView().findViewById<TextView>(R.id.tvUpdate).setText("升级关系 赚收益")
                }
            } else {
                requireView().findViewById<ImageView>(R.id.imgBecomeHeartFriendTitle).setImageResource(com.weldeto.haitangjiaoyou.R.drawable.heartbeat_friend_text)
                requireView().findViewById<ImageView>(R.id.imgSee).setImageResource(com.weldeto.haitangjiaoyou.R.drawable.heartbeat_see_bt)
                CommonUtils.hideView(requireView().findViewById(R.id.imgHeartGiftTip))
                CommonUtils.showView(requireView().findViewById(R.id.imgClose))
                CommonUtils.showView(requireView().findViewById(R.id.imgSee))
                CommonUtils.hideView(requireView().findViewById(R.id.tvUpdate))
            }

            // This second female block runs after the first one, so while the free window is open
            // it overrides it: imgSee becomes the send-gift button and the countdown replaces
            // tvUpdate and the gift tip.
            if (UserSession.instance.user.isFemale) {
                CommonUtils.showView(requireView().findViewById(R.id.imgHeartGiftTip))
                // remaining time of the free upgrade, in milliseconds
                val leftTime: Long = relationOptimize.endTime - ServerTime.getInstance().serverCurrentTime
                // For example, an endTime 5000 ms after the current server time gives leftTime
                // 5000 and starts the countdown; zero or a negative value leaves the first block's
                // layout in place.
                if (leftTime > 0) {
                    requireView().findViewById<ImageView>(R.id.imgSee).setImageResource(com.weldeto.haitangjiaoyou.R.drawable.send_heart_gift_bt)
                    CommonUtils.showView(requireView().findViewById(R.id.imgSee))
                    CommonUtils.hideView(requireView().findViewById(R.id.tvUpdate))
                    CommonUtils.showView(requireView().findViewById(R.id.tvLimitFreeCountdown))
                    CommonUtils.hideView(requireView().findViewById(R.id.imgHeartGiftTip))
                    val tvCountDown = requireView().findViewById<TextView>(R.id.tvLimitFreeCountdown)
                    // The LongRef gives the lambda a mutable counter that persists across ticks;
                    // updateCountdown subtracts 1000 from it on every tick.
                    val time = Ref.LongRef()
                    time.element = leftTime
                    // Disposing any earlier subscription first means at most one timer writes to
                    // tvCountDown.
                    if (heartbeatDisposable != null) {
                        heartbeatDisposable!!.dispose()
                    }
                    // interval(0, 1000) emits at once and then every second on a background
                    // scheduler; observeOn moves each tick to the main thread, where views may be
                    // changed.
                    heartbeatDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { aLong -> updateCountdown(time, this, tvCountDown, aLong) })
                    // The event's "type" comes from the lazy type property, which is derived from
                    // limitedTimeGiftCount.
                    val typeParams = CommonUtils.createBundleWrapper("chat_relation_limit_available_modal_view")
                    CommonUtils.putStringParam(typeParams, "type", type)
                    CommonUtils.logBundleWrapper(typeParams)
                }
            }

            val from: String? = this.from
            // The availability view event is logged only when a "from" argument was supplied.
            if (from != null) {
                val params = CommonUtils.createBundleWrapper("chat_relation_available_modal_view")
                CommonUtils.putBooleanParam(params, "first_gift_available", optimize.hasFreeTime)
                CommonUtils.putStringParam(params, "from", from)
                CommonUtils.logBundleWrapper(params)
            }

            // Two values are highlighted in the description: msgCount, and attention with a
            // percent sign appended, so an attention of 80 renders as "80%".
            val tvDesc = requireView().findViewById<TextView>(R.id.tvDesc)
            val spanUtils = SpanUtils.with(tvDesc)
            spanUtils
                .append("TA 最近查看了")
                .append(optimize.msgCount.toString())
                .setForegroundColor(CommonUtils.getColorRes(com.weldeto.haitangjiaoyou.R.color.color_FF6C6C))
                .append("次你发的消息，对你的关注超过")
                .append(optimize.attention.toString() + "%")
                .setForegroundColor(CommonUtils.getColorRes(com.weldeto.haitangjiaoyou.R.color.color_FF6C6C))
                .append("的海棠交友用户")
                .create()

            // Both buttons share onContinueClick, so the outcome depends on gender and
            // relationOptimize state, not on which view was tapped.
            CommonUtils.setOnClickListener(
                requireView().findViewById(R.id.imgSee)
            ) {
                onContinueClick(this)
            }

            CommonUtils.setOnClickListener(
                requireView().findViewById(R.id.tvUpdate)
            ) {
                onContinueClick(this)
            }
        }

        // Set regardless of arguments. The cross-click event is logged after dismiss() and reports
        // hasFreeTime.
        CommonUtils.setOnClickListener(
            requireView().findViewById(R.id.imgClose)
        ) {
            dismiss()
            val params = CommonUtils.createBundleWrapper("chat_relation_available_modal_cross_click")
            CommonUtils.putBooleanParam(params, "first_gift_available", relationOptimize.hasFreeTime)
            CommonUtils.logBundleWrapper(params)
        }

        // The left avatar starts off to the left by half the screen width plus 108 dp; at density
        // 3 on a 1080 px screen that is -324 - 540 = -864 px, and it slides to its layout
        // position.
        val moveLeftIn : ObjectAnimator = ObjectAnimator
            .ofFloat(
                requireView().findViewById(R.id.avatarLeft),
                "translationX",
                (CommonUtils.dpToPx(-108) - screenWidth / 2).toFloat(), 0f
            )

        // Mirror of the left avatar: it starts the same distance off to the right.
        val moveRightIn : ObjectAnimator = ObjectAnimator
            .ofFloat(
                requireView()!!.findViewById(R.id.avatarRight),
                "translationX",
                (CommonUtils.dpToPx(108) + screenWidth / 2).toFloat(), 0f
            )

        // The heart image fades from fully transparent to opaque.
        val loveIn : ObjectAnimator = ObjectAnimator
            .ofFloat(requireView()!!.findViewById(R.id.imgLove), "alpha", 0f, 1f)

        // The interpolator, start delay and duration set on the set apply to both avatar
        // animators, and separate play() calls with no ordering make them run together. An
        // overshoot tension of 1 makes the avatars pass their target slightly and settle back.
        val animatorSet = AnimatorSet()
        animatorSet.interpolator = OvershootInterpolator(1f)
        animatorSet.startDelay = 100
        animatorSet.duration = 600
        animatorSet.play(moveLeftIn)
        animatorSet.play(moveRightIn)
        animatorSet.start()

        // love
        loveIn.startDelay = 500
        loveIn.start()
    }

    @Override override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied in onCreate, before the dialog is built, so the no-title
        // full-screen dim style takes effect.
        setStyle(STYLE_NO_TITLE, com.weldeto.haitangjiaoyou.R.style.DialogFullScreenDimStyle)
    }

    @Override override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stopping the countdown here keeps ticks from updating views after the dialog closes.
        heartbeatDisposable?.dispose()
    }


    /**
     * Passed as the first argument to every GiftSender.sendHeartGift call from this dialog.
     */
    private val lock = Any()

    /**
     * The safe cast yields null when the argument is missing or of another type, and a null list
     * makes onContinueClick skip its pay branches.
     */
    private val privilegeList by createLazy {
        arguments?.getSerializable("key_payload") as? MutableList<PrivilegeBean>?
    }

    /**
     * This argument is required: a missing value fails the non-null cast on first read.
     */
    private val relationOptimize by createLazy {
        arguments?.getSerializable("relationOptimize") as RelationOptimize
    }

    private val otherUid by createLazy {
        arguments?.getString("otherUid")
    }

    private val from by createLazy {
        arguments?.getString("from")
    }

    /**
     * Defaults to 0 when the key is absent, and is null only when there are no arguments.
     */
    private val limitFreeCount by createLazy {
        arguments?.getInt("limitedTimeGiftCount", 0)
    }

    private val type by createLazy {
        // "limit01" only when limitedTimeGiftCount is exactly 2; any other value, including 0,
        // gives "limit02".
        if (relationOptimize.limitedTimeGiftCount == 2) {
            "limit01"
        } else {
            "limit02"
        }
    }

    /**
     * Holds the running countdown subscription, or null before one is started.
     */
    private var heartbeatDisposable: Disposable? = null

    /**
     * Logs the continue click, then branches. Male users open the depth-relationship page. Female
     * users with free time and a positive gift count send a heart gift. Otherwise, given
     * privileges and a context, the user reaches either the pay page or a gift send. The dialog is
     * dismissed in every branch, even when a null otherUid means nothing was launched.
     */
    private fun onContinueClick(fragment: BecomeHeartbeatDialogFragment) {
        fragment.apply {
            val params = CommonUtils.createBundleWrapper("chat_relation_available_modal_continue_click")
            CommonUtils.putBooleanParam(params, "first_gift_available", relationOptimize.hasFreeTime)
            CommonUtils.logBundleWrapper(params)
            if (UserSession.instance.user.isMale) {
                context?.let { context ->
                    otherUid?.let {
                        Router.getInstance().openBecomeDepthRelationship(context, it, "available_modal")
                    }
                }
            } else {
                // Both conditions are needed: free time with a gift count of 0 falls through to
                // the pay path.
                if (relationOptimize.hasFreeTime && relationOptimize.limitedTimeGiftCount > 0) {
                    ChatViewController.isSendLoveZhongXin = true
                    otherUid?.let {
                        GiftSender.sendHeartGift(
                            lock,
                            it,
                            "",
                            false,
                            "available_modal"
                        )
                    }
                } else {
                    // When privilegeList or context is null nothing is launched, and the dialog is
                    // still dismissed below.
                    privilegeList?.let { privileges ->
                        context?.let { context ->
                            if (limitFreeCount == null || limitFreeCount != 0) {
                                if (UserSession.instance.user.isFemale) {
                                    // A visible countdown means the free window was still open
                                    // when the timer last ticked, so a gift is sent; otherwise the
                                    // pay page opens with source "limit".
                                    if (requireView().findViewById<TextView>(R.id.tvLimitFreeCountdown).visibility == View.VISIBLE) {
                                        otherUid?.let {
                                            GiftSender.sendHeartGift(
                                                lock,
                                                it,
                                                "",
                                                false,
                                                "available_modal"
                                            )
                                        }
                                    } else {
                                        otherUid?.let {
                                            Router.getInstance().openBdrPay(context, it, privileges, "limit")
                                        }
                                    }
                                } else {
                                    otherUid?.let {
                                        Router.getInstance().openBdrPay(context, it, privileges, "available_modal")
                                    }
                                }
                            } else {
                                otherUid?.let {
                                    Router.getInstance().openBdrPay(context, it, privileges, "available_modal")
                                }
                            }
                        }
                    }
                }
            }
            dismiss()
        }
    }

    /**
     * Subtracts one second before rendering, so even the immediate first tick shows one second
     * less. With leftTime 2500, the ticks leave 1500 (shows 1 s), 500 (shows 0 s) and -500. At
     * that point the countdown view is hidden and the timer disposed, and the text is still
     * rendered once with -500 / 1000 = 0.
     */
    private fun updateCountdown(
        time: Ref.LongRef,
        fragment: BecomeHeartbeatDialogFragment,
        tvCountDown: TextView,
        aLong: Long
    ) {
        time.element = time.element - 1000
        if (time.element <= 0) {
            CommonUtils.hideView(fragment.requireView().findViewById(R.id.tvLimitFreeCountdown))
            if (fragment.heartbeatDisposable != null) {
                fragment.heartbeatDisposable!!.dispose()
            }
        }
        // create() writes the built span back into tvCountDown, replacing the previous tick's
        // text.
        val updateSpanUtils = SpanUtils.with(tvCountDown)
        updateSpanUtils
            .append(CollectionUtils.formatCountdown(time.element / 1000))
            .setForegroundColor(CommonUtils.getColorRes(com.weldeto.haitangjiaoyou.R.color.color_FF6C6C))
            .append(" 后免费资格到期")
            .create()
    }

}
