package app.core.im.model.convert;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obvovik.im.client.proxy.nim.CustomAttachment;

import app.core.im.LoginCallback;
import app.core.im.client.session.nim.ImSessionImpl;
import app.im.log.ChatToken;
import app.im.log.VendorUidParser;
import app.input.state.ChatMessage;
import app.input.state.MessagePayload;
import app.input.state.relation.VendorSessionKey;
import im.chat.message.ConversationManager;
import im.chat.message.SessionMappingCache;
import in.srain.cube.request.JsonData;

/**
 * Turns NIM messages and notifications into the app's ChatMessage, and chat ids into NIM sessions.
 */
public class MessageConverter {
    public static final String TEST_ENV = "test";
    public final ImSessionImpl session;

    public MessageConverter(ImSessionImpl session) {
        this.session = session;
    }

    /** The NIM session of a stored chat, or null before the chat was registered. */
    public VendorSessionKey getRoomInfo(String chatId) {
        return SessionMappingCache.getRelation(chatId);
    }

    public VendorSessionKey toRoomInfo(Object vendorMessage) {
        IMMessage message = (IMMessage) vendorMessage;
        return VendorSessionKey.of(message.getSessionId(), message.getSessionType());
    }

    /**
     * The payload is the custom attachment's JSON; a message without one keeps only its text. A 1:1
     * chat that is not stored yet is fetched from the server first, under its id (the peer's uid).
     */
    public ChatMessage toChatMessage(IMMessage message, String chatId) {
        if (chatId == null && message.getSessionType() == SessionTypeEnum.P2P) {
            VendorSessionKey room = toRoomInfo(message);
            ConversationManager.fetchConversations(room.vendorCid);
            chatId = SessionMappingCache.getIdByRelation(room);
        }
        MsgAttachment attachment = message.getAttachment();
        MessagePayload payload = attachment instanceof CustomAttachment
                ? MessagePayload.fromJson(((CustomAttachment) attachment).data) : new MessagePayload(1000);
        if (payload.text == null) payload.text = message.getContent();
        ChatMessage chatMessage = incoming(chatId, payload, message.getUuid(), message.getFromAccount(), message.getTime());
        chatMessage.vendorCid = message.getSessionId();
        return chatMessage;
    }

    public ChatMessage toNotificationMessage(Object sessionNotification, String chatId) {
        CustomNotification notification = (CustomNotification) sessionNotification;
        MessagePayload payload = MessagePayload.fromJson(JsonData.create(notification.getContent()));
        payload.notification = true;
        return incoming(chatId, payload, null, notification.getFromAccount(), notification.getTime());
    }

    /** A message of a chat the app knows; null while its session has no chat id. */
    public ChatMessage getChatMessage(Object vendorMessage) {
        String chatId = SessionMappingCache.getIdByRelation(toRoomInfo(vendorMessage));
        return chatId == null ? null : toChatMessage((IMMessage) vendorMessage, chatId);
    }

    public void onMessageSent(LoginCallback<Object> callback, IMMessage message) {
        ChatMessage sent = toChatMessage(message, SessionMappingCache.getIdByRelation(toRoomInfo(message)));
        sent.senderUid = VendorUidParser.parseVendorUid(message.getFromAccount());
        sent.ioType = ChatMessage.IO_OUT;
        sent.status = 1;
        callback.onResult(true, sent, null);
    }

    /** A built message starts out as sending until NIM answers. */
    public static void applyDefaults(IMMessage message) {
        message.setStatus(MsgStatusEnum.sending);
    }

    private static ChatMessage incoming(String chatId, MessagePayload payload, String id, String fromAccount, long time) {
        ChatMessage message = new ChatMessage(ChatToken.forChatId(chatId), payload, time);
        if (id != null) {
            message.id = id;
            message.uniqueKey = id;
        }
        message.senderUid = VendorUidParser.parseVendorUid(fromAccount);
        message.vendorCid = fromAccount;
        message.ioType = ChatMessage.IO_IN;
        message.status = 1;
        return message;
    }
}
