/*
 * Fades and shrinks contentView to nothing over one second, then dismisses popupWindow and clears
 * both references. popupWindow and contentView must be set before animateAndDismiss is called. If
 * contentView is null, nothing animates and the popup is not dismissed.
 */
package app.chat.dialog

import android.animation.Animator
import android.view.View
import android.widget.PopupWindow

class PopupDismissHelper {
    var popupWindow: PopupWindow? = null

    var contentView: View? = null

    var anchorView: View? = null

    fun animateAndDismiss() {
        contentView?.animate()?.alpha(0f)?.scaleX(0f)?.scaleY(0f)?.setDuration(1000L)?.setListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // do nothing
                }

                // Only a finished animation dismisses the popup; a cancelled one leaves it
                // showing.
                override fun onAnimationEnd(animation: Animator) {
                    popupWindow?.dismiss()
                    popupWindow = null
                    contentView = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    // do nothing
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // do nothing
                }
            });

    }
}
