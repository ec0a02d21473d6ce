/*
 * Shows the non-cancelable avatar dialog with an added gift button. Outside an experiment's
 * control group, it also shows a countdown of the free-gift period ending at
 * relationOptimize.endTime. With time left, the countdown group replaces the upgrade button and a
 * one-second ticker redraws the text; otherwise the upgrade button shows. The gift button reads
 * that group's visibility to choose between sending a heart gift and opening the limited payment
 * route. Dismissal stops the ticker and clears the shared isShowing flag.
 */
package com.obvovik.lanling.feature.chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.content.DialogInterface
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SpanUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.relationship.PrivilegeBean
import com.obvovik.lanling.feature.chat.model.intimacy.RelationOptimize
import com.obvovik.lanling.router.Router
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.user.experiment.UserExperiments
import chat.relationship.GiftSender
import app.moment.photo.CollectionUtils
import app.request.EventRequestFactory
import app.util.CommonUtils
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import app.util.ext.createLazy

class WomanMaskCDialog : PriorityDialogFragment() {

    private val privilegeList: List<PrivilegeBean>? by createLazy {
        arguments?.getSerializable("key_payload") as? MutableList<PrivilegeBean>
    }

    /**
     * This argument is required because it drives both type and the countdown. If it is missing,
     * the non-null cast throws the first time either of them is read.
     */
    private val relationOptimize: RelationOptimize by createLazy {
        arguments?.getSerializable("relationOptimize") as RelationOptimize
    }

    private val otherUid: String? by createLazy {
        arguments?.getString("otherUid")
    }

    private val from: String? by createLazy {
        arguments?.getString("from")
    }

    private val limitFreeCount: Int? by createLazy {
        arguments?.getInt("limitedTimeGiftCount", 0)
    }

    /**
     * Picks the logging tag: a limitedTimeGiftCount of 2 gives limit01, and any other count, such
     * as 1 or 3, gives limit02.
     */
    private val type: String by createLazy {
        if (relationOptimize.limitedTimeGiftCount == 2) "limit01" else "limit02"
    }


    /**
     * A per-dialog object passed to GiftSender.sendHeartGift on each gift tap.
     */
    private val lock = Object()

    private var countdownDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(AppR.layout.dialog_woman_mask_c, container, false)


    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        isCancelable = false
        arguments?.apply {
            val leftAvatar = getString("leftAvatar")
            val rightAvatar = getString("rightAvatar")
            AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(R.id.avatarLeft), ImageRequestConfig.Builder().apply {
                setUrl(leftAvatar)
                progressiveRendering = true
                borderWidth = CommonUtils.dpToPx(1).toInt()
                borderColor = CommonUtils.getColorRes(AppR.color.colorWhiteNinetyOpacity)
                setWidth(56)
                setHeight(56)
            }.build())

            AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(R.id.avatarRight), ImageRequestConfig.Builder().apply {
                setUrl(rightAvatar)
                progressiveRendering = true
                borderWidth = CommonUtils.dpToPx(1).toInt()
                borderColor = CommonUtils.getColorRes(AppR.color.colorWhiteNinetyOpacity)
                setWidth(56)
                setHeight(56)
            }.build())
        }

        CommonUtils.setOnClickListener(requireView().findViewById(R.id.imgClose)) {
            dismiss()
        }

        CommonUtils.setOnClickListener(requireView().findViewById(R.id.tvUpdate)) {
            context?.let { ctx ->
                otherUid?.let { uid ->
                    dismiss()
                    Router.getInstance().openBdrPay(ctx, uid, privilegeList)
                }
            }
        }

        CommonUtils.setOnClickListener(requireView().findViewById(R.id.imgSendGift)) {
            // The count group is made visible only when the countdown setup below finds time left;
            // in the control group it keeps whatever visibility the layout gives it.
            if (requireView().findViewById<Group>(R.id.groupCountSendGift).visibility == View.VISIBLE) {
                otherUid?.let { uid ->
                    GiftSender.sendHeartGift(lock, uid, "", false, "available_modal")
                }
            } else {
                // Once the free time is gone, the gift tap routes to payment with the limit source
                // instead of sending a gift.
                otherUid?.let { uid ->
                    context?.let { ctx ->
                        Router.getInstance().openBdrPay(ctx, uid, privilegeList, "limit")
                    }
                }
            }
            // This runs after both branches, so any gift tap closes the dialog, even when no
            // otherUid or context was available.
            dismiss()
        }

        // In the control group neither branch runs, so the countdown group and tvUpdate keep the
        // layout's initial visibility.
        if (UserExperiments.womanCardiacGiftFreeSecondVersion != "control_group") {
            val end = relationOptimize.endTime
            val remainingTime = EventRequestFactory.computeRemainingTime(
                "getInstance().serverCurrentTime",
                end
            )
            if (remainingTime > 0) {
                CommonUtils.showView(requireView().findViewById(R.id.groupCountSendGift))
                CommonUtils.hideView(requireView().findViewById(R.id.tvUpdate))
                val tvCountDown = requireView().findViewById<TextView>(R.id.tvLimitFreeCountdown)
                var currentTime = remainingTime
                // Drops any earlier ticker first, so a second setup does not leave two
                // subscriptions updating the same text.
                countdownDisposable?.dispose()
                // Ticks once per second until the free period runs out.
                countdownDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // The first tick fires at once and already subtracts a second. With 3000
                        // remaining, the ticks leave 2000, 1000 and 0, showing 2 and 1 seconds
                        // before the third tick hides the text.
                        currentTime -= 1000
                        if (currentTime <= 0) {
                            CommonUtils.hideView(requireView().findViewById(R.id.tvLimitFreeCountdown))
                            // Disposing stops further ticks, but the span below still writes this
                            // last value into the now hidden view.
                            countdownDisposable?.dispose()
                        }
                        // Each tick rebuilds the whole text: the formatted seconds in the
                        // highlight color, followed by a fixed Chinese suffix saying that free
                        // eligibility then expires.
                        SpanUtils.with(tvCountDown).apply {
                            append(CollectionUtils.formatCountdown(currentTime / 1000))
                            setForegroundColor(CommonUtils.getColorRes(AppR.color.color_FF6C6C))
                            append(" 后免费资格到期")

                        }.create()
                    })
                // Logged once per setup, and only when the countdown is shown, tagged with the
                // limit01 or limit02 type.
                EventRequestFactory.logEventWithParams(
                    type,
                    "type",
                    "chat_relation_limit_available_modal_view",
                    "type",
                    type
                )
            } else {
                CommonUtils.hideView(requireView().findViewById(R.id.groupCountSendGift))
                CommonUtils.showView(requireView().findViewById(R.id.tvUpdate))
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
        // Without this, the interval would keep ticking after the dialog is gone, and its
        // requireView calls would throw once the view is destroyed.
        countdownDisposable?.dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, AppR.style.DialogFullScreenDimStyle)
    }

    companion object {
        var isShowing = false
    }
}
