/*
 * Looks up one conversation by the chat id captured at construction, returning the DAO result as
 * an untyped Object that callers cast to Conversation.
 */
package e.i0.app.conversation;

import com.obvovik.base.AppDatabase;

import e.i0.app.DatabaseQuery;

public final class ConversationByIdQuery implements DatabaseQuery {
    public ConversationByIdQuery(String chatId) {
        this.chatId = chatId;
    }

    private final String chatId;

    @Override
    public final Object query(AppDatabase db) {
        ConversationDao dao = db.conversationDao();

        return dao.findById(chatId);
    }
}
