/*
 * A full-screen dialog that cannot be cancelled and plays a Lottie guide animation, which
 * AnimaEndListener swaps for the reply content when it ends. onCreateView binds the views by hand
 * into a LottieGroupFrameBinding stored in binding, and onViewReady uses that field to start the
 * animation and wire up dismissal. The companion show() opens it on the current activity only
 * while the network is connected and that activity is alive.
 */
package app.alvorix.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.base.dialog.PriorityDialogFragment
import app.databinding.LottieGroupFrameBinding
import com.weldeto.haitangjiaoyou.R
import com.airbnb.lottie.LottieAnimationView
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import app.permission.PermissionUtils

class SecondGuideReplyDialog : PriorityDialogFragment() {

    /**
     * Set only when onCreateView finds every view; onViewReady's null check skips setup if it is
     * absent.
     */
    private var binding: LottieGroupFrameBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so the labelText click in
        // onViewReady is the exit this class provides.
        isCancelable = false
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_second_guide_reply_anima, container, false)
        // Bind every required view, reporting the first one that is missing
        val missingId: String
        val animaGuide = view.findViewById<LottieAnimationView>(R.id.animaGuide)
        if (animaGuide != null) {
            val clickQuickReply = view.findViewById<LottieAnimationView>(R.id.clickQuickReply)
            if (clickQuickReply != null) {
                val flWechatWithdraw = view.findViewById<FrameLayout>(R.id.flWechatWithdraw)
                if (flWechatWithdraw != null) {
                    val groupWechatWithdraw = view.findViewById<Group>(R.id.groupWechatWithdraw)
                    if (groupWechatWithdraw != null) {
                        val imgWithdrawProgress = view.findViewById<ImageView>(R.id.imgWithdrawProgress)
                        if (imgWithdrawProgress != null) {
                            val tvReply = view.findViewById<TextView>(R.id.tvReply)
                            if (tvReply != null) {
                                // The cast requires the layout root to be a FrameLayout; any other
                                // root throws ClassCastException before a binding exists.
                                val binding = LottieGroupFrameBinding(
                                    view as FrameLayout, animaGuide, clickQuickReply, flWechatWithdraw,
                                    groupWechatWithdraw, imgWithdrawProgress, tvReply
                                )
                                this.binding = binding
                                return binding.root
                            }
                            missingId = "tvReply"
                        } else {
                            missingId = "imgWithdrawProgress"
                        }
                    } else {
                        missingId = "groupWechatWithdraw"
                    }
                } else {
                    missingId = "flWechatWithdraw"
                }
            } else {
                missingId = "clickQuickReply"
            }
        } else {
            missingId = "animaGuide"
        }
        // Reached only when a lookup returned null. For example, if tvReply alone is absent, the
        // message ends with tvReply.
        throw NullPointerException("Missing required view with ID: " + missingId)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        binding?.apply {
            effectView.playAnimation()
            // Listen for the end of the guide animation
            effectView.addAnimatorListener(AnimaEndListener(this))
            CommonUtils.setOnClickListener(labelText) { dismiss() }
        }
    }


    companion object {
        fun show() {
            // Returns silently when offline, so callers get no sign that nothing opened.
            if (!PermissionUtils.NetworkChecker.isNetworkConnected()) {
                return
            }
            val currentActivity = ActivityHolder.getInstance().activity
            // Keeps the dialog from being attached to an activity that is already going away.
            if (currentActivity == null || currentActivity.isFinishing || currentActivity.isDestroyed) {
                return
            }

            val dialog = SecondGuideReplyDialog()
            dialog.arguments = Bundle()

            dialog.show(
                currentActivity.supportFragmentManager,
                SecondGuideReplyDialogTag::class.java.simpleName
            )
        }
    }

    class SecondGuideReplyDialogTag
}
