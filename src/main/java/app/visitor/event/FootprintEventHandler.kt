package app.visitor.event

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.visitor.FootprintListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Shows each loaded page of the footprint list. */
class FootprintEventHandler(private val presenter: VisitorListPresenter) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FootprintListEvent) {
        presenter.handleEvent(event)
    }
}
