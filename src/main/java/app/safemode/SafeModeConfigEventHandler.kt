/*
 * Applies a safe-mode config response to SafeModeActivity, ignoring responses tagged for other
 * screens. It records whether the mode is on and whether this is a first-time setup. It then
 * switches the button text, the state label and its color between the on and off states, and sets
 * the back icon from the same flag.
 */
package app.safemode

import android.graphics.Color
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.safemode.SafeModeConfigEvent
import com.obvovik.lanling.feature.safemode.SafeModeActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.CommonUtils

class SafeModeConfigEventHandler(safeModeActivity: SafeModeActivity) : SimpleEventHandler() {

    private val safeModeActivity = safeModeActivity

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SafeModeConfigEvent) {

        if (event.isNotFromThisRequestTag(safeModeActivity.requestTag)) {
            // Not me event
            return
        }
        safeModeActivity.safeModeOn = event.switch
        // First-time setup means the mode is off and no password is stored. With switch = false
        // and pwd null or empty the result is true; with switch = false and a password, or with
        // switch = true, it is false.
        safeModeActivity.firstOpenSafeMode = !event.switch && event.pwd.isNullOrEmpty()
        if (safeModeActivity.safeModeOn) {
            safeModeActivity.findViewById<Button>(R.id.primary_button).text = "关闭青少年模式"
            safeModeActivity.findViewById<TextView>(R.id.tvSafeModeState).text = "已开启"
            safeModeActivity.findViewById<TextView>(R.id.tvSafeModeState).setTextColor(Color.parseColor("#1AD88E"))
        } else {
            safeModeActivity.findViewById<Button>(R.id.primary_button).text = "开启青少年模式"
            safeModeActivity.findViewById<TextView>(R.id.tvSafeModeState).text = "未开启"
            safeModeActivity.findViewById<TextView>(R.id.tvSafeModeState).setTextColor(Color.parseColor("#333333"))
        }
        // This runs after safeModeOn is assigned, so the back icon follows the new state rather
        // than the previous one.
        CommonUtils.postGoneOrVisible(safeModeActivity.findViewById<ImageView>(R.id.ivBack), safeModeActivity.safeModeOn)
    }

}
