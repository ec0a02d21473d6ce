package prirolio.fragment

import e.i0.app.init.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.user.UserChangeRingEvent
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

/**
 * description 戒指变更事件
 */
class PageEventHandler(private val fragment: PriroLioRingFragment): SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserChangeRingEvent) {
        // Shows the event's toast, then reloads the fragment's request from its first page if one is set.
        ToastHelper.getInstance().showToast(event.toast, true)
        fragment.request?.queryFirstPage()
    }
}
