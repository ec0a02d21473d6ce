/*
 * Handles long presses on message avatars: reads the User tagged on the view and, unless it is the
 * current user, posts ChatUserAtEvent and consumes the press.
 */
package app.room.message.holder

import android.view.View

import com.obvovik.base.model.User
import com.obvovik.lanling.event.chat.ChatUserAtEvent

import app.user.UserSession
import app.util.CommonUtils.getTagWithKeyAndIndex

object UserAtLongClickListener : View.OnLongClickListener {

    internal val listener = View.OnLongClickListener { onLongClick(it) }

    override fun onLongClick(v: View): Boolean {
        // With no tagged user, or with the current user, it returns false, so the long press is
        // not consumed.
        val user = v.getTagWithKeyAndIndex(11) as User? ?: return false

        if (!UserSession.currentUserHolder.isCurrentUser(user.uid)) {
            ChatUserAtEvent(user, true).post()
            return true
        }

        return false
    }

}
