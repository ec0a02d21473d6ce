/*
 * Fills the lock screen with the violation details returned for a locked account. A
 * LockMessageEvent for this activity's request is stored on the activity as appealData. It is then
 * rendered into the reason, detail and unlock-time views.
 */
package app.login.event

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.util.CommonUtils
import com.blankj.utilcode.util.SpanUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.login.LockMessageEvent
import com.obvovik.lanling.feature.login.activity.LockActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LockEventHandler(private val activity: LockActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LockMessageEvent) {
        // Events posted for other requests are dropped, so only the reply that carries this
        // activity's requestToken changes the screen.
        if (event.isNotFromThisRequestTag(activity.requestToken)) return
        activity.appealData = event.model
        activity.apply {
            val model = event.model
            // Each label is a bold, colored prefix followed by the server text, and create()
            // applies the built span to the TextView passed to with().
            SpanUtils.with(findViewById(id.reason)).append("违规原因：").setBold().setForegroundColor(CommonUtils.getColorRes(R.color.color_333333)).append(model.disableMessage).create()
            SpanUtils.with(findViewById(id.reasonDetail)).append("违规详情：").setBold().setForegroundColor(CommonUtils.getColorRes(R.color.color_333333)).append(model.violationDetails).create()
            // The unlock-time line is hidden when unlockTime is null or empty, but its text is
            // still formatted on the next line.
            findViewById<TextView>(id.unlock_time_desc).visibility = if (TextUtils.isEmpty(model.unlockTime)) View.GONE else View.VISIBLE
            findViewById<TextView>(id.unlock_time_desc).text = getString(R.string.login_lock_unlock_time, model.unlockTime)
        }
    }
}
