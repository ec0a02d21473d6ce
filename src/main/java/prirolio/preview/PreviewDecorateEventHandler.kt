package prirolio.preview

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.prirolio.PriroLioStateChangeEvent
import com.obvovik.lanling.event.user.UserChangeRingEvent
import com.obvovik.lanling.feature.prirolio.dialog.PreviewDecorateDialog
import org.greenrobot.eventbus.ThreadMode
import w.b.a.l_2

/**
 * description 接收戒指变更和装扮状态变更事件
 */
class PreviewDecorateEventHandler(private val dialog: PreviewDecorateDialog): SimpleEventHandler() {

    /**
     * Every ring change event calls S(), whatever its content.
     */
    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserChangeRingEvent) {
        dialog.S()
    }



    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PriroLioStateChangeEvent) {
        // Failed dress changes are ignored; S() runs only on success.
        if (event.isFailed) {
            return
        }
        dialog.S()
    }
}
