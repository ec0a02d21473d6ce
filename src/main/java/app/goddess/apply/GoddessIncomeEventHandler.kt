/*
 * Forwards every GoddessIncomeEvent to the activity's bindIncomeEvent on the main thread, with no
 * request-tag check, so any such event on the bus rebinds the screen.
 */
package app.goddess.apply

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.goddess.GoddessIncomeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoddessIncomeEventHandler(private val activity: GoddessIncomeActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoddessIncomeEvent) {
        activity.bindIncomeEvent(event)
    }
}
