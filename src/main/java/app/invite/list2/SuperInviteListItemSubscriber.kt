/*
 * Forwards each SuperInviteListItemEvent, on the main thread, to the handleItemEvent method that
 * SuperInviteListPresenter inherits from BaseListPresenter.
 */
package app.invite.list2

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.invite.SuperInviteListItemEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperInviteListItemSubscriber(val presenter: SuperInviteListPresenter) : SimpleEventHandler() {
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SuperInviteListItemEvent) {
        presenter.handleItemEvent(event)
    }
}
