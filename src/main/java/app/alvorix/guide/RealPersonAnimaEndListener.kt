/*
 * Reacts to the end of an animation in RealPersonCertificationAnimaDialog. It reports an event
 * carrying the dialog's show type when one is set, then hides the Lottie icon and shows the
 * content group. Start, cancel and repeat do nothing.
 */
package app.alvorix.guide

import android.animation.Animator
import app.databinding.LottieGroupBinding
import app.util.CommonUtils
import app.request.EventRequestFactory
import com.obvovik.lanling.feature.alvorix.groupa.RealPersonCertificationAnimaDialog
import com.airbnb.lottie.LottieAnimationView

internal class RealPersonAnimaEndListener(imodel: RealPersonCertificationAnimaDialog, binding: LottieGroupBinding) :
    Animator.AnimatorListener {
    val dialog: RealPersonCertificationAnimaDialog
    val binding: LottieGroupBinding

    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        // A null show type skips only the report; the icon is still hidden and the content group
        // still shown.
        val showType = dialog.showType.value as String?
        if (showType != null) {
            EventRequestFactory.eventBus(showType, "showType", "Female_system_register_animation3", "show_type", showType)
        }
        val lavIcon: LottieAnimationView = binding.lottieIcon
        CommonUtils.hideView(lavIcon)
        CommonUtils.showView(binding.contentGroup)
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}

    init {
        dialog = imodel
        this.binding = binding
    }
}
