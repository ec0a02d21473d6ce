/*
 * Listener contract for chat events: conversation changes, raw payload strings, resets, and action
 * or inactive notifications that carry a ChatToken.
 */
package im.chat.message;

import app.base.entity.Conversation;
import app.im.log.ChatToken;

public interface ChatCallback {

    void onConversationChanged(Conversation paramConversation);

    void onPayload(String paramString);

    void onReset();

    void onAction(ChatToken paramChatToken);

    void onInactive(ChatToken paramChatToken);

}
