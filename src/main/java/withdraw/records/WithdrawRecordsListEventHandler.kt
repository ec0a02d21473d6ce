/*
 * Forwards each WithdrawRecordsListEvent to the presenter's handleRecordsEvent on the main thread,
 * where views may be updated.
 */
package withdraw.records

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.WithdrawRecordsListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawRecordsListEventHandler(val presenter: WithdrawRecordsListPresenter) : SimpleEventHandler(){

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WithdrawRecordsListEvent) {
        presenter.handleRecordsEvent(event)
    }

}
