/*
 * Menu action that opens a chat with the given user through Router, passing the user's uid, an
 * empty string and fromType.
 */
package app.room.useraction

import android.content.Context
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.router.Router

class ChatUserAction(context: Context, val user: User, val fromType: String) : UserAction(context) {
    override fun getTitle(): CharSequence {
        return context.getString(R.string.family_room_user_bottom_dialog_action_chat)

    }

    override fun execute() {
        Router.getInstance().openChat(user.uid, "", fromType)
    }
}
