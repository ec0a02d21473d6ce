/*
 * Turns an action key into a list row whose title and icon are chosen in init by a when over the
 * key. The atUser title depends on atMan. The two auction keys use fixed Chinese titles and reuse
 * the send-gift icon. Any other key calls unreachable(), and if that returns, the title is empty
 * and iconRes is 0.
 */
package app.room.useraction

import app.util.CommonUtils
import app.list.ViewTypeItem
import app.util.CommonUtils.unreachable
import com.weldeto.haitangjiaoyou.R

class UserActionItem(val requestTag: Any, val action: String, val atMan: Boolean) : ViewTypeItem {
    override fun getViewType(): Int {
        return 0
    }

    /**
     * Both are vals assigned once in init, so every branch of the when must set both or the class
     * will not compile.
     */
    val title: String
    val iconRes: Int

    init {
        when (action) {
            "atUser" -> {
                // Example: atUser with atMan true takes the at_man string, and with atMan false
                // the plain at string.
                title = if (atMan) CommonUtils.getStringRes(R.string.family_room_user_bottom_dialog_action_at_man)
                else CommonUtils.getStringRes(R.string.family_room_user_bottom_dialog_action_at)
                iconRes = R.drawable.ic_user_bottom_at
            }
            "follow" -> {
                title = CommonUtils.getStringRes(R.string.family_room_user_bottom_dialog_action_follow)
                iconRes = R.drawable.family_room_user_action_follow_icon
            }
            "chat" -> {
                title = CommonUtils.getStringRes(R.string.family_room_user_bottom_dialog_action_chat)
                iconRes = R.drawable.family_room_user_action_chat_icon
            }
            "sendGift" -> {
                title = CommonUtils.getStringRes(R.string.family_room_user_bottom_dialog_action_send_gift)
                iconRes = R.drawable.family_room_user_action_send_gift_icon
            }
            "downSeat" -> {
                title = CommonUtils.getStringRes(R.string.family_room_user_bottom_dialog_action_down_seat)
                iconRes = R.drawable.family_room_user_action_down_seat_icon
            }
            "kickOutAuction" -> {
                title = "抱嘉宾下麦"
                iconRes = R.drawable.family_room_user_action_send_gift_icon
            }
            "inviteAuction" -> {
                title = "抱嘉宾上麦"
                iconRes = R.drawable.family_room_user_action_send_gift_icon
            }
            else -> {
                unreachable()
                title = ""
                iconRes = 0
            }
        }
    }
}
