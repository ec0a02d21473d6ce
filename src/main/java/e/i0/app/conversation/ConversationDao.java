/*
 * Defines the conversation lookup and update operations and maps server JSON onto a Conversation
 * entity. parseConversation merges the JSON onto the row already stored for the same chatId, so
 * fields the JSON does not carry keep their stored values.
 */
package e.i0.app.conversation;

import app.util.CommonUtils;

import app.base.entity.Conversation;

import in.srain.cube.request.JsonData;

/**
 * 会话对话dao
 *
 */
public abstract class ConversationDao {


    public static Conversation parseConversation(JsonData data) {
        String chatId = data.optString("chatId");
        // The stored row is reused when one exists. lastMessageId, lastUpdateTime, topWeight,
        // unreadCount and mentionCount are not assigned below, so they survive the merge, or keep
        // a fresh object's defaults when there is no stored row.
        Conversation c = (Conversation) CommonUtils.queryDbSafe(new ConversationByIdQuery(chatId));
        if (c == null) {
            c = new Conversation();
        }
        c.chatId = chatId;
        c.type = data.optString("type");
        c.toUserAccid = data.optString("toUserAccid");
        c.groupId = data.optString("groupId");
        c.name = data.optString("name");
        c.createFrom = data.optString("createFrom");
        c.icon = data.optString("icon");
        c.toUid = data.optJson("toUser").optString("id");
        c.ext = data.optJson("ext").toString();
        c.status = data.optInt("status");
        c.syngeneticFateFlag = data.optBoolean("syngeneticFateFlag");
        c.hasReplied = data.optBoolean("hasReplied");
        c.createTime = data.optLong("createTime", 0);

        // Parses the ext string just written, so isGuest always agrees with the stored ext.
        JsonData ext = JsonData.create(c.ext);
        String role = ext.optString("role");
        // Example: role "guest", "none" or an empty role marks the conversation as a guest one; a
        // role such as "member" does not.
        c.isGuest = (role.equals("guest") || role.equals("none") || role.equals(""));

        return c;
    }

    public abstract void updateLastMessage(String chatId, String lastMessageId, long lastUpdateTime);


    public abstract Conversation findById(String chatId);


    public abstract void updateStatus(String chatId, int flag, int value);

}
