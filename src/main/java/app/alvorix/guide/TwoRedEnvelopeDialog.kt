/*
 * A full-screen dialog that cannot be cancelled and plays a red-envelope Lottie animation until
 * tvRealPerson is tapped. onCreateView binds three views by hand into a TwoRedEnvelopeBinding kept
 * in binding, and onViewReady uses that field to start the animation and attach the dismiss click.
 */
package app.alvorix.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.base.dialog.PriorityDialogFragment
import app.databinding.TwoRedEnvelopeBinding
import com.weldeto.haitangjiaoyou.R
import com.airbnb.lottie.LottieAnimationView
import app.util.CommonUtils

class TwoRedEnvelopeDialog : PriorityDialogFragment() {

    private var binding: TwoRedEnvelopeBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With cancelling disabled, the tvRealPerson click is the only dismissal this class sets
        // up.
        isCancelable = false
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_two_red_envelope_anima, container, false)
        // Bind every required view, reporting the first one that is missing
        val missingId: String
        val animaRedPackageOne = view.findViewById<LottieAnimationView>(R.id.animaRedPackageOne)
        if (animaRedPackageOne != null) {
            val clickAnimaReply = view.findViewById<LottieAnimationView>(R.id.clickAnimaReply)
            if (clickAnimaReply != null) {
                val tvRealPerson = view.findViewById<TextView>(R.id.tvRealPerson)
                if (tvRealPerson != null) {
                    // Requires a FrameLayout root; any other root type throws ClassCastException.
                    val binding = TwoRedEnvelopeBinding(
                            view as FrameLayout, animaRedPackageOne, clickAnimaReply, tvRealPerson
                    )
                    this.binding = binding
                    return binding.root
                }
                missingId = "tvRealPerson"
            } else {
                missingId = "clickAnimaReply"
            }
        } else {
            missingId = "animaRedPackageOne"
        }
        // Names the first missing view in lookup order, e.g. animaRedPackageOne when all three are
        // absent.
        throw NullPointerException("Missing required view with ID: " + missingId)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        binding?.apply {
            // No end listener is attached, so unlike the second guide dialog nothing swaps the
            // animation out when it finishes.
            effectView.playAnimation()
            CommonUtils.setOnClickListener(tvRealPerson) { dismiss() }
        }
    }

}
