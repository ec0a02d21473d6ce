/*
 * Fills NewRedPacketDetailDialog when a RedPacketDetailEvent arrives on the main thread, ignoring
 * responses carrying another dialog's tag. It binds the packet owner's avatar and texts, shows the
 * viewer's grabbed amount when the owner is the viewer, replaces the grab list and decides whether
 * the dialog's button is shown.
 */
package app.torvilin.dialog

import android.util.TypedValue
import android.view.View
import app.image.AvatarBinder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.redpacket.RedPacketDetailEvent
import display.DisplayUtil
import kotlinx.android.synthetic.main.new_red_packet_detail_dialog.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RedPacketDetailEventHandler(private val dialog: NewRedPacketDetailDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RedPacketDetailEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        // Avatar of the user carried by the event, drawn at 72 without decoration.
        AvatarBinder.bindAvatar(dialog.avatar, event.user, 72, showDecoration = false, borderWidth = 1, borderColor = R.color.red_packet_dialog_avatar_boarder)
        dialog.desc.text = event.redPacketDetail.desc
        dialog.introduction.text = event.redPacketDetail.introduction
        if (event.user.isSelf) {

            // An empty grabbedAmount means the viewer got nothing, so the sold-out text is shown
            // at a smaller size. The unit is pixels, hence the dp conversion.
            if (event.redPacketDetail.grabbedAmount.isNotEmpty()){
                dialog.tv_grab_money.text = event.redPacketDetail.grabbedAmount
                dialog.tv_grab_money.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(28f).toFloat())
            }else{
                dialog.tv_grab_money.text = "手慢了，红包派完了 "
                dialog.tv_grab_money.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(16f).toFloat())
            }


        }
        // The whole list is replaced and redrawn on each response.
        dialog.adapter.items = event.list
        dialog.adapter.notifyDataSetChanged()
        // The button is hidden when the packet's user is the viewer; otherwise it shows only if
        // some list entry is the viewer, e.g. three entries with one belonging to the viewer show
        // it.
        if (event.user.isSelf) {
            dialog.button.visibility = View.GONE
        } else {
            dialog.button.visibility = if (event.list.filter { it.user.isSelf }.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
