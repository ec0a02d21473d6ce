/*
 * Process-wide maps from a conversation's target key and unread-count key to its chat id, and back
 * from chat id to unread-count key. register fills them for one conversation, and the static
 * lookups read them from any thread because each map is a ConcurrentHashMap. Re-registering
 * overwrites entries, and nothing here removes them.
 */
package im.chat.message;

import android.text.TextUtils;

import app.base.entity.Conversation;
import app.input.state.relation.VendorSessionKey;
import app.input.state.relation.UnreadCountKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionMappingCache {
    public static final SessionMappingCache INSTANCE = new SessionMappingCache();
    public static final Map<String, String> targetToId = new ConcurrentHashMap();
    public static final Map<VendorSessionKey, String> relationToId = new ConcurrentHashMap();
    public static final Map<String, VendorSessionKey> idToRelation = new ConcurrentHashMap();

    /**
     * Builds the unread-count key from the conversation ConversationManager holds for this id, not
     * from the argument. FAMILY uses the family id, SINGLE uses the uid, and other types get an
     * empty string with their type. Nothing is stored when that conversation is unknown.
     */
    public void register(Conversation session) {
        String sessionId = session.getId();
        if (TextUtils.isEmpty(sessionId))
            return;
        String value = session.getTargetKey();
        if (!TextUtils.isEmpty(value))
            targetToId.put(value, sessionId);
        UnreadCountKey relation = null;
        Conversation dBSession = ConversationManager.INSTANCE.getConversation(sessionId);
        if (dBSession != null) {
            // family chats are keyed by family id, single chats by the peer's uid
            relation = UnreadCountKey.create(("FAMILY".equals(dBSession.type)) ? dBSession.getFamilyId() : (("SINGLE".equals(dBSession.type)) ? dBSession.getUid() : ""), dBSession.type);
        }
        if (relation != null) {
            relationToId.put(relation, sessionId);
            idToRelation.put(sessionId, relation);
        }
    }

    /** Unread-count key to chat id, as register fills it. */
    public Map<VendorSessionKey, String> getChatIdByKey() {
        return relationToId;
    }

    /** Chat id to unread-count key, as register fills it. */
    public Map<String, VendorSessionKey> getKeyByChatId() {
        return idToRelation;
    }

    /**
     * The null check is needed because ConcurrentHashMap.get throws NullPointerException on a null
     * key.
     */
    public static VendorSessionKey getRelation(String sessionId) {
        return sessionId == null ? null : idToRelation.get(sessionId);
    }

    public static String getIdByTarget(String targetId) {
        return targetToId.get(targetId);
    }

    public static String getIdByRelation(VendorSessionKey relation) {
        return relationToId.get(relation);
    }
}
