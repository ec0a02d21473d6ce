package core.main.feature.module.conversation.action

import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import im.chat.message.ConversationManager

/**
 * Confirm of "mark all as read": clears the unread count of every conversation.
 */
class ReadAllUnreadListener : LanLingNormalDialog.DialogListenerAdapter() {
    override fun onSecondaryClick() {
        ConversationManager.clearAllUnreadCountAsync()
    }
}
