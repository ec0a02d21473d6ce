/*
 * A dialog listener where only the secondary button acts, starting an asynchronous clear of all
 * unread counts; close and primary do nothing.
 */
package app.chat.notification

import im.chat.message.ConversationManager
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class ClearCallRecordListener : LanLingNormalDialog.DialogListener {
    override fun onCloseClick() {

    }

    override fun onPrimaryClick() {

    }

    override fun onSecondaryClick() {
        ConversationManager.clearAllUnreadCountAsync()
    }
}
