/*
 * Carries one message three ways: built new from a ChatToken and payload, rebuilt from a stored
 * MessageEntity, and written back by toEntity, whose columns the entity constructor reads. Most
 * getters alias chatToken, id, senderUid or payload fields; getMention, getState, getExt and
 * getAvatarInfo build a fresh view object per call. Identity rests on id alone.
 */
package app.input.state;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.base.entity.Conversation;
import app.user.UserManager;
import com.obvovik.base.model.User;
import im.chat.message.ConversationManager;

import app.base.entity.MessageEntity;
import app.im.log.ChatToken;
import app.user.UserSession;
import in.srain.cube.request.JsonData;

/**
 * One chat message as the app handles it: where it belongs, who sent it, its payload and send state.
 */
public class ChatMessage {
    /**
     * A new message starts at 0; MessageRequest.process runs its next step only while status is
     * still 0, so a check that sets another code sends the request straight to the result handler.
     */
    public static final int STATUS_SENDING = 0;
    public static final int IO_IN = 0;
    public static final int IO_OUT = 1;

    /**
     * Stored as ChatToken.toString and read back with fromString, so a uid-only token survives as
     * the uid prefix plus the uid.
     */
    public ChatToken chatToken;
    public MessagePayload payload;
    public String id;
    public String localId;
    /**
     * Key of PendingMessageRegistry while sending; from a stored row it comes from the extras'
     * "uniqueKey", else the row's localId.
     */
    public String uniqueKey;
    public String senderUid;
    public String targetUid;
    public String vendorCid;
    public long time;
    public long displayTime;
    /**
     * 0 sending, 3 media ready for SendCompleter, 5 sent; MessageTypes lists the end codes.
     */
    public int status;
    public int ioType;
    public int readReceipt;
    public boolean invisible;
    /**
     * Set by MessageRequest.process from the session relation type and not written by toEntity, so
     * a message read back from a row has it false.
     */
    public boolean isChatroom;
    /** Set on a message the app shows nowhere; the session hands it on as null. */
    public boolean ignored;
    /** When the send started; kept on the message the vendor answers with. */
    public long sentAt;

    /** A new message of the current user, not yet sent. */
    /** The chat this message belongs to (same as chatToken). */
    public ChatToken getToken() {
        return chatToken;
    }

    public ChatMessage(ChatToken chatToken, MessagePayload payload) {
        this(chatToken, payload, System.currentTimeMillis());
    }

    public ChatMessage(ChatToken chatToken, MessagePayload payload, long time) {
        this.chatToken = chatToken;
        this.payload = payload;
        // One random UUID fills id, localId and uniqueKey, so equals, hashCode and
        // PendingMessageRegistry work before any server id exists.
        this.localId = UUID.randomUUID().toString();
        this.id = localId;
        this.uniqueKey = localId;
        this.senderUid = UserSession.INSTANCE.uid;
        // The raw uid: null for a token made by chat id, since receiverUid skips getUid's
        // conversation lookup.
        this.targetUid = chatToken.receiverUid();
        this.time = time;
        this.displayTime = time;
        this.status = STATUS_SENDING;
        this.ioType = IO_OUT;
    }

    public ChatMessage(MessageEntity e) {
        this.chatToken = ChatToken.fromString(e.chatId);
        // Rebuilt from content as toStoredJson wrote it, or an empty payload of the row's type;
        // the row's own type, text and mentionAll columns then override content.
        this.payload = e.content == null ? new MessagePayload(e.type) : MessagePayload.fromJson(JsonData.create(e.content));
        this.payload.type = e.type;
        this.payload.text = e.text;
        this.payload.mentionAll = e.mentionAll;
        // Reads toEntity's comma-joined list; a null column keeps the empty default set.
        if (e.mentionListString != null) {
            payload.mentionUids = new java.util.HashSet<>(java.util.Arrays.asList(android.text.TextUtils.split(e.mentionListString, ",")));
        }
        if (e.attributes != null) {
            JsonData attrs = JsonData.create(e.attributes);
            // Each stored attribute is put over the same key restored from content, so the column
            // wins.
            for (java.util.Iterator<String> it = attrs.keys(); it.hasNext(); ) {
                String k = it.next();
                payload.putAttribute(k, attrs.opt(k));
            }
        }
        this.id = e.id;
        this.localId = e.localId;
        this.uniqueKey = payload.extras.optString("uniqueKey", e.localId);
        this.senderUid = e.senderUid;
        this.targetUid = e.targetUid;
        this.vendorCid = e.cid;
        this.time = e.time;
        this.displayTime = e.displayTime;
        this.status = e.status;
        this.ioType = e.ioType;
        this.readReceipt = e.readReceipt;
        this.invisible = e.invisible;
    }

