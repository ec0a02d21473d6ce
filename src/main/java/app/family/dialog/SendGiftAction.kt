/*
 * Action for the user bottom dialog, titled from the send-gift string. Executing it posts a
 * GiftActionClickEvent with the user, which may be null, and the chat id.
 */
package app.family.dialog

import android.content.Context
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.event.room.action.GiftActionClickEvent
import app.room.useraction.UserAction

class SendGiftAction(
    context: Context,
    val user: User?,
    val chatId: String
) : UserAction(context) {

    override fun getTitle(): CharSequence {
        return mContext.getString(R.string.family_room_user_bottom_dialog_action_send_gift)
    }

    override fun execute() {

        GiftActionClickEvent(user, chatId).post()
    }
}
