/*
 * Database action that upserts one message entity through the conversation store's DAO, so an
 * existing row is updated instead of a second one being inserted.
 */
package im.chat.message;

import com.obvovik.base.AppDatabase;

import e.i0.app.DatabaseAction;
import e.i0.app.conversation.ConversationStore;
import e.i0.app.conversation.DiceRecordDaoImpl;
import app.base.entity.MessageEntity;

public final class MessageInsertTask implements DatabaseAction {
    private final MessageEntity message;

    public MessageInsertTask(MessageEntity entity) {
        this.message = entity;
    }

    @Override
    public final void execute(AppDatabase database) {
        MessageEntity entity = this.message;
        ConversationStore chatDao = database.conversationStore();
        // The store must be a DiceRecordDaoImpl, or this cast throws.
        DiceRecordDaoImpl diceDao = (DiceRecordDaoImpl)chatDao;
        diceDao.upsert(entity);
    }
}
