/*
 * Builds a room user menu entry for sending a gift. execute only posts a GiftActionClickEvent with
 * the user, which may be null, and the room, leaving the gift flow to its subscriber.
 */
package app.room.user.action

import android.content.Context
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.event.room.action.GiftActionClickEvent
import app.room.useraction.UserAction

class SendGiftAction(
    context: Context,
    val user: User?,
    val roomId: String,
) : UserAction(context) {
    override fun getTitle() =
        mContext.getString(R.string.family_room_user_bottom_dialog_action_send_gift)

    override fun execute() {
        GiftActionClickEvent(user, roomId).post()
    }
}
