/*
 * Chains animations in AlvoRixWithdrawGuideDialog: when lottieC finishes, it reports an event,
 * hides lottieC through the dialog's companion helper, reveals groupB and starts lottieB.
 */
package app.alvorix.guide

import android.animation.Animator
import app.databinding.LottieGroupBinding2
import app.util.CommonUtils
import app.request.EventRequestFactory

class WithdrawGuideAnimaEndListener(guideDialog: AlvoRixWithdrawGuideDialog,imodel: LottieGroupBinding2):Animator.AnimatorListener {
    val dialog:AlvoRixWithdrawGuideDialog
    val binding:LottieGroupBinding2
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        EventRequestFactory.eventBus("normal", "show_type", "Female_system_register_animation1", "show_type", "normal")
        AlvoRixWithdrawGuideDialog.setViewVisibility(dialog, binding.lottieC)
        CommonUtils.showView(binding.groupB)
        // lottieB starts playing only after groupB has been shown.
        binding.lottieB.playAnimation()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    init {
        dialog = guideDialog
        binding = imodel
    }
}
