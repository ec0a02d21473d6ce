/*
 * Forwards each InviteListItemEvent, on the main thread, to the handleItemEvent method that
 * InviteListPresenter inherits from BaseListPresenter.
 */
package app.invite.list2

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.invite.InviteListItemEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteListItemSubscriber(val presenter: InviteListPresenter) : SimpleEventHandler() {
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteListItemEvent) {
        presenter.handleItemEvent(event)
    }
}
