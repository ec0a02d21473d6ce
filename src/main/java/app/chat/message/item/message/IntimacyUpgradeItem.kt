/*
 * Chat item of view type 13 whose PrivilegeInfo is built from the intimacyUpgrade object in attrs.
 */
package app.chat.message.item.message

import user.profile.card.PrivilegeInfo
import app.input.state.ChatMessage

class IntimacyUpgradeItem(message: ChatMessage) : ChatMessageItem(message) {

    val intimacy = PrivilegeInfo(attrs.optJson("intimacyUpgrade"))

    override fun getViewType(): Int {
        return 13
    }
}
