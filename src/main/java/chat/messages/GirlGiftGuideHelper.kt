/*
 * Closes the gift-sending guide group in the activity and records a close event carrying the
 * current level before hiding it.
 */
package chat.messages

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.model.GirlGiftGuideEvent
import app.track.ClickTracker
import display.AnalyticsManager

/**
 * 上方送礼引导帮助类
 */

class GirlGiftGuideHelper(val activity: FragmentActivity, val userId: String) {
    var giftEvent: GirlGiftGuideEvent? = null
    /**
     * Sent as the "level" string of the close event and defaults to "0".
     */
    var level = "0"
    fun onCloseClick(view: View) {
        ClickTracker.trackClick(view)
        hideGuide()
    }

    fun hideGuide() {
        // An already-gone group returns early, so the close event is tracked once per time the
        // guide is visible.
        if (activity.findViewById<Group>(R.id.sendGiftTipGroup).visibility == View.GONE) {
            return
        }
        val bundle = Bundle()
        bundle.putString("level",level)
        AnalyticsManager.getInstance().tracker?.let { it.track("girl_gift_send_guide_close",bundle) }
        AnalyticsManager.getInstance().flush()
        activity.findViewById<Group>(R.id.sendGiftTipGroup).visibility = View.GONE
    }
}
