/*
 * Turns a string action code and an at-flag into the label and icon for one entry in a user action
 * list. Both values are worked out once in the constructor, and every item reports view type 0 to
 * the list.
 */
package app.family.action

import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import display.ArrayUtils
import app.list.ViewTypeItem

class FamilyUserAction(val requestTag: Any, var action: String, private val atMan: Boolean) : ViewTypeItem {
    var text: String
    var iconRes: Int

    init {
        // Both fields have no initializer, so each branch must assign both; an unknown code falls
        // to else with ArrayUtils.blank() text and iconRes 0.
        when (action) {
            "atUser" -> {
                // atMan only chooses between the two at-labels, and the icon is the same either
                // way.
                if (atMan) {
                    text = CommonUtils.getStringRes(R.string.family_room_user_bottom_dialog_action_at_man)
                } else {
                    text = CommonUtils.getStringRes(R.string.family_room_user_bottom_dialog_action_at)
                }
                iconRes = R.drawable.ic_user_bottom_at
            }
            "follow" -> {
                text = CommonUtils.getStringRes(R.string.family_room_user_bottom_dialog_action_follow)
                iconRes = R.drawable.family_room_user_action_follow_icon
            }
            "chat" -> {
                text = CommonUtils.getStringRes(R.string.family_room_user_bottom_dialog_action_chat)
                iconRes = R.drawable.family_room_user_action_chat_icon
            }
            "sendGift" -> {
                text = CommonUtils.getStringRes(R.string.family_room_user_bottom_dialog_action_send_gift)
                iconRes = R.drawable.family_room_user_action_send_gift_icon
            }
            "downSeat" -> {
                text = CommonUtils.getStringRes(R.string.family_room_user_bottom_dialog_action_down_seat)
                iconRes = R.drawable.family_room_user_action_down_seat_icon
            }
            else -> {
                text = ArrayUtils.blank()
                iconRes = 0
            }
        }
    }

    /**
     * Every instance returns 0, so all entries share one layout.
     */
    override fun getViewType(): Int {
        return 0
    }
}
