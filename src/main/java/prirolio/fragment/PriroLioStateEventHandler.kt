package prirolio.fragment

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.prirolio.PriroLioStateChangeEvent
import org.greenrobot.eventbus.ThreadMode
import w.b.a.l_2

/**
 * description 坐骑页装扮状态变更事件
 */
class PriroLioStateEventHandler(private val fragment: MyMountFragment): SimpleEventHandler() {

    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PriroLioStateChangeEvent) {
        if (event.isFailed) {
            return
        }
        fragment.dressController.refresh()
    }
}
