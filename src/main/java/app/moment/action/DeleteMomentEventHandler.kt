/*
 * Shows a toast on the main thread whenever a DeleteMomentEvent is delivered to it, with the text
 * taken from a string resource; the event's contents are never read.
 */
package app.moment.action

import e.i0.app.init.ToastHelper
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.DeleteMomentEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeleteMomentEventHandler : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteMomentEvent) {
        ToastHelper.getInstance().showToast(CommonUtils.getStringRes(R.string.moment_report_success), true)
    }
}
