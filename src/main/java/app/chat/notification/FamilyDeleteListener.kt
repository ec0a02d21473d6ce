/*
 * Dialog listener for one family conversation: the secondary button reads familyId from the item's
 * payload and asks FamilyData to delete that conversation, while the other buttons do nothing.
 */
package app.chat.notification

import app.conversation.item.FamilyConversationItem
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import im.chat.message.ConversationManager

class FamilyDeleteListener(val item: FamilyConversationItem): LanLingNormalDialog.DialogListener {
    override fun onPrimaryClick() {
    }

    override fun onSecondaryClick() {
        ConversationManager.isDuplicateChat(item.entity.chatId)
        // A missing payload, a missing key or an empty value all return here, and nothing is
        // deleted.
        val familyId = item.entity.getPayload()?.optString("familyId")?.takeIf { it.isNotEmpty() } ?: return
        FamilyData.deleteConversation(Any(), familyId)
    }

    override fun onCloseClick() {
    }

}
