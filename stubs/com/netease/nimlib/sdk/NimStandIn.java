// Stand-in for the NetEase NIM service: its state on this machine, its log (log/nim_sdk.log under the storage folder given at config), and the calls a run uses to deliver what the server would send.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public final class NimStandIn {
    public static final class Observers<T> {
        private final List<Observer<T>> list = new CopyOnWriteArrayList<>();

        public void register(Observer<T> observer, boolean register) {
            if (!register) list.remove(observer);
            else if (!list.contains(observer)) list.add(observer);
        }

        public void notify(T event) {
            for (Observer<T> o : list) o.onEvent(event);
        }
    }

    public static final Observers<StatusCode> onlineStatus = new Observers<>();
    public static final Observers<LoginSyncStatus> loginSyncStatus = new Observers<>();
    public static final Observers<List<IMMessage>> receiveMessage = new Observers<>();
    public static final Observers<IMMessage> msgStatus = new Observers<>();
    public static final Observers<CustomNotification> customNotification = new Observers<>();
    public static final Observers<RevokeMsgNotification> revokeMessage = new Observers<>();
    public static final Observers<BroadcastMessage> broadcastMessage = new Observers<>();
    public static final Observers<List<MessageReceipt>> messageReceipt = new Observers<>();
    public static final Observers<List<ChatRoomMessage>> chatRoomReceive = new Observers<>();
    public static final Observers<ChatRoomMessage> chatRoomMsgStatus = new Observers<>();
    public static final Observers<List<Event>> eventChanged = new Observers<>();

    /** Messages the app sent (session and chat room), in order. */
    public static final List<IMMessage> sentMessages = new CopyOnWriteArrayList<>();
    /** Messages the app sent read receipts for. */
    public static final List<IMMessage> sentReceipts = new CopyOnWriteArrayList<>();
    /** Session messages delivered, for history queries (sent ones are in sentMessages). */
    public static final List<IMMessage> sessionHistory = new CopyOnWriteArrayList<>();
    /** Chat-room messages delivered or sent, for history queries. */
    public static final List<ChatRoomMessage> chatRoomHistory = new CopyOnWriteArrayList<>();
    /** The chat rooms the app is in (entered and not exited). */
    public static final Set<String> enteredChatRooms = new CopyOnWriteArraySet<>();

    public static volatile StatusCode status = StatusCode.UNLOGIN;
    public static volatile LoginInfo loginInfo;
    public static volatile MsgAttachmentParser attachmentParser;
    /** The SDK's storage folder the app gave at config (null before). */
    public static volatile String storageRoot;

    private NimStandIn() {
    }

    public static <T> AbortableFuture<T> succeeded(T result) {
        return CompletedFuture.success(result);
    }

    public static <T> AbortableFuture<T> failed(int code) {
        return CompletedFuture.failed(code);
    }

    /** Appends a line on what the SDK did to its log, as the SDK keeps one in its storage folder. */
    public static synchronized void log(String line) {
        if (storageRoot == null) return;
        File file = new File(storageRoot, "log/nim_sdk.log");
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException e) {
            // the line is left out; what the SDK was doing goes on
        }
    }

    public static void setStatus(StatusCode code) {
        status = code;
        onlineStatus.notify(code);
    }

    /** Logs in when the token is not empty; answers 302 (wrong token) otherwise. */
    public static int login(LoginInfo info) {
        if (info == null || info.getToken() == null || info.getToken().isEmpty()) return 302;
        loginInfo = info;
        log("login account=" + info.getAccount());
        setStatus(StatusCode.LOGINING);
        setStatus(StatusCode.LOGINED);
        loginSyncStatus.notify(LoginSyncStatus.BEGIN_SYNC);
        loginSyncStatus.notify(LoginSyncStatus.SYNC_COMPLETED);
        return 200;
    }

    /** An incoming custom message as the server would hand it on, its attachment read by the registered parser. */
    public static IMMessage incomingCustomMessage(String sessionId, SessionTypeEnum sessionType, String fromAccount,
                                                  String content, String attachJson) {
        MsgAttachmentParser parser = attachmentParser;
        IMMessage message = new IMMessage(sessionId, sessionType, content, parser == null ? null : parser.parse(attachJson));
        message.setFromAccount(fromAccount);
        message.setStatus(MsgStatusEnum.success);
        return message;
    }

    public static void deliverMessages(List<IMMessage> messages) {
        for (IMMessage m : messages) log("receive from=" + m.getFromAccount() + " session=" + m.getSessionId());
        sessionHistory.addAll(messages);
        receiveMessage.notify(messages);
    }

    public static void deliverCustomNotification(CustomNotification notification) {
        customNotification.notify(notification);
    }

    public static void deliverReceipts(List<MessageReceipt> receipts) {
        messageReceipt.notify(receipts);
    }

    public static void deliverRevoke(RevokeMsgNotification notification) {
        revokeMessage.notify(notification);
    }

    public static void deliverBroadcast(BroadcastMessage message) {
        broadcastMessage.notify(message);
    }

    public static void deliverChatRoomMessages(List<ChatRoomMessage> messages) {
        chatRoomHistory.addAll(messages);
        chatRoomReceive.notify(messages);
    }

    /**
     * A member's custom message, as the server hands it on to each chat room the app is in (its attachment read by the
     * registered parser); returns how many rooms got it.
     */
    public static int deliverToEnteredChatRooms(String fromAccount, String attachJson) {
        List<ChatRoomMessage> messages = new ArrayList<>();
        for (String room : enteredChatRooms) {
            ChatRoomMessage message = new ChatRoomMessage(room, attachmentParser.parse(attachJson));
            message.setFromAccount(fromAccount);
            message.setStatus(MsgStatusEnum.success);
            messages.add(message);
        }
        if (!messages.isEmpty()) deliverChatRoomMessages(messages);
        return messages.size();
    }

    public static void deliverEvents(List<Event> events) {
        eventChanged.notify(events);
    }
}
