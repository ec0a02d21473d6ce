/*
 * Hides the dialog's open button when the envelope animation starts and shows it again 1300 ms
 * later through showRedEnvelope. The delay is posted on the tip text view, so it runs on that
 * view's UI thread. End, cancel and repeat do nothing.
 */
package app.newuser.dialog

import android.animation.Animator
import android.view.View
import com.obvovik.lanling.feature.newuser.NewUserRedEnvelopeDialog

class RedEnvelopeAnimatorListener(val dialog: NewUserRedEnvelopeDialog) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {
        // 动画开始时先隐藏开红包按钮，延迟后再显示出来
        NewUserRedEnvelopeDialog.getBinding(dialog).openButton.visibility = View.GONE
        dialog.viewBinding.tipText.postDelayed({
            showRedEnvelope(dialog)
        }, 1300L)
    }

    override fun onAnimationEnd(animation: Animator?) {
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    companion object {
        @JvmStatic
        fun showRedEnvelope(dialog: NewUserRedEnvelopeDialog) {
            NewUserRedEnvelopeDialog.getBinding(dialog).openButton.visibility = View.VISIBLE
        }
    }
}
