package im.chat.message;

import app.base.entity.MessageEntity;
import app.input.state.ChatMessage;
import com.obvovik.base.AppDatabase;
import e.i0.app.DatabaseQuery;

/** Reads the stored row of a message; null when it was never stored. */
public final class FindMessageAction implements DatabaseQuery<MessageEntity> {
    private final ChatMessage message;

    public FindMessageAction(ChatMessage message) {
        this.message = message;
    }

    @Override
    public MessageEntity query(AppDatabase db) {
        return db.messageDao().queryById(message.id);
    }
}
