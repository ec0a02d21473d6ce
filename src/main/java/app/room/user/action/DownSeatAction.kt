/*
 * Offers a down-seat entry in a room user action list; after confirmation it posts a local
 * RoomDownSeatActionClickEvent for roomId and makes no network request itself.
 */
package app.room.user.action

import android.content.Context
import e.i0.app.init.ActivityHolder
import app.room.useraction.UserAction
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.room.action.RoomDownSeatActionClickEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class DownSeatAction(context: Context, private val roomId: String) : UserAction(context) {

    override fun getTitle(): CharSequence {
        return mContext.getString(R.string.family_room_user_bottom_dialog_action_down_seat)
    }

    override fun execute() {
        // Without a current activity nothing is shown and no event is posted; only onPrimaryClick
        // is overridden, so the event is posted from that click alone.
        ActivityHolder.getInstance().activity?.let {
            LanLingNormalDialog.showByText(
                it.supportFragmentManager, "",
                "确认下麦旁听？", CommonUtils.getStringRes(R.string.action_cancel), CommonUtils.getStringRes(R.string.action_confirm), object : LanLingNormalDialog.DialogListenerAdapter() {
                    override fun onPrimaryClick() {
                        RoomDownSeatActionClickEvent(roomId).post()
                    }
                }
            )
        }
    }

}
