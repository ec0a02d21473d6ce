/*
 * Click handler that asks, in a confirmation dialog, whether to ignore all unread messages. It
 * clears every unread count only when the primary button is pressed.
 */
package com.obvovik.lanling.feature.conversation

import android.view.View
import app.conversation.cupid.MainConversationViewController
import im.chat.message.ConversationManager
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class IgnoreUnreadClick(
    private val controller: MainConversationViewController
) : (View) -> Unit {

    override fun invoke(view: View) {
        LanLingNormalDialog.showByText(
            controller.fragment.parentFragmentManager,
            "是否忽略所有未读消息",
            "消息的未读红点会清除，忽略未读不会删除你的聊天记录",
            "取消",
            "确定",
            object : LanLingNormalDialog.DialogListenerAdapter() {
                // Only unread counts are cleared here. Cancel falls back to the adapter's default
                // behaviour.
                override fun onPrimaryClick() {
                    ConversationManager.clearAllUnreadCount()
                }
            }
        )
    }

}
