/*
 * A MainConversationViewHolder whose rows report a fixed item span of 2.
 */
package app.chat.notification

import com.obvovik.lanling.feature.conversation.viewholder.MainConversationViewHolder

class DefaultConversationHolder : MainConversationViewHolder() {
    override fun getItemSpan() = 2
}