    public MessageEntity toEntity() {
        MessageEntity e = new MessageEntity();
        e.id = id;
        e.localId = localId;
        e.cid = vendorCid;
        e.senderUid = senderUid;
        e.targetUid = targetUid;
        e.type = payload.type;
        e.time = time;
        e.content = payload.toStoredJson().toString();
        e.mentionAll = payload.mentionAll;
        // Computed for whoever is logged in at write time: mentionUids {"7"} with current uid "7"
        // stores true, as does mentionAll.
        e.mentioned = payload.mentionAll || payload.mentionUids.contains(UserSession.INSTANCE.uid);
        e.mentionListString = android.text.TextUtils.join(",", payload.mentionUids);
        e.ioType = ioType;
        e.status = status;
        // Through toString, so the entity constructor's fromString recovers a uid-only token.
        e.chatId = chatToken.toString();
        e.displayTime = displayTime;
        e.invisible = invisible;
        e.readReceipt = readReceipt;
        e.text = payload.text;
        e.attributes = payload.attrs.toString();
        return e;
    }

    public ChatToken getChat() {
        return chatToken;
    }

    public ChatToken getConversation() {
        return chatToken;
    }

    public ChatToken getConversationKey() {
        return chatToken;
    }

    public String getMessageId() {
        return id;
    }

    public long getCreateTime() {
        return time;
    }

    public String getMsgId() {
        return id;
    }

    public String getSenderId() {
        return senderUid;
    }

    public String getFromUid() {
        return senderUid;
    }

    public int getType() {
        return payload.type;
    }

    public String getText() {
        return payload.text;
    }

    public JsonData getExtra() {
        return payload.extras;
    }

    public int getSubType() {
        return payload.extraType;
    }

    /**
     * Same object as getExtra and getExtras: MessagePayload assigns attrs from extras.
     */
    public JsonData getAttributes() {
        return payload.attrs;
    }

    public JsonData getExtras() {
        return payload.extras;
    }

    /** Who a group message mentions; off outside group and family chats. */
    public Mention getMention() {
        // Mentions apply by the stored conversation's type, not by the token's isGroup; a null
        // token looks up a null chat id.
        Conversation conversation = ConversationManager.INSTANCE.getConversation(chatToken == null ? null : chatToken.chatId);
        boolean group = conversation != null && ("GROUP".equals(conversation.type) || "FAMILY".equals(conversation.type));
        List<User> users = new ArrayList<>();
        // Users are looked up afresh on each call, in the set's iteration order.
        for (String uid : payload.mentionUids) users.add(UserManager.getInstance().getUser(uid));
        return new Mention(group, payload.mentionAll, users);
    }

    public Mention getChatInfo() {
        return getMention();
    }

    public static final class Mention {
        public final boolean isGroup;
        public final boolean mentionAll;
        public final List<User> mentionUsers;

        public Mention(boolean isGroup, boolean mentionAll, List<User> mentionUsers) {
            this.isGroup = isGroup;
            this.mentionAll = mentionAll;
            this.mentionUsers = mentionUsers;
        }

        public boolean isEnabled() {
            return isGroup;
        }

        public boolean isAtAll() {
            return mentionAll;
        }

        public List<User> getUsers() {
            return mentionUsers;
        }
    }

    /** Value 2 when the app's visibility checker hides this message from the current user, else 0. */
    public State getState() {
        // The checker is read on each call; none, or a null or false result, yields 0.
        Function1<MessagePayload, Boolean> checker = MessagePayload.Visibility.checker;
        return new State(checker != null && Boolean.TRUE.equals(checker.invoke(payload)) ? 2 : 0);
    }

    public static final class State {
        public final int value;

        public State(int value) {
            this.value = value;
        }
    }

    /** The message's extension fields, as the sender put them in the payload extras. */
    public Ext getExt() {
        return new Ext(payload.extras.optInt("status"));
    }

    public static final class Ext {
        /** 1 keeps the message in whichever chat is open, not only its own. */
        public final int status;

        public Ext(int status) {
            this.status = status;
        }
    }

    /** The sender's avatar. */
    public AvatarInfo getAvatarInfo() {
        // Looked up by senderUid per call; url() gives null when getUser returns null.
        return new AvatarInfo(UserManager.getInstance().getUser(senderUid));
    }

    public static final class AvatarInfo {
        private final User user;

        public AvatarInfo(User user) {
            this.user = user;
        }

        public String url() {
            return user == null ? null : user.getAvatar();
        }
    }

    /** Media not uploaded yet: only the local file is known. */
    public boolean isLocal() {
        // MessagePayload starts url empty, so a media message counts as local until a url is set.
        return payload.url == null || payload.url.isEmpty();
    }

    /** The same message, whether built here, read from the database or answered by the vendor: same id. */
    @Override
    public boolean equals(Object o) {
        // Only id counts: a copy with status 5 equals the sending copy with status 0 when their
        // ids match; two null ids are also equal.
        return o instanceof ChatMessage && android.text.TextUtils.equals(id, ((ChatMessage) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "ChatMessage{" + chatToken + ", " + id + ", type=" + payload.type + ", status=" + status + "}";
    }
}
