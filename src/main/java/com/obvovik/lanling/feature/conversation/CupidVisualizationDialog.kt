/*
 * Shows an onboarding dialog that introduces cupid matching with a Lottie animation and three
 * styled text lines that fade in one after another, with the confirm button's container fading in
 * last. The binding is inflated lazily and shared by onCreateView and onViewReady. Opening the
 * dialog logs an onboarding event. Pressing the button logs another event, enqueues a confirmation
 * request, posts a CupidSearchEvent, dismisses, and then enqueues a video-call invitation check. A
 * NewUserMissionHandler is bound to the dialog on the app event bus.
 */
package com.obvovik.lanling.feature.conversation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.conversation.cupid.CupidAnimatorListener
import app.conversation.cupid.NewUserMissionHandler
import app.databinding.FrameLottieTextBinding
import app.user.UserSession
import app.util.CommonUtils
import com.blankj.utilcode.util.SpanUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.conversation.CupidSearchEvent
import com.obvovik.lanling.event.videocall.VideoCallInvitedCheckEvent
import com.airbnb.lottie.LottieAnimationView
import app.util.ext.createLazy

class CupidVisualizationDialog : PriorityDialogFragment() {

    companion object

    fun getViewBinding() = viewBindingLazy.value
    private val viewBindingLazy = createLazy {
        val view = layoutInflater.inflate(R.layout.dialog_cupid_visualzation,null,false)

        // Required views are looked up in layout order; the first missing one aborts the binding
        val flEnjoy = view.findViewById<FrameLayout>(R.id.flEnjoy)
            ?: throw NullPointerException("Missing required view with ID: flEnjoy")
        val lottieAnima = view.findViewById<LottieAnimationView>(R.id.lottieAnima)
            ?: throw NullPointerException("Missing required view with ID: lottieAnima")
        val tvEnjoy = view.findViewById<TextView>(R.id.tvEnjoy)
            ?: throw NullPointerException("Missing required view with ID: tvEnjoy")
        val tvEnjoyHint = view.findViewById<TextView>(R.id.tvEnjoyHint)
            ?: throw NullPointerException("Missing required view with ID: tvEnjoyHint")
        val tvOne = view.findViewById<TextView>(R.id.tvOne)
            ?: throw NullPointerException("Missing required view with ID: tvOne")
        val tvThree = view.findViewById<TextView>(R.id.tvThree)
            ?: throw NullPointerException("Missing required view with ID: tvThree")
        val tvTwo = view.findViewById<TextView>(R.id.tvTwo)
            ?: throw NullPointerException("Missing required view with ID: tvTwo")
        // The root must be a ConstraintLayout for this cast; a missing view throws above before
        // any binding is built.
        FrameLottieTextBinding(
            view as ConstraintLayout, flEnjoy, lottieAnima, tvEnjoy, tvEnjoyHint, tvOne,
            tvThree, tvTwo
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return getViewBinding().root
    }

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {



        CommonUtils.logBundleWrapper(
            CommonUtils.createBundleWrapper("onboarding_cupidAniShow")
        )



        getViewBinding().run {
            lottieAnima.run {
                // The asset is picked from the user's sex: a male user gets the woman animation,
                // and anyone else gets the man animation.
                setAnimation(if(UserSession.currentUserHolder.userSession.isMale) "airbnb_loader/cupid_woman.json" else "airbnb_loader/cupid_man.json")
            }
            tvOne.run {
                // SpanUtils collects the segments, and create() applies the styled text to the
                // view given to with(); here the bracketed name is colored color_832FF4.
                SpanUtils.with(tvOne).run {
                    append("你好，我是")
                    append("「星河丘比特」").setForegroundColor(CommonUtils.getColorRes(R.color.color_832FF4))
                    create()
                }
            }
            tvTwo.run {
                SpanUtils.with(tvTwo).run {
                    append("正在把你推荐给")
                    append(" 最优质的 ")
                    // Inserts a 24 dp blank gap between phrases; dpToPx converts it to pixels, for
                    // example 72 px at density 3.
                    appendSpace(CommonUtils.dpToPx(24).toInt())
                    append(
                        if (UserSession.currentUserHolder.userSession.isMale) "女生..." else "男生..."
                    )
                    create()
                }
            }
            tvThree.run {
                SpanUtils.with(tvThree).run {
                    append("回复越多")
                    appendSpace(CommonUtils.dpToPx(24).toInt())
                    append(" 推荐越多哦")
                    create()
                }
            }
            tvEnjoy.run {
                setText("立即体验")
                // The button starts disabled, and a disabled view does not deliver the click
                // handled below.
                setEnabled(false)
            }


            val anim1 = ObjectAnimator.ofFloat(tvOne, "alpha", 0f, 1f)
            val anim2 = ObjectAnimator.ofFloat(tvTwo, "alpha", 0f, 1f)
            val anim3 = ObjectAnimator.ofFloat(tvThree, "alpha", 0f, 1f)
            val anim4 = ObjectAnimator.ofFloat(flEnjoy, "alpha", 0f, 1f)
            val animSet = AnimatorSet()

            // The listener goes on anim4, the last fade in the sequence, and is given this dialog.
            anim4.addListener(
                CupidAnimatorListener(
                    this@CupidVisualizationDialog
                )
            )
            // Each fade starts when the previous one ends. The set's duration is applied to every
            // child, so the whole sequence lasts 4 × 1500 = 6000 ms.
            animSet.playSequentially(anim1,anim2,anim3,anim4)
            animSet.duration = 1500
            animSet.start()

            // The hint's visibility follows isMale, the same flag that picks the animation and
            // text.
            CommonUtils.setViewGoneOrVisible(
                tvEnjoyHint,
                UserSession.currentUserHolder.userSession.isMale
            )

            CommonUtils.setOnClickListener(tvEnjoy) {
                CommonUtils.logBundleWrapper(
                    CommonUtils.createBundleWrapper("onboarding_cupidOkClick")
                )

                // Each request here gets a fresh Any() as its tag rather than a shared field; the
                // confirmation uses NoReceiverJsonEvent as its event type.
                JsonEventRequest(Any(), NoReceiverJsonEvent::class.java).run {
                    requestData.requestUrl = ApiUrls.CUPID_VISUALIZATION_CONFIRM
                    enqueue()
                }

                CupidSearchEvent().post()
                dismiss()

                // Enqueued after dismiss(), so this check does not depend on the dialog staying
                // open.
                JsonEventRequest(Any(), VideoCallInvitedCheckEvent::class.java).run {
                    requestData.requestUrl = ApiUrls.VIDEO_CALL_INVITED_CHECK
                    enqueue()
                }


            }
        }
        // Binds a NewUserMissionHandler to this dialog on the app event bus once the views are set
        // up.
        AppEventBus.bindContainerAndHandler(this, NewUserMissionHandler(this))
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.DialogFullScreenDimStyle
        )
        // Back presses and outside touches leave the dialog open; the button's dismiss call closes
        // it.
        isCancelable = false
    }

}
