/*
 * Closes the report dialog it was built for and then shows a toast, on the main thread, whenever
 * any MomentReportEvent reaches it; it neither checks a request tag nor reads the event.
 */
package app.moment.action

import e.i0.app.init.ToastHelper
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.MomentReportEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReportMomentEventHandler(private val dialog: app.moment.action.ReportMomentDialog) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentReportEvent) {
        dialog.dismiss()
        ToastHelper.getInstance().showToast(CommonUtils.getStringRes(R.string.moment_report_success), true)
    }
}
