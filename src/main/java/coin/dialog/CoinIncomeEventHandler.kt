/*
 * Subscribes on the main thread to income events for a CoinIncomeActivity, ignores events from
 * other requests, and writes the point balance into two text views.
 */
package coin.dialog

import android.widget.TextView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.coin.CoinIncomeEvent
import com.obvovik.lanling.feature.coin.activity.CoinIncomeActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CoinIncomeEventHandler(private val activity: CoinIncomeActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinIncomeEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }
        // The first view shows the balance as a float and the second truncates it to an integer,
        // so a balance of 12.7 shows as 12.7 and as 12, each before the suffix.
        activity.findViewById<TextView>(R.id.balance_desc).text = "${event.pointBalance.toFloat()}积分"
        activity.findViewById<TextView>(R.id.withdraw_desc).text = "${event.pointBalance.toInt()}积分"
    }

}
