/*
 * Receives send results for CheckRedPacketDialog on the main thread and acts only on those
 * carrying that dialog's requestTag. Success dismisses the dialog and logs whether the packet was
 * free or paid; code 5 opens RedPacketCoinNotEnoughDialog with the server message.
 */
package family.dialog

import android.os.Bundle
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.redpacket.SendRedPacketEvent
import display.AnalyticsManager
import family.redpacket.ui.RedPacketCoinNotEnoughDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SendRedPacketHandler(
    private val dialog: CheckRedPacketDialog
) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SendRedPacketEvent) {
        // Drops results from requests made by other dialogs.
        if (event.isNotFromThisRequestTag(dialog.requestTag)) return
        if (event.model.success) {
            dialog.dismissDialog()

            val bundle = Bundle()
            // The result label is "free" only when freeEnable is true; false or null log "pay".
            bundle.putString("result", if (dialog.joinEvent?.freeEnable == true) "free" else "pay")
            val tracker = AnalyticsManager.getInstance().tracker
            if (tracker != null) {
                tracker.logEvent("red_packet_guide_send_success", bundle)
            }
            AnalyticsManager.getInstance().reportBaiduEvent()
        } else if (event.model.code == 5) {
            RedPacketCoinNotEnoughDialog.show(dialog.childFragmentManager, event.model.message)
        }

    }
}
