/*
 * Plays a one-shot gift success animation in a full-screen, non-cancelable dialog, then offers
 * follow-up actions. When the view is ready, female sessions send a WeChat check request. The SVGA
 * and VAP players get callbacks bound to this fragment, and an event handler is registered on
 * AppEventBus for it. AnimationWrapper plays the gift on both views, and a failed play hides them.
 * The companion showResult later switches to either the WeChat tip dialog or the result layout
 * depending on resultMode, and the action button opens HeartDrawActivity for the other party.
 */
package com.obvovik.lanling.feature.chat.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.relationship.WechatCheckEvent
import com.obvovik.lanling.feature.chat.AnimationWrapper
import com.obvovik.lanling.feature.chat.activity.HeartDrawActivity
import com.obvovik.lanling.feature.gift.model.NormalGift
import app.permission.PermissionUtils.NetworkChecker
import e.i0.app.init.ActivityHolder
import app.user.UserSession
import app.chat.calldialog.DRSuccessAnimationEventHandler
import app.chat.calldialog.SuccessAnimationAdapter
import app.chat.calldialog.SuccessAnimationListener
import app.chat.dialog.FillWechatTipDialog
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import app.util.ext.createLazy

class DRSuccessAnimationDialogFragment : PriorityDialogFragment() {

    /**
     * Defaults to false; showResult reads it to choose between the WeChat tip dialog and the
     * result layout.
     */
    var resultMode: Boolean = false

    /**
     * A fresh object for each instance, passed as the tag of this fragment's check request.
     */
    private val requestTag: Any = Object()

    private val gift: NormalGift by createLazy {
        requireArguments().getSerializable("giftData") as NormalGift
    }

    companion object {
        /**
         * Returns silently when there is no network or no live, non-finishing activity; the gift
         * travels in the "giftData" argument.
         */
        fun show(normalGift: NormalGift) {
            if (!NetworkChecker.isAvailable()) {
                return
            }
            val act = ActivityHolder.getInstance().activity
            if (act != null && !act.isFinishing && !act.isDestroyed) {
                DRSuccessAnimationDialogFragment().also {
                    it.arguments = Bundle().also { bundle ->
                        bundle.putSerializable("giftData", normalGift)
                    }
                }.apply {
                    show(
                        act.supportFragmentManager,
                        DRSuccessAnimationDialogFragment::class.java.simpleName
                    )
                }
            }
        }

        // In result mode shows the wechat tip dialog, otherwise swaps the animation views for the result layout
        fun showResult(f: DRSuccessAnimationDialogFragment) {
            if (f.resultMode) {
                // Result mode needs network and a live activity, or nothing is shown.
                if (!NetworkChecker.isAvailable()) {
                    return
                }
                val act = ActivityHolder.getInstance().activity
                if (act != null && !act.isFinishing && !act.isDestroyed) {
                    FillWechatTipDialog().apply {
                        show(
                            act.supportFragmentManager,
                            FillWechatTipDialog.Companion::class.java.simpleName
                        )
                    }
                }
            } else {
                // Uses requireView, which throws when the view does not exist. Both players are
                // hidden through posted calls, and then the result layout is made visible.
                CommonUtils.postSetInvisible(f.requireView().findViewById<View>(R.id.vap_view))
                CommonUtils.postSetInvisible(f.requireView().findViewById<View>(R.id.svga_view))
                CommonUtils.showView(f.requireView().findViewById<View>(R.id.layout_result))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.fragment_dr_animation, container, false)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(STYLE_NO_TITLE, com.weldeto.haitangjiaoyou.R.style.DialogFullScreenDimStyle)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, bundle: Bundle?) {
        dialog?.setCancelable(false)

        // Only female sessions query the WeChat check endpoint, using their own uid; the response
        // type given is WechatCheckEvent.
        if (UserSession.getInstance().session.isFemale) {
            val userId = UserSession.getInstance().uid
            val request = JsonEventRequest(requestTag, WechatCheckEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.WECHAT_CHECK_URL)
            request.requestData.addQueryData("userId", userId)
            request.enqueue()
        }

        requireView().findViewById<SVGAImageView>(R.id.svga_view).setCallback(
            SuccessAnimationAdapter(
                this
            )
        )
        requireView().findViewById<AnimView>(R.id.vap_view).setAnimListener(
            SuccessAnimationListener(
                this
            )
        )

        AppEventBus.bindContainerAndHandler(this, DRSuccessAnimationEventHandler(this))

        // Both players are limited to a single loop before playback starts, so the animation plays
        // once.
        requireView().findViewById<AnimView>(R.id.vap_view).setLoop(1)
        requireView().findViewById<SVGAImageView>(R.id.svga_view).loops = 1
        // Playback is tied to this fragment's lifecycle. When the callback reports isOK as false,
        // both views are hidden.
        AnimationWrapper.play(
            requireView().findViewById<AnimView>(R.id.vap_view),
            requireView().findViewById<SVGAImageView>(R.id.svga_view),
            gift,
            lifecycle
        ) { isOK ->
            if (!isOK) {
                CommonUtils.postSetInvisible(requireView().findViewById<View>(R.id.vap_view))
                CommonUtils.postSetInvisible(requireView().findViewById<View>(R.id.svga_view))
            }
        }

        CommonUtils.setOnClickListener(requireView().findViewById<View>(R.id.tv_action)) {
            // Runs only while the fragment is attached to an activity. The other party is chosen
            // as in the gift dialog (uid 10 with fromUid 10 and toUid 20 gives 20) and passed as
            // "key_user_id". This dialog is dismissed after the activity starts.
            activity?.run {
                val dialogFragment = this@DRSuccessAnimationDialogFragment
                val userId =
                    if (UserSession.getInstance().uid == dialogFragment.gift.fromUid) {
                        dialogFragment.gift.toUid
                    } else {
                        dialogFragment.gift.fromUid
                    }

                val intent = Intent(this, HeartDrawActivity::class.java)
                intent.putExtra("key_user_id", userId)
                startActivity(intent)
                dismissSafely()
            }
        }

        CommonUtils.setOnClickListener(requireView().findViewById<View>(R.id.iv_close)) {
            dismissSafely()
        }
    }
}
