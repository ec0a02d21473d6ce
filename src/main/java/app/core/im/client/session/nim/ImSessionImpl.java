/*
 * Adapts NIM's send API and callbacks to the app's session base. Outgoing messages go through
 * send: it builds the NIM message, hands it to the chat-room service or the message service, and
 * routes NIM's answer to onSendResult together with the caller's callback. Incoming traffic comes
 * through the other hooks. Login-sync status is logged and sets receiveEnabled once the sync is
 * complete, message status changes are logged, and the static notify helpers pass NIM's lists and
 * notifications to the given callback. toLoginState turns NIM's StatusCode into the state strings
 * given out by getStatusName and onOnlineStatusChanged.
 */
package app.core.im.client.session.nim;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.obvovik.im.datamodel.exception.IMException;
import com.obvovik.im.log.IMLogClient;

import java.util.List;

import app.core.im.LoginCallback;
import app.core.im.model.convert.MessageConverter;
import app.im.session.ImSessionBase;
import app.im.session.nim.ImStatusMapper;
import app.input.state.ChatMessage;
import app.input.state.relation.VendorSessionKey;
import lib.base.core.runtime.function.EventCallback;
import lib.core.base.runtime.log.LogEvent;

/**
 * The IM session over NIM: its converter and the login state names of NIM's status codes.
 */
public class ImSessionImpl extends ImSessionBase<IMMessage, VendorSessionKey, CustomNotification> implements ImStatusMapper {
    public static final String APP_KEY = "nim";
    /**
     * The converter is built with this session, which it keeps as its session field.
     */
    public final MessageConverter converter = new MessageConverter(this);

    public ImSessionImpl(String account) {
        super(account);
    }

    /**
     * Several NIM codes share one name: SYNCING counts as logined, and both kick codes read as
     * kickout, so KICK_BY_OTHER_CLIENT gives "kickout".
     */
    public String toLoginState(StatusCode code) {
        switch (code) {
            case LOGINED:
            case SYNCING:
                return "logined";
            case CONNECTING:
                return "connecting";
            case LOGINING:
                return "logining";
            case KICKOUT:
            case KICK_BY_OTHER_CLIENT:
                return "kickout";
            // Any code not listed above reads as "unlogin".
            default:
                return "unlogin";
        }
    }

    @Override
    public String getStatusName(StatusCode code) {
        return toLoginState(code);
    }

    /** Sends through NIM; the callback gets the message as the app reads it back, or the failure. */
    public void send(ChatMessage appMessage, LoginCallback<Object> callback) {
        // runGuarded gets the caller's callback, the build step with its cast to IMMessage, and
        // null; when it returns null, send ends here and nothing reaches NIM.
        IMMessage message = runGuarded(callback, () -> (IMMessage) buildVendorMessage(appMessage), null);
        if (message == null) {
            return;
        }
        // The runtime type chooses the service: a ChatRoomMessage goes to ChatRoomService, any
        // other IMMessage to MsgService.
        InvocationFuture<Void> future = message instanceof ChatRoomMessage
                ? NIMClient.getService(ChatRoomService.class).sendMessage((ChatRoomMessage) message, false)
                : NIMClient.getService(MsgService.class).sendMessage(message, false);
        // failure drops its own success flag and result and passes only the exception on to the
        // caller's callback as a failure with no result; onSendResult receives it alongside the
        // callback.
        LoginCallback<ChatMessage> failure = (success, d, exception) -> callback.onResult(false, null, exception);
        future.setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // NIM's success carries no value, so the message built above is what is passed on.
                onSendResult(callback, failure, true, message, null);
            }

            @Override
            public void onFailed(int code) {
                // A failure code is wrapped in an IMException with a fixed message; for example,
                // code 408 becomes IMException(408, "send failed").
                onSendResult(callback, failure, false, null, new IMException(code, "send failed"));
            }

            @Override
            public void onException(Throwable exception) {
                onSendResult(callback, failure, false, null, new IMException(exception));
            }
        });
    }

    public void onMessageStatusChanged(IMMessage message) {
        logStatus("msg-status", message);
    }

    public void onChatRoomMessageStatusChanged(ChatRoomMessage message) {
        logStatus("chatroom-msg-status", message);
    }

    /**
     * Both status hooks log the same im-stream event with the message's uuid and status, differing
     * only in op.
     */
    private static void logStatus(String op, IMMessage message) {
        LogEvent event = new LogEvent("im-stream");
        event.put("op", op);
        event.put("uuid", message.getUuid());
        event.put("status", message.getStatus());
        IMLogClient.getInstance().log(event);
    }

    /** Received messages are handed on once the data sync after login has completed. */
    public void onLoginSyncStatus(LogEvent logEvent, LoginSyncStatus status) {
        logEvent.put("status", status);
        IMLogClient.getInstance().log(logEvent);
        // Only SYNC_COMPLETED sets receiveEnabled; other statuses are only logged, and nothing
        // here sets it back to false.
        if (status == LoginSyncStatus.SYNC_COMPLETED) {
            receiveEnabled.set(true);
        }
    }

    /**
     * Logs only how many events changed; a list of three gives count 3, and the events themselves
     * are not read.
     */
    public final Observer<List<Event>> eventObserver = events -> {
        LogEvent event = new LogEvent("im-event-changed");
        event.put("count", events.size());
        IMLogClient.getInstance().log(event);
    };

    /**
     * The callback gets the same state string that getStatusName returns for this code.
     */
    public void onOnlineStatusChanged(EventCallback<String> callback, StatusCode code) {
        callback.onEvent(toLoginState(code));
    }

    /**
     * These static helpers pass NIM's objects on unchanged; only notifyBroadcastMessage reduces
     * its input, to the message's content string.
     */
    public static void notifyReceivedMessages(EventCallback<List<IMMessage>> callback, List<IMMessage> messages) {
        callback.onEvent(messages);
    }

    public static void notifyChatRoomMessages(EventCallback<List<ChatRoomMessage>> callback, List<ChatRoomMessage> messages) {
        callback.onEvent(messages);
    }

    public static void notifyCustomNotification(EventCallback<CustomNotification> callback, CustomNotification notification) {
        callback.onEvent(notification);
    }

    public static void notifyRevokedMessage(EventCallback<RevokeMsgNotification> callback, RevokeMsgNotification notification) {
        callback.onEvent(notification);
    }

    public static void notifyBroadcastMessage(EventCallback<String> callback, BroadcastMessage message) {
        callback.onEvent(message.getContent());
    }

    public static void notifyMessageReceipts(EventCallback<List<MessageReceipt>> callback, List<MessageReceipt> receipts) {
        callback.onEvent(receipts);
    }
}
