/*
 * Shows a single, non-cancellable dialog in which two avatars slide in from opposite screen edges
 * while a heart image fades in between them. The static show entry point checks a shared flag, the
 * network state and the current activity, then packs the avatar URLs, the other user's id and a
 * gift key into the arguments. Tapping tvIKnow posts a DepthAutoPlayEvent with the gift key and
 * dismisses the dialog. onDismiss then clears the flag and, when otherUid is present, enqueues a
 * request to ApiUrls.AutoGreetGiftPost that expects a RetainGiftEvent response.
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
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import e.i0.app.init.ActivityHolder
import e.i0.app.config.ApiUrls
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.base.dialog.PriorityDialogFragment
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.DepthAutoPlayEvent
import com.obvovik.lanling.event.chat.relationship.RetainGiftEvent
import com.obvovik.lanling.feature.chat.model.intimacy.RelationOptimize
import app.permission.PermissionUtils.NetworkChecker
import com.obvovik.lanling.util.extension.screenWidth

class AutoSendTipFragment : PriorityDialogFragment() {
    class Tag

    companion object {
        /**
         * Shared by all instances. It is true from just before a dialog is shown until that
         * dialog's onDismiss, so other show calls return early during that time.
         */
        private var tipShown = false

        @JvmStatic
        fun show(relationOptimize: RelationOptimize, leftAvatar: String, rightAvatar: String, otherUid: String, giftKey: String) {
            if (tipShown || !NetworkChecker.isConnected()) {
                return
            }

            val holder = ActivityHolder.getInstance()
            val activity = holder.activity

            if (null == activity || activity.isFinishing || activity.isDestroyed) {
                return
            }

            // The flag is set before show(), so a second call that arrives before this dialog is
            // attached is still rejected.
            tipShown = true
            val newFragment = AutoSendTipFragment()
            val args = Bundle()
            args.putSerializable("relationOptimize", relationOptimize)
            args.putString("leftAvatar", leftAvatar)
            args.putString("rightAvatar", rightAvatar)
            args.putString("otherUid", otherUid)
            args.putString("giftKey", giftKey)
            newFragment.arguments = args
            newFragment.show(activity.supportFragmentManager, Tag::class.java.simpleName)
        }
    }

    val lock: Any = Any()

    private val giftKey: String? by lazy {
        // The fixed default key applies only when the argument is absent or null. show always puts
        // a non-null key.
        arguments?.getString("giftKey","DEPTHWF_GIFT")
    }
    private val otherUid: String? by lazy {
        arguments?.getString("otherUid")
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        // Only the tvIKnow button can close the dialog, which means onDismiss follows that tap.
        setCancelable(false)

        arguments?.run {
            val leftAvatar = getString("leftAvatar")
            val rightAvatar = getString("rightAvatar")
            val otherUid = getString("otherUid")
            AvatarBinder.bind(view?.findViewById<SimpleDraweeView>(R.id.avatarLeft), ImageRequestConfig.Builder().apply {
                setUrl(leftAvatar)
                progressiveRendering = true
                // Both avatars get the same 1dp border, colour and 108 size. Only the URL differs.
                borderWidth = CommonUtils.dpToPx(1).toInt()
                borderColor = CommonUtils.getColorRes(com.weldeto.haitangjiaoyou.R.color.colorWhiteNinetyOpacity)
                width(108)
                height(108)
            }.build())
            AvatarBinder.bind(view?.findViewById<SimpleDraweeView>(R.id.avatarRight), ImageRequestConfig.Builder().apply {
                setUrl(rightAvatar)
                progressiveRendering = true
                borderWidth = CommonUtils.dpToPx(1).toInt()
                borderColor = CommonUtils.getColorRes(com.weldeto.haitangjiaoyou.R.color.colorWhiteNinetyOpacity)
                width(108)
                height(108)
            }.build())

            // The event is posted before dismiss(), so it always comes before the request sent
            // from onDismiss.
            view!!.findViewById<TextView>(R.id.tvIKnow).setOnClickListener { v ->
                giftKey?.let {
                    DepthAutoPlayEvent(it).post()
                }
                dismiss()
            }
        }

        // Each avatar starts one avatar width plus half the screen beyond its own side, then
        // slides to its laid-out position. For example, if 108dp is 324px and the screen is 1080px
        // wide, the left avatar starts at -324 - 540 = -864px and the right one at +864px.
        val avatarLeftAnim = ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.avatarLeft),
                "translationX", (CommonUtils.dpToPx(-108) - screenWidth / 2).toFloat(), 0f)
        val avatarRightAnim = ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.avatarRight),
                "translationX", (CommonUtils.dpToPx(108) + screenWidth / 2).toFloat(), 0f)

        val imgLoveAnim = ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.imgLove), "alpha", 0f, 1f)

        // Each play call adds an animation with no ordering between them, so the two slides run at
        // the same time. The set's 100ms delay, 600ms duration and overshoot apply to both.
        val avatarAnim = AnimatorSet()
        avatarAnim.interpolator = OvershootInterpolator(1f)
        avatarAnim.startDelay = 100L
        avatarAnim.duration = 600L
        avatarAnim.play(avatarLeftAnim)
        avatarAnim.play(avatarRightAnim)
        avatarAnim.start()

        // This animator runs outside the set, so the heart starts fading in 500ms after this call
        // and uses the animator's default duration.
        imgLoveAnim.startDelay = 500L
        imgLoveAnim.start()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The flag is reset before the request step, so a new tip can be shown even when no
        // request is sent.
        tipShown = false
        // This runs on every dismissal. If there is no otherUid argument, no request is sent.
        otherUid?.let{ otherUid ->
            val request = JsonEventRequest(lock, RetainGiftEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.AutoGreetGiftPost)
            requestData.addQueryData("otherUid", otherUid)
            request.enqueue()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.dialog_auto_send_tip, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.weldeto.haitangjiaoyou.R.style.DialogFullScreenDimStyle)
    }
}
