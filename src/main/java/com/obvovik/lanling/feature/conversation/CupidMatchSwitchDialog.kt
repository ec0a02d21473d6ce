/*
 * Shows a full-screen dialog that plays a Lottie animation and tells the user they are being
 * recommended to the opposite sex. The lazily inflated binding is returned from onCreateView and
 * then filled in by onViewReady, which wires two click targets. One target just dismisses. The
 * other opens a nested LanLingNormalDialog, whose secondary click enqueues a request that turns
 * the cupid switch off and then dismisses.
 */
package com.obvovik.lanling.feature.conversation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.conversation.cupid.CupidSwitchHandler
import app.databinding.FrameLottieBinding
import app.user.UserSession
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.conversation.CupidSwitchEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.airbnb.lottie.LottieAnimationView
import app.util.ext.createLazy

class CupidMatchSwitchDialog : PriorityDialogFragment() {

    companion object

    /**
     * Holds the word for the current user's opposite sex, chosen from isMale on first use and kept
     * for the dialog's lifetime; a male user gets the female word.
     */
    private val sexLazy= createLazy {
        if (UserSession.currentUserHolder.userSession.isMale) "女生" else "男生"
    }

    fun getViewBinding() = viewBindingLazy.value
    /**
     * Runs once, on the first getViewBinding call, which onCreateView makes; onViewReady reuses
     * the same views.
     */
    private val viewBindingLazy = createLazy {
        val view = layoutInflater.inflate(R.layout.dialog_cupid_match_switch,null,false)

        // Required views are looked up in layout order; the first missing one aborts the binding
        val animaView = view.findViewById<LottieAnimationView>(R.id.animaView)
            ?: throw NullPointerException("Missing required view with ID: animaView")
        val imgClose = view.findViewById<ImageView>(R.id.imgClose)
            ?: throw NullPointerException("Missing required view with ID: imgClose")
        val imgDes = view.findViewById<ImageView>(R.id.imgDes)
            ?: throw NullPointerException("Missing required view with ID: imgDes")
        val imgSwitch = view.findViewById<ImageView>(R.id.imgSwitch)
            ?: throw NullPointerException("Missing required view with ID: imgSwitch")
        val tvMatchTitle = view.findViewById<TextView>(R.id.tvMatchTitle)
            ?: throw NullPointerException("Missing required view with ID: tvMatchTitle")
        val tvTip = view.findViewById<TextView>(R.id.tvTip)
            ?: throw NullPointerException("Missing required view with ID: tvTip")
        // The root is cast to FrameLayout, so the layout's top-level element must be one or this
        // throws ClassCastException.
        FrameLottieBinding(view as FrameLayout, animaView, imgClose, imgDes, imgSwitch, tvMatchTitle, tvTip)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return getViewBinding().root
    }

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {

        getViewBinding().run {
            titleText.text = "正在把你推荐给最优质${sexLazy.value}"

            effectView.setAnimation("airbnb_loader/cupid_dialog_woman_anima.json")
            effectView.playAnimation()

            CommonUtils.setOnClickListener(iconThird) {
                LanLingNormalDialog.showByText(
                    childFragmentManager,
                    "关闭之后丘比特将不会为你匹配更多优质${sexLazy.value}",
                    "",
                    "狠心关闭",
                    "暂不关闭",
                    object : LanLingNormalDialog.DialogListenerAdapter() {
                        override fun onSecondaryClick() {
                            // The request carries requestTag and sends switchValue=false; the
                            // dialog dismisses right after enqueueing, without waiting for the
                            // response.
                            JsonEventRequest(
                                requestTag,
                                CupidSwitchEvent::class.java
                            ).apply {
                                requestData.apply {
                                    requestUrl = ApiUrls.CUPID_SWITCH
                                    addQueryData("switchValue", false)
                                }
                            }.enqueue()
                            dismiss()
                        }
                    })
            }


            CommonUtils.setOnClickListener(iconFirst) {
                dismiss()
            }

        }
        // Runs after the listeners are set but before any click can be dispatched, so the handler
        // is bound before the switch request can be enqueued.
        AppEventBus.bindContainerAndHandler(this, CupidSwitchHandler(this))
    }

    private val requestTag = Any()


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.DialogFullScreenDimStyle
        )
        // Back presses and outside touches leave the dialog open; the dismiss calls wired above
        // close it.
        isCancelable = false
    }

}
