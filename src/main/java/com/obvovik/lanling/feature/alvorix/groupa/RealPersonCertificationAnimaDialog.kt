/*
 * Shows a full-screen, non-cancelable certification dialog that plays a Lottie animation and
 * offers a button leading to GirlGuideVerifyHumanActivity. The companion's show stores the
 * caller's "from" string, and showType exposes it lazily. onCreateView binds five views by hand.
 * onViewCreated starts the animation and hands this dialog and its binding to
 * RealPersonAnimaEndListener. The certification click logs an event, starts the verify activity
 * with an empty "key_page_from", then dismisses.
 */
package com.obvovik.lanling.feature.alvorix.groupa

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.util.CommonUtils
import app.base.dialog.PriorityDialogFragment
import app.databinding.LottieGroupBinding
import app.alvorix.guide.RealPersonAnimaEndListener
import e.i0.app.init.ActivityHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.verify.activity.GirlGuideVerifyHumanActivity
import com.airbnb.lottie.LottieAnimationView
import app.permission.PermissionUtils
import app.util.ext.createLazy

/**
 * 真人认证动画
 */
internal class RealPersonCertificationAnimaDialog : PriorityDialogFragment() {

    /**
     * Assigned only when all five views are found, and onViewCreated does nothing while it is
     * null.
     */
    private var binding: LottieGroupBinding? = null

    /**
     * Null when arguments is null or the key is absent.
     */
    private val from by createLazy { arguments?.getString("from") }

    /** Where the dialog was opened from, logged as the show type when the animation ends. */
    val showType: Lazy<String?> = createLazy { from }

    companion object {
        fun show(from: String) {
            // Same guards as the red-envelope dialog: no network, no top activity, or a finishing
            // or destroyed activity means nothing is shown.
            if (!PermissionUtils.NetworkChecker.isAvailable()) return
            val topActivity = ActivityHolder.getInstance().activity ?: return
            if (topActivity.isFinishing || topActivity.isDestroyed) return
            val dialog = RealPersonCertificationAnimaDialog()
            dialog.arguments = Bundle().apply { putString("from", from) }
            dialog.show(topActivity.supportFragmentManager, Companion::class.java.simpleName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Not cancelable, so it closes only through the certification click or whatever the
        // animation listener does.
        isCancelable = false
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_real_person_certification_anima, container, false)
        val missingId: String
        // The views are checked in order clickCertification, flWechatCerfication,
        // groupCerfication, realPersonAnima, tvCertification, and the first missing one is
        // reported by ID.
        val clickCertification: LottieAnimationView? = view.findViewById(R.id.clickCertification)
        if (clickCertification != null) {
            val flWechatCerfication: FrameLayout? = view.findViewById(R.id.flWechatCerfication)
            if (flWechatCerfication != null) {
                val groupCerfication: Group? = view.findViewById(R.id.groupCerfication)
                if (groupCerfication != null) {
                    val realPersonAnima: LottieAnimationView? = view.findViewById(R.id.realPersonAnima)
                    if (realPersonAnima != null) {
                        val tvCertification: TextView? = view.findViewById(R.id.tvCertification)
                        if (tvCertification != null) {
                            // The root must be a FrameLayout, otherwise the cast throws.
                            return LottieGroupBinding(
                                view as FrameLayout,
                                clickCertification,
                                flWechatCerfication,
                                groupCerfication,
                                realPersonAnima,
                                tvCertification
                            ).also { binding = it }.root
                        }
                        missingId = "tvCertification"
                    } else {
                        missingId = "realPersonAnima"
                    }
                } else {
                    missingId = "groupCerfication"
                }
            } else {
                missingId = "flWechatCerfication"
            }
        } else {
            missingId = "clickCertification"
        }
        throw NullPointerException("Missing required view with ID: " + missingId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.run {
            realPersonAnima.apply {
                playAnimation()
                // The listener gets both the dialog and the bound views, so it can act on either
                // when the animation reports back.
                addAnimatorListener(RealPersonAnimaEndListener(this@RealPersonCertificationAnimaDialog, this@run))
            }

            CommonUtils.setOnClickListener(tvCertification) {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("Female_system_register_task3"))

                // The context is captured once, and the same value is used to build the intent and
                // to start it.
                val currentContext = context
                val intent = Intent(currentContext, GirlGuideVerifyHumanActivity::class.java)
                intent.putExtra("key_page_from", "")
                currentContext?.startActivity(intent)
                // Runs after startActivity, so the activity launch is requested before this dialog
                // closes.
                dismissDialog()
            }
        }
    }


}
