/*
 * Shows a full-screen, non-cancelable red-envelope animation dialog whose behaviour depends on the
 * integer "price" it is shown with. The companion's show stores price in the arguments, and
 * onCreateView binds the layout by hand. onViewCreated then logs a reward event, picks the Lottie
 * file and wires the continue button. For price 1 the button sends status 1 and opens
 * SecondGuideReplyDialog; for any other value it sends status 2 and opens
 * RealPersonCertificationAnimaDialog with "normal". In both cases the dialog then dismisses
 * itself.
 */
package com.obvovik.lanling.feature.alvorix.groupa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.util.CommonUtils
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.main.core.databinding.GirlGuideRedEnvelopeAnimaBinding
import app.alvorix.guide.SecondGuideReplyDialog
import e.i0.app.init.ActivityHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.airbnb.lottie.LottieAnimationView
import app.permission.PermissionUtils
import app.util.ext.createLazy

/**
 * 拆红包动画弹框
 */
internal class GirlGuideRedEnvelopeAnimaDialog : PriorityDialogFragment() {

    /**
     * Set only in onCreateView and read in onViewCreated, so a failed inflate leaves onViewCreated
     * doing nothing.
     */
    private var binding: GirlGuideRedEnvelopeAnimaBinding? = null

    /**
     * Null when arguments is null, and 1 when the bundle lacks the key, so a dialog built without
     * show still takes the price 1 paths.
     */
    private val price by createLazy { arguments?.getInt("price", 1) }

    companion object {
        /**
         * Returns silently without showing anything if the network is unavailable, there is no top
         * activity, or that activity is finishing or destroyed.
         */
        fun show(price: Int) {
            if (!PermissionUtils.NetworkChecker.isAvailable()) return
            val topActivity = ActivityHolder.getInstance().activity ?: return
            if (topActivity.isFinishing || topActivity.isDestroyed) return
            val dialog = GirlGuideRedEnvelopeAnimaDialog()
            dialog.arguments = Bundle().apply { putInt("price", price) }
            // The tag is the companion's simple name, so every instance shares one tag.
            dialog.show(topActivity.supportFragmentManager, Companion::class.java.simpleName)
        }

        /** Step 1 opens the reply guide, step 2 real-person certification (the price the dialog is shown with). */
        fun showStep(step: Int) = show(step)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close it, so the only shown way out is the
        // tvReplyGoon click, which ends in dismissDialog.
        isCancelable = false
        // Must run in onCreate, before the dialog window is built, for the style to apply.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each required view is looked up in turn, and the first one missing is named in the
        // NullPointerException. If all three are found, the root is cast to FrameLayout and a
        // layout with any other root type fails here.
        val view = inflater.inflate(R.layout.dialog_gril_guide_red_envelope_anima, container, false)
        val missingId: String
        val animaRedPackage: LottieAnimationView? = view.findViewById(R.id.animaRedPackage)
        if (animaRedPackage != null) {
            val clickAnimaReply: LottieAnimationView? = view.findViewById(R.id.clickAnimaReply)
            if (clickAnimaReply != null) {
                val tvReplyGoon: TextView? = view.findViewById(R.id.tvReplyGoon)
                if (tvReplyGoon != null) {
                    return GirlGuideRedEnvelopeAnimaBinding(view as FrameLayout, animaRedPackage, clickAnimaReply, tvReplyGoon)
                        .also { binding = it }.root
                }
                missingId = "tvReplyGoon"
            } else {
                missingId = "clickAnimaReply"
            }
        } else {
            missingId = "animaRedPackage"
        }
        throw NullPointerException("Missing required view with ID: " + missingId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.run {
            // Only 1 and 2 are logged. Any other value, including null, shows the animation and
            // button without an event.
            when (price) {
                1 -> CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("Female_system_register_reward1"))
                2 -> CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("Female_system_register_reward2"))
            }

            animaRedPackage.apply {
                clearAnimation()
                // Any price other than 1, including null or 3, plays the "two" animation.
                setAnimation(if (price == 1) "airbnb_loader/girl_red_package_one.json" else "airbnb_loader/girl_red_package_two.json")
                playAnimation()
            }
            CommonUtils.setOnClickListener(tvReplyGoon) {
                if (price == 1) {
                    val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
                    val requestData = request.requestData
                    // Both branches set this and then fill the request data before enqueue. They
                    // differ only in the status value, 1 or 2, sent to the same URL.
                    request.setPostEventWhenFail(true)
                    requestData.addQueryData("status", 1)
                    requestData.setRequestUrl(ApiUrls.MODIFY_FEMALE_USER_COMMON_STATUS)
                    request.enqueue()
                    // The next dialog is shown right after enqueue, without waiting for the
                    // response.
                    SecondGuideReplyDialog.show()
                } else {
                    val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
                    val requestData = request.requestData
                    request.setPostEventWhenFail(true)
                    requestData.addQueryData("status", 2)
                    requestData.setRequestUrl(ApiUrls.MODIFY_FEMALE_USER_COMMON_STATUS)
                    request.enqueue()
                    RealPersonCertificationAnimaDialog.show("normal")
                }
                // Runs after either branch, so the follow-up dialog is already requested before
                // this one closes.
                dismissDialog()
            }
        }

    }


}
