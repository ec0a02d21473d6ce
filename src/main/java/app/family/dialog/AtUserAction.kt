/*
 * Action for the user bottom dialog, titled from a string resource. Executing it posts a
 * ChatUserAtEvent for the user with flag true, and does nothing when the user is null.
 */
package app.family.dialog

import android.content.Context
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.event.chat.ChatUserAtEvent
import app.room.useraction.UserAction

class AtUserAction(
    context: Context,
    val user: User?,
    val chatId: String
) : UserAction(context) {

    override fun getTitle(): CharSequence {
        return mContext.getString(R.string.family_room_user_bottom_dialog_action_at)
    }

    override fun execute() {

        user?.apply { ChatUserAtEvent(this, true).post() }
    }
}
