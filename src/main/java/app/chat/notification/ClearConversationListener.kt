/*
 * Only the dialog's secondary button acts, clearing unread counts for every conversation
 * asynchronously; the other two callbacks are empty.
 */
package app.chat.notification

import im.chat.message.ConversationManager
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class ClearConversationListener : LanLingNormalDialog.DialogListener {
    override fun onCloseClick() {
    }

    override fun onPrimaryClick() {
    }

    override fun onSecondaryClick() {
        ConversationManager.clearAllUnreadCountAsync()
    }

}
