/*
 * Drives the unregister screen from network replies. A cancellation reply starts a fresh
 * account-state request, and the state reply restyles the screen. Both handlers are EventBus
 * subscriptions on the main thread, so the view changes run on the UI thread. The handler holds
 * the activity and writes its accountState field.
 */
package app.account.unregister

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.login.AccountCancellationEvent
import com.obvovik.lanling.event.login.AccountStateEvent
import com.obvovik.lanling.feature.unregister.UnregisterActivity
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import e.i0.app.config.ApiUrls

class UnregisterEventHandler(val activity: UnregisterActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AccountCancellationEvent) {
        // The cancellation reply's contents are not checked; the state is always fetched again, so
        // the screen follows what the server reports rather than the click.
        val request = JsonEventRequest(Any(), AccountStateEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.ACCOUNT_STATE_URL)
        request.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AccountStateEvent) {
        // Stored on the activity before any view changes, whether result is true or false.
        activity.accountState = event
        // A true result shows the hint and a white 取消注销 button on the enabled gradient. A false
        // result hides the hint and shows 注销账户 in dark text on the unavailable background.
        if (event.result) {
            activity.findViewById<TextView>(com.obvovik.lanling.R.id.tv_hint).visibility = View.VISIBLE
            activity.findViewById<Button>(com.obvovik.lanling.R.id.negative_button).text = "取消注销"

            activity.findViewById<Button>(com.obvovik.lanling.R.id.negative_button).setTextColor(Color.parseColor("#FFFFFF"))
            activity.findViewById<Button>(com.obvovik.lanling.R.id.negative_button).setBackgroundResource(R.drawable.common_button_round_shape_gradient_enable)

        } else {
            activity.findViewById<TextView>(com.obvovik.lanling.R.id.tv_hint).visibility = View.GONE
            activity.findViewById<Button>(com.obvovik.lanling.R.id.negative_button).text = "注销账户"
            activity.findViewById<Button>(com.obvovik.lanling.R.id.negative_button).setBackgroundResource(R.drawable.common_button_round_unregister_unavailable)
            activity.findViewById<Button>(com.obvovik.lanling.R.id.negative_button).setTextColor(Color.parseColor("#333333"))
        }

    }
}
