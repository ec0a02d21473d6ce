/*
 * Receives VideoCallPointProfitEvent on the main thread and writes its values into the profit
 * dialog's views. Events carrying another request tag are dropped, so only the answer to the
 * fragment's own request is shown.
 */
package app.videocall.profit

import android.os.Build
import android.text.Html
import android.view.View
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.videocall.challenge.VideoCallPointProfitEvent
import kotlinx.android.synthetic.main.video_call_profit_bottom_dialog_fragment.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoCallProfitEventHandler(val fragment: VideoCallProfitBottomDialogFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoCallPointProfitEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        fragment.view!!.also {
            // showDetail toggles the whole addition group; GONE also removes its space from the
            // layout.
            it.profit_addition_group.visibility = if (event.showDetail) View.VISIBLE else View.GONE
            // A pointProfit of 30 gives the label " + 30".
            it.profit.text = " + ${event.pointProfit}"

            it.addition_desc.run {
                // From API 24 (N) the flags overload is used with 0, the legacy mode; older
                // releases have only the single-argument form.
                text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(event.prizeDesc, 0, null, null)
                } else {
                    Html.fromHtml(event.prizeDesc)
                }
            }
            it.duration_desc.run {
                text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(event.upgradeDesc, 0, null, null)
                } else {
                    Html.fromHtml(event.upgradeDesc)
                }
            }
        }

    }
}
