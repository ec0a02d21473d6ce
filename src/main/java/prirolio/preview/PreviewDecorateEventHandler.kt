package prirolio.preview

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.prirolio.PriroLioStateChangeEvent
import com.obvovik.lanling.event.user.UserChangeRingEvent
import com.obvovik.lanling.feature.prirolio.dialog.PreviewDecorateDialog
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

/**
 * description 接收戒指变更和装扮状态变更事件
 */
class PreviewDecorateEventHandler(private val dialog: PreviewDecorateDialog): SimpleEventHandler() {

    /**
     * Every ring change event calls dismiss(), whatever its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserChangeRingEvent) {
        dialog.dismiss()
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PriroLioStateChangeEvent) {
        // Failed dress changes are ignored; dismiss() runs only on success.
        if (event.isFailed) {
            return
        }
        dialog.dismiss()
    }
}
