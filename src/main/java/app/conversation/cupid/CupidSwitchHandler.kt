package app.conversation.cupid

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.conversation.CupidBuyResultEvent
import com.obvovik.lanling.event.conversation.CupidSwitchEvent
import com.obvovik.lanling.feature.conversation.CupidMatchSwitchDialog
import e.i0.app.init.ToastHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CupidSwitchHandler(val dialog: CupidMatchSwitchDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CupidSwitchEvent) {
        // A failed switch request calls dismiss() on the dialog and returns early, so no toast is shown
        // for it.
        if (event.isFailed) {
            dialog.dismiss()
            return
        }
        if (event.result) {
            ToastHelper.getInstance().showToast("已为你关闭丘比特，随时可以再次打开哦", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CupidBuyResultEvent) {
        // The toast is shown only on a successful purchase, but dismiss() runs on the dialog either way.
        if (event.result) {
            ToastHelper.getInstance().showToast(event.toast, true)
        }
        dialog.dismiss()
    }
}
