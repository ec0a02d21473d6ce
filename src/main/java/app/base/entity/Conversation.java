package app.base.entity;

import app.im.log.ChatToken;
import in.srain.cube.request.JsonData;

/**
 * One row of the conversation table; status holds the bit flags below.
 */
public class Conversation {
    public static final int FLAG_NO_DISTURB = 1;
    public static final int FLAG_FLAGGED = 16;

    public String chatId;
    public String type;
    public String name;
    public String icon;
    public String toUid;
    public String toUserAccid;
    public String groupId;
    public String lastMessageId;
    public long lastUpdateTime;
    public long topWeight;
    public int unreadCount;
    public int status;
    public int mentionCount;
    public String ext;
    public boolean syngeneticFateFlag;
    public boolean isGuest;
    public boolean hasReplied;
    public String createFrom;
    public long createTime;

    public String getId() {
        return chatId;
    }

    public String getUid() {
        return toUid;
    }

    public String getTitle() {
        return name;
    }

    public String getExtra() {
        return ext;
    }

    public String getConversationType() {
        return type;
    }

    /** The other side: the user of a single chat, the group otherwise. */
    public String getTargetId() {
        return toUid != null && !toUid.isEmpty() ? toUid : groupId;
    }

    public String getTargetKey() {
        return getTargetId();
    }

    public String getFamilyId() {
        return groupId;
    }

    public String getReceiverUid() {
        return toUid;
    }

    public ChatToken getChatToken() {
        return ChatToken.forChatId(chatId);
    }

    public JsonData getExtData() {
        return extData != null && extSource == ext ? extData : JsonData.create(ext);
    }

    public JsonData getPayload() {
        return getExtData();
    }

    public JsonData getJson() {
        return getExtData();
    }

    public JsonData attrs() {
        return getExtData();
    }

    // Names the conversation rows read.

    public String getUserId() {
        return toUid;
    }

    public String getAvatarUrl() {
        return icon;
    }

    /** The last message's id, under which ChatMessageManager loads it. */
    public String getMyLastMessageBid() {
        return lastMessageId;
    }

    public String getChatKey() {
        return lastMessageId;
    }

    public long getUpdateTime() {
        return lastUpdateTime;
    }

    public long getTime() {
        return lastUpdateTime;
    }

    /** When the chat last changed while it has unread messages; 0 when all are read. */
    public long getUnreadTime() {
        return unreadCount > 0 ? lastUpdateTime : 0L;
    }

    public long getTopTime() {
        return topWeight;
    }

    public int getExtraFlag() {
        return status;
    }

    private JsonData extData;
    private String extSource;

    /** Parses ext once; getExtData returns the parsed object until ext is replaced. */
    public void initExtData() {
        extSource = ext;
        extData = JsonData.create(ext);
    }

    public boolean hasFlag(int flag) {
        return (status & flag) != 0;
    }

    public boolean isNoDisturb() {
        return hasFlag(FLAG_NO_DISTURB);
    }
}
