/*
 * Receives each ChatroomMemberListEvent from EventBus on the main thread and hands it straight to
 * the member list presenter.
 */
package app.chatroom.controller

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chatroom.ChatroomMemberListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemberListEventHandler(@JvmField val presenter: MemberListPresenter) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatroomMemberListEvent) {
        this.presenter.onListEvent(event)
    }
}
