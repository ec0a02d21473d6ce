/*
 * Shows a text popup beside an anchor view. The popup is built on the first show() and reused
 * afterwards, and each call displays it only when an anchor was given.
 */
package e.i0.d.j.k0.v.mission.popup

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.anim.bezier.AnchoredPopupWindow
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import androidx.fragment.app.FragmentActivity

class MissionPopup(
    private val activity: FragmentActivity,
    private val textRes: Int,
    private val anchorView: View?,
    /** Horizontal placement against the anchor (AnchoredPopupWindow.computeXOffset): 0 centres it. */
    private val anchorGravityX: Int = 0,
    private val xOffset: Int = 0,
    private val yOffset: Int = CommonUtils.dpToPx(84),
) {
    private var popup: AnchoredPopupWindow? = null

    fun show() {
        // Because the window is built only once, textRes is applied only here and later calls
        // reuse the same text.
        if (popup == null) {
            val view = LayoutInflater.from(CommonUtils.getAppContext())
                .inflate(R.layout.pop_mission_conversation, null) as TextView
            popup = AnchoredPopupWindow.Builder.create(activity, view).apply {
                params.outsideTouchable = true
            }.build()
            view.setText(textRes)
        }

        // With a null anchor nothing is shown, though the popup has still been built.
        anchorView?.let { popup?.showAnchored(it, 1, anchorGravityX, xOffset, yOffset) }
    }
}
