package im.chat.message;

import app.base.entity.MessageEntity;
import com.obvovik.base.AppDatabase;
import e.i0.app.DatabaseQuery;

/** Reads the stored row of a message id; null when there is none. */
public final class FindMessageByIdAction implements DatabaseQuery<MessageEntity> {
    private final String messageId;

    public FindMessageByIdAction(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public MessageEntity query(AppDatabase db) {
        return db.messageDao().queryById(messageId);
    }
}
