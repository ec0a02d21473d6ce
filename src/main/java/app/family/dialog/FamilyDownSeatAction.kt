/*
 * Asks for confirmation before taking the user off a family room seat. On confirm it posts a
 * RoomDownSeatActionClickEvent carrying familyId for other code to handle; no request is sent from
 * here.
 */
package app.family.dialog

import android.content.Context
import app.room.useraction.UserAction
import e.i0.app.init.ActivityHolder
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.room.action.RoomDownSeatActionClickEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class FamilyDownSeatAction(context: Context, private val familyId: String) : UserAction(context) {
    override fun getTitle(): CharSequence {
        return mContext.getString(R.string.family_room_user_bottom_dialog_action_down_seat)
    }

    override fun execute() {
        // When no activity is held, execute does nothing and no dialog appears.
        ActivityHolder.getInstance().activity?.let {
            LanLingNormalDialog.showByText(
                it.supportFragmentManager,
                "",
                "确认下麦旁听？",
                CommonUtils.getStringRes(R.string.action_cancel),
                CommonUtils.getStringRes(R.string.action_confirm),
                object : LanLingNormalDialog.DialogListenerAdapter() {
                    // Only the confirm button posts the event; cancel keeps the adapter's default
                    // behaviour.
                    override fun onPrimaryClick() {
                        RoomDownSeatActionClickEvent(familyId).post()
                    }
                }
            )
        }
    }
}
