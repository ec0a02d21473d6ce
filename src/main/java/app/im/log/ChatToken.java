package app.im.log;

import android.text.TextUtils;

/**
 * Names one chat: by its chat id (groups, rooms, known conversations) or by the other user's uid,
 * which is a 1:1 chat's id; tokens of the same chat id are equal, however the chat was named.
 * Also serves as the tag of the events of that chat.
 */
public final class ChatToken {
    private static final String UID_PREFIX = "uid:";

    public final String chatId;
    private final String uid;
    public final boolean isGroup;

    private ChatToken(String chatId, String uid) {
        this.chatId = chatId;
        this.uid = uid;
        this.isGroup = getUid() == null;
    }

    public static ChatToken forChatId(String chatId) {
        return new ChatToken(chatId, null);
    }

    /** A 1:1 chat: its chat id is the other user's uid. */
    public static ChatToken forUid(String uid) {
        return new ChatToken(uid, uid);
    }

    public static ChatToken fromUid(String uid) {
        return forUid(uid);
    }

    public static ChatToken create(String chatId) {
        return fromString(chatId);
    }

    /** Reads back what {@link #toString()} wrote. */
    public static ChatToken fromString(String s) {
        if (s != null && s.startsWith(UID_PREFIX)) return forUid(s.substring(UID_PREFIX.length()));
        return forChatId(s);
    }

    public String getId() {
        return chatId != null ? chatId : uid;
    }

    public String id() {
        return getId();
    }

    /** A token of a known chat: it carries a chat id. */
    public boolean isValid() {
        return chatId != null && !chatId.isEmpty();
    }

    public String chatId() {
        return chatId;
    }

    public String receiverUid() {
        return uid;
    }

    /** The chat's key as one string (see toString), e.g. for per-chat settings. */
    public String getToken() {
        return toString();
    }

    /** The other user of a 1:1 chat: the token's uid, else the one of the chat's known conversation. */
    public String getUid() {
        if (uid != null) return uid;
        app.base.entity.Conversation conversation = im.chat.message.ConversationManager.getConversation(chatId);
        return conversation == null || TextUtils.isEmpty(conversation.toUid) ? null : conversation.toUid;
    }

    public String getToUserId() {
        return getUid();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChatToken)) return false;
        ChatToken t = (ChatToken) o;
        return TextUtils.equals(chatId, t.chatId);
    }

    @Override
    public int hashCode() {
        return chatId == null ? 0 : chatId.hashCode();
    }

    @Override
    public String toString() {
        return chatId != null ? chatId : UID_PREFIX + uid;
    }
}
