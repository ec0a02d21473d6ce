/*
 * Runs one account's NetEase IM session on top of the NIM SDK. It logs in with cached or refreshed
 * tokens and turns app messages into vendor messages for sending. It also turns received messages,
 * history and custom notifications into app messages, which it filters, groups by vendor
 * conversation and stores in the per-user message database. Login goes from loginIfNeeded to
 * requestLogin, which refreshes the token and calls login2; the static RequestGuard keeps one
 * attempt in flight across all instances until a success, an already-logged-in check or a logout
 * clears it. Most instance methods cast this to ImSessionImpl to reach its converter, so they work
 * only in that subclass. Receive-side work runs on AsyncTaskRunner or the async helpers and
 * reports through callbacks, with receiveEnabled deciding whether stored history and notifications
 * also go to listeners.
 */
package app.im.session;

import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tencent.bugly.crashreport.CrashReport;
import com.obvovik.base.AppConfig;
import com.obvovik.base.AppDatabase;
import com.obvovik.base.remoteconfig.RemoteConfigClient;
import com.obvovik.im.client.proxy.nim.CustomAttachment;
import com.obvovik.im.data.IMTokenData;
import com.obvovik.im.datamodel.exception.IMException;
import com.obvovik.im.event.NimLiveRoomMessageSendEvent;

import app.util.CommonUtils;
import app.core.base.DatabaseCall;
import app.base.entity.MessageEntity;
import app.user.UserSession;
import app.core.feature.chat.sync.ConversationSyncHooks;
import app.im.log.ImLogReporter;
import app.core.im.LoginCallback;
import app.im.ChatInfoApi;
import app.core.im.client.session.nim.ImSessionImpl;
import app.core.im.client.session.nim.LoginRequestCallback;
import app.input.state.ChatMessage;
import app.input.state.MessagePayload;
import app.input.state.relation.VendorSessionKey;
import e.i0.app.conversation.DiceRecordDaoImpl;
import app.core.im.model.convert.MessageConverter;
import app.core.im.model.token.TokenInfo;
import im.chat.message.ConversationManager;
import im.chat.message.SessionMappingCache;

import in.srain.cube.request.JsonData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import display.AnalyticsManager;
import display.DebugFlags;
import async.AsyncKt;
import callback.AsyncSupplier;
import lib.base.core.runtime.function.EventCallback;
import lib.base.core.runtime.function.Interceptor;
import executor.AsyncTaskRunner;
import executor.MainHandler;

import io.reactivex.disposables.Disposable;

/**
 * Holds login state plus static hooks; the statics are process-wide, so setting an interceptor or
 * resetting the guard affects every session instance.
 */
public abstract class ImSessionBase<
        VendorMessage,
        ConversationUnique extends VendorSessionKey,
        Notification>
        implements ImSessionHost {

    /**
     * Token of the last successful login. It starts as TokenInfo.EMPTY, is set in login2's success
     * callback and goes back to EMPTY in logout2. Its account fills the sender when a message is
     * built.
     */
    public final AtomicReference<TokenInfo> currentLogin = new AtomicReference<>(TokenInfo.EMPTY);
    /**
     * Static, so one in-flight login flag is shared by every session instance.
     */
    public static final RequestGuard requestGuard = new RequestGuard();
    /**
     * Applied to received, history and notification messages in applyMarketFilter; it is invoked
     * without a null check, so it must be set before any message arrives.
     */
    public static Interceptor<ChatMessage, ChatMessage> sendInterceptor;
    /**
     * Applied by completeBatch and completeBatchCallback to each non-ignored message, also without
     * a null check.
     */
    public static Interceptor<ChatMessage, ChatMessage> receiveInterceptor;
    /**
     * Starts false; while false, history and notification messages are still saved but not
     * delivered to the result callback.
     */
    public AtomicBoolean receiveEnabled = new AtomicBoolean(false);
    /**
     * Loaded lazily from the remote "huaweiMarketSwitch" config on the huawei channel; volatile
     * because filtering runs on background threads.
     */
    public volatile JsonData marketSwitchConfig;
    public static Interceptor<MessagePayload, Boolean> messageFilter;
    public static EventCallback<String> navigationHandler;
    public Disposable subscription;
    /**
     * Account whose token IMTokenData fetches in login2 and refreshes in requestLogin.
     */
    public final String account;


    public ImSessionBase(String account) {
        this.account = account;

    }

    /**
     * Replays messages stored under the placeholder chat id "temp_chat_id" once the user is logged
     * in. Each stored message's "vendor_conversation_unique" extra is turned back into a
     * VendorSessionKey and the messages are grouped by it. ConversationManager then resolves the
     * groups into chats, and each resulting message goes in order to the ChatInfoApi receiver. The
     * database is chosen by UserSession's current uid.
     */
    public void restoreTempConversations(Long uid) throws Exception {

        if (UserSession.INSTANCE.isLogin()) {
            String currentUid = UserSession.INSTANCE.uid;
            Map<VendorSessionKey, List<ChatMessage>> conversationMessageSet = new HashMap<>();
            // The mapping lambda fills conversationMessageSet as a side effect; the returned list
            // only decides below whether anything was found.
            DatabaseCall query = database -> CommonUtils.mapList(database.messageDao().queryByChatId("temp_chat_id", Integer.MAX_VALUE), it -> {
                ChatMessage message = new ChatMessage(it);
                JsonData chat = message.getExtra().optJson("vendor_conversation_unique");
                addToConversationMap(conversationMessageSet, new VendorSessionKey(chat), message);
                return message;
            });
            Object notificationEntities;
            try {
                notificationEntities = query.call(AppDatabase.forUser(currentUid));
            } catch (Throwable e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
                notificationEntities = null;
            }

            if (!CommonUtils.isEmpty((List) notificationEntities)) {
                List<ChatMessage> messages = ConversationManager.INSTANCE.fetchChatsByVendor(conversationMessageSet);
                CommonUtils.forEachInOrder(messages, ChatInfoApi.INSTANCE.receiver::onMessage);
            }
        }
    }

    /**
     * Looks up the vendor conversation key for the message's chat id through the ImSessionImpl
     * converter.
     */
    public VendorSessionKey toVendorUnique(ChatMessage messagePayload) {
        return ((ImSessionImpl) this).converter.getRoomInfo(messagePayload.chatToken.chatId);
    }


    /**
     * Logs out of NIM and clears both the shared login guard and currentLogin, so the next
     * loginIfNeeded can start a fresh attempt.
     */
    public synchronized void logout2() {
        NIMClient.getService(AuthService.class).logout();
        requestGuard.reset();
        currentLogin.set(TokenInfo.EMPTY);

    }

    /**
     * Treats connecting and logining as logged in too, so loginIfNeeded starts no second attempt
     * while the SDK is still connecting.
     */
    public boolean isLoggedIn() {
        String status = ((ImSessionImpl) this).toLoginState(NIMClient.getStatus());
        return TextUtils.equals(status, "logined") || TextUtils.equals(status, "connecting") || TextUtils.equals(status, "logining");
    }

    /**
     * Builds the NIM custom message for an app message and returns the IMMessage typed as Object.
     * It throws IllegalArgumentException for a null message. It throws IllegalStateException when
     * the chat id is empty or has no known vendor conversation.
     */
    public Object buildVendorMessage(ChatMessage appMessage) {
        MessageConverter converter = ((ImSessionImpl) this).converter;
        if (appMessage == null) {
            throw new IllegalArgumentException("appMessage is null");
        }
        String chatId = appMessage.chatToken.chatId;
        if (TextUtils.isEmpty(chatId)) {
            throw new IllegalStateException("cannot found chat id in AppMessage");
        }
        VendorSessionKey roomInfo = converter.getRoomInfo(chatId);
        if (roomInfo == null) {
            throw new IllegalStateException("cannot found unique by chat id:" + chatId);
        }
        CustomAttachment attachment = CustomAttachment.fromJsonData(appMessage.payload.toAttachmentJson());
        IMMessage message;
        // chat rooms and live rooms use the chat room builder, everything else a regular session message
        if (!"CHATROOM".equals(roomInfo.conversationType) && !"LIVEROOM".equals(roomInfo.conversationType)) {
            message = MessageBuilder.createCustomMessage(roomInfo.vendorCid, roomInfo.sessionType, appMessage.payload.text, attachment);
        } else {
            message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.vendorCid, attachment);
        }
        // If the builder left the sender empty, the current login's account fills it; when that
        // account is empty as well, the sender stays empty.
        String fromAccount = message.getFromAccount();
        String loginAccount = converter.session.currentLogin.get().account;
        if (TextUtils.isEmpty(fromAccount) && !TextUtils.isEmpty(loginAccount)) {
            message.setFromAccount(loginAccount);
        }
        // Client anti-spam is turned on only when the remote flag parses as true and the payload's
        // "anti_spam_operator" attribute equals "server_forbidden". With the default "false", the
        // attribute is never read.
        if (Boolean.parseBoolean(RemoteConfigClient.getInstance().getConfig("features.im.forbid_when_hit_server_forbidden", "false"))
                ? TextUtils.equals(appMessage.payload.getAttributes().optString("anti_spam_operator"), "server_forbidden") : false) {
            message.setClientAntiSpam(true);
        }
        // release builds outside the qa environment send to the production message environment
        if (!DebugFlags.isDebug() && !"qa".equals(DebugFlags.env)) {
            message.setEnv(AppConfig.neteaseProdAndPreMsgEnv());
        } else {
            message.setEnv(MessageConverter.TEST_ENV);
        }
        // Applied after env and anti-spam are set, so any field it sets overrides the values set
        // above.
        MessageConverter.applyDefaults(message);
        return message;
    }

    /**
     * Converts for storage with status forced to 1, whatever status the message held.
     */
    public static MessageEntity toDbEntity(ChatMessage appMessage) throws Exception {
        MessageEntity entity = appMessage.toEntity();
        entity.status = 1;
        return entity;
    }

    /**
     * Starts a login only when the session is not logged in and this call wins the compare-and-set
     * on the shared busy flag. A concurrent or repeated call while a login is pending does
     * nothing. The flag stays set until login2 succeeds, login2 finds the session logged in, or
     * logout2 runs.
     */
    public synchronized void loginIfNeeded() {
        if (!isLoggedIn()) {
            if (requestGuard.busy.compareAndSet(false, true)) {
                requestLogin();
            }
        }
    }

    /**
     * Runs after a token refresh. An expired token sends it back through requestLogin, so the
     * cycle repeats until a valid token arrives. Otherwise it calls NIM login and wraps the
     * callback in LoginRequestCallback.
     */
    public final synchronized void login2() {
        String activeAccount = account;
        if (isLoggedIn()) {
            requestGuard.reset();
            return;
        }
        final TokenInfo authInfo = IMTokenData.getToken(activeAccount);
        if (authInfo.isExpired()) {
            requestLogin();
            return;
        }
        final LoginCallback<Void> callback = (success, d, exception) -> {

            // Success records the token and frees the guard. Failure keeps the guard busy and
            // schedules another requestLogin on the main handler after 3000 ms, so retries run
            // every three seconds until one succeeds. Each failure also reports the error code and
            // stack trace, which needs a non-null exception.
            if (success) {
                String activeAccount1 = authInfo.account;
                currentLogin.set(authInfo);
                requestGuard.reset();
            } else {
                String activeAccount2 = authInfo.account;
                MainHandler.HANDLER.postDelayed(this::requestLogin, 3000);
                String buildLoggerInfo = String.format("error=%s, detail=%s",
                        exception.getMessage(),
                        Log.getStackTraceString(exception));
                ImLogReporter.reportLoginError("manual_login", exception.code, buildLoggerInfo);
            }
        };
        // The app key comes from ImSessionImpl; the account and token come from the fetched
        // TokenInfo.
        LoginInfo info = new LoginInfo(authInfo.account, authInfo.token, ImSessionImpl.APP_KEY);
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(info);
        future.setCallback(new LoginRequestCallback((ImSessionImpl) this, authInfo, callback));
    }

    /**
     * Sends a NIM read receipt for the message's session when d is an IMMessage. Only d is
     * consulted, and a null d does nothing.
     */
    public void sendReadReceipt(boolean success, Object d, IMException exception) {
        if (d != null) {
            IMMessage vendorMessage = (IMMessage) d;
            String account = vendorMessage.getSessionId();
            String serverId = vendorMessage.getServerId();
            MsgService service = NIMClient.getService(MsgService.class);
            service.sendMessageReceipt(account, vendorMessage);
        }
    }

    /** Logs in again unless the session is logged in or a login is already under way. */
    public void login() {
        loginIfNeeded();
    }

    /**
     * Refreshes the token for this account and then runs login2. It is called from loginIfNeeded,
     * from login2 on an expired token, and from the delayed retry.
     */
    public final void requestLogin() {
        IMTokenData.refreshToken(account, this::login2);
    }


    /**
     * Returns the supplier's value. On any throwable, including a null result rejected by
     * requireNonNull, it gives the callback failure, defaultValue and a wrapped IMException, then
     * returns null.
     */
    public final <T, R> T runGuarded(LoginCallback<R> callback, AsyncSupplier<T> supplier, R defaultValue) {
        try {
            return Objects.requireNonNull(supplier.get());
        } catch (Throwable e) {
            callback.onResult(false, defaultValue, new IMException(e));
            Log.getStackTraceString(e);
            return null;
        }
    }

    /**
     * For a converted result, copies sentAt from the sent message onto it, then notifies the
     * callback, logs it and posts a NimLiveRoomMessageSendEvent. A null result is reported as
     * failure; exception must then be non-null because its toString is called.
     */
    public static void onSendComplete(ChatMessage sendMessage, LoginCallback<Object> resultCallback, boolean success, ChatMessage tarMessage, IMException exception) {
        if (tarMessage != null) {
            tarMessage.sentAt = sendMessage.sentAt;
            resultCallback.onResult(success, tarMessage, exception);
            ImLogReporter.logSendCallback(tarMessage);
            new NimLiveRoomMessageSendEvent(tarMessage).post();
        } else {
            ImLogReporter.reportSendCallbackError(exception.toString());
            resultCallback.onResult(false, null, exception);

        }

    }

    /**
     * Success with a message hands the IMMessage to the converter in a background task, together
     * with the final callback. Otherwise the error is logged and originalCallback gets the
     * failure, also in a background task; exception must be non-null on that path.
     */
    public void onSendResult(LoginCallback<Object> resultCallback, LoginCallback<ChatMessage> originalCallback, boolean success, Object msg, IMException exception) {
        if (success && msg != null) {
            MessageConverter converter = ((ImSessionImpl) this).converter;
            IMMessage vendorMessage = (IMMessage) msg;
            AsyncTaskRunner.execute(() -> converter.onMessageSent(resultCallback, vendorMessage));
        } else {
            ImLogReporter.reportSendCallbackError(exception.toString());
            AsyncTaskRunner.execute(() -> originalCallback.onResult(false, null, exception));
        }
    }

    /**
     * Converts live received messages in a background task. Each message's vendor key is mapped to
     * an app chat id through SessionMappingCache, then the message is converted, logged as
     * notification or message, and passed through applyMarketFilter. A message that throws or is
     * filtered maps to null, and the whole mapped list goes to the callback in one event.
     */
    public void dispatchReceivedMessages(EventCallback<List<ChatMessage>> resultCallback, List messages) {
        AsyncTaskRunner.execute(() -> {
            List<ChatMessage> chatMessages = CommonUtils.mapCollection(messages, it -> {
                try {
                    VendorSessionKey sessionKey = ((ImSessionImpl) this).converter.toRoomInfo(it);
                    String chatId = SessionMappingCache.INSTANCE.getIdByRelation(sessionKey);
                    ChatMessage payload = ((ImSessionImpl) this).converter.toChatMessage((IMMessage) it, chatId);
                    if (payload.payload.notification) {
                        ImLogReporter.logFilterReceive(payload, "notification");
                    } else {
                        ImLogReporter.logFilterReceive(payload, "message");
                    }
                    ChatMessage appMessage = applyMarketFilter(payload);
                    if (appMessage == null) {
                        return null;
                    }
                    return appMessage;
                } catch (Throwable e) {
                    if (it instanceof IMMessage) {
                        ImLogReporter.reportToAppMessageError("convertReceiveMessage", (IMMessage) it, e);
                    }
                    e.printStackTrace();
                    return null;
                }
            });
            resultCallback.onEvent(chatMessages);
        });
    }

    public final ChatMessage applyMarketFilter(ChatMessage appMessage) {
        boolean blocked = false;
        // on the huawei channel, messages are dropped while the configured review version is in review
        if (AnalyticsManager.get().getChannel().equalsIgnoreCase("huawei")) {
            if (marketSwitchConfig == null) {
                marketSwitchConfig = JsonData.create(RemoteConfigClient.getInstance().getConfig("huaweiMarketSwitch", ""));
            } else {
                boolean inReview = marketSwitchConfig.optBoolean("InReview", false);
                boolean inReviewVersion = marketSwitchConfig.optString("inReviewVersion", "").equals("2.66.0.678");
                if (inReview == true && inReviewVersion) {
                    blocked = true;
                }
            }
        }

        return !blocked && !appMessage.ignored ? sendInterceptor.invoke(appMessage) : null;
    }

    /**
     * Records the key's vendorCid, vendorType and conversationType in the message's extra under
     * "vendor_conversation_unique", which restoreTempConversations reads back. It then appends the
     * message to that key's list. A null key leaves both the message and the map untouched.
     */
    public final void addToConversationMap(Map<VendorSessionKey, List<ChatMessage>> conversationMessageSet, VendorSessionKey appRelation, ChatMessage message) {
        if (appRelation == null) {
            return;
        }
        JsonData optJson = message.getExtra();
        JsonData vendorConversation = JsonData.newMap();
        vendorConversation.put("vendorCid", appRelation.vendorCid);
        vendorConversation.put("vendorType", appRelation.vendorType);
        vendorConversation.put("conversationType", appRelation.conversationType);
        optJson.put("vendor_conversation_unique", vendorConversation);
        // Grouping depends on VendorSessionKey equality. A list is created the first time a key is seen.
        List<ChatMessage> list = conversationMessageSet.get(appRelation);
        if (list == null) {
            list = new CopyOnWriteArrayList<ChatMessage>();
            conversationMessageSet.put(appRelation, list);
        }
        list.add(message);

    }

    /**
     * In a background task, runs the pre-sync hook and syncs only this message's vendor
     * conversation through ConversationManager. It then delivers the converted message if the
     * converter returns one.
     */
    public void markConversationRead(EventCallback<ChatMessage> resultCallback, Object sessionMessage) {
        AsyncTaskRunner.execute(() -> {
            VendorSessionKey uniqueKey = ((ImSessionImpl) this).converter.toRoomInfo(sessionMessage);
            ConversationSyncHooks.beforeSync();
            ConversationManager.INSTANCE.syncVendorChats(Collections.singleton(uniqueKey));
            ChatMessage chatMessage = ((ImSessionImpl) this).converter.getChatMessage(sessionMessage);
            if (chatMessage != null) {
                resultCallback.onEvent(chatMessage);
            }
        });
    }

    /**
     * Converts history in a background task using the placeholder chat id "temp_chat_id" and
     * filters each message. Kept messages are grouped by vendor conversation, and the whole mapped
     * list is saved for the current user. Listeners get the resolved chats only when
     * receiveEnabled is true.
     */
    public void dispatchHistoryMessages(EventCallback<List<ChatMessage>> resultCallback, List messages) {
        AsyncTaskRunner.execute(() -> {
            Map<VendorSessionKey, List<ChatMessage>> conversationMessageList = new HashMap<>();
            List<ChatMessage> chatMessages = CommonUtils.mapCollection(messages, it -> {
                try {
                    ChatMessage payload = ((ImSessionImpl) this).converter.toChatMessage((IMMessage) it, "temp_chat_id");
                    ImLogReporter.logFilterReceive(payload, "message");
                    ChatMessage appMessage = applyMarketFilter(payload);
                    if (appMessage == null) {
                        return null;
                    }
                    addToConversationMap(conversationMessageList, ((ImSessionImpl) this).converter.toRoomInfo(it), appMessage);
                    return appMessage;
                } catch (Throwable e) {
                    if (it instanceof IMMessage) {
                        ImLogReporter.reportToAppMessageError("convertReceiveMessage", (IMMessage) it, e);
                    }
                    e.printStackTrace();
                    return null;
                }
            });
            // Saved before delivery and regardless of receiveEnabled, so restoreTempConversations
            // can replay these messages later.
            saveMessages(UserSession.INSTANCE.uid, chatMessages);
            if (receiveEnabled.get()) {
                resultCallback.onEvent(ConversationManager.INSTANCE.fetchChatsByVendor(conversationMessageList));
            }
        });
    }

    /**
     * Handles one custom notification in a background task: convert it with the placeholder chat
     * id, filter it, and group it under the notification's session id and type. It is then
     * inserted into the current user's database and delivered when receiveEnabled is true. Any
     * throwable stops processing and is reported, including a failed cast when the argument is not
     * a CustomNotification.
     */
    public void dispatchNotificationEvent(EventCallback<List<ChatMessage>> resultCallback, Object sessionNotification) {
        AsyncTaskRunner.execute(() -> {
            Map<VendorSessionKey, List<ChatMessage>> conversationMessageSet = new HashMap<>();
            try {
                ChatMessage payload = ((ImSessionImpl) this).converter.toNotificationMessage(sessionNotification, "temp_chat_id");
                ImLogReporter.logFilterReceive(payload, "notification");
                ChatMessage appMessage = applyMarketFilter(payload);
                if (appMessage == null) {
                    return;
                }
                Object insertedId = null;
                CustomNotification notification = (CustomNotification) sessionNotification;
                addToConversationMap(conversationMessageSet, VendorSessionKey.of(notification.getSessionId(), notification.getSessionType()), appMessage);
                String currentUid = UserSession.INSTANCE.uid;
                DatabaseCall insert = database -> {
                    DiceRecordDaoImpl dao = database.messageDao();
                    MessageEntity entity = appMessage.toEntity();
                    return dao.insert(entity);
                };
                // A failed insert is reported, but processing continues with a null id, so the
                // message is still logged and delivered.
                try {
                    insertedId = insert.call(AppDatabase.forUser(currentUid));
                } catch (Throwable e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
                Long id = (Long) insertedId;
                ImLogReporter.logUpsertMessages(Collections.singletonList(appMessage), Collections.singletonList(id));
                if (receiveEnabled.get()) {
                    List<ChatMessage> messages = ConversationManager.INSTANCE.fetchChatsByVendor(conversationMessageSet);
                    resultCallback.onEvent(messages);
                }
            } catch (Throwable e) {
                if (sessionNotification instanceof CustomNotification) {
                    ImLogReporter.reportNotificationError("convert_custom_notification", (CustomNotification) sessionNotification, e);
                }
                e.printStackTrace();
            }
        });
    }


    /**
     * Converts a batch on the calling thread. Messages the converter cannot map, or that are
     * marked ignored, become null; the others pass through receiveInterceptor. The callback gets
     * the list with the original success flag and exception.
     */
    public void completeBatch(LoginCallback<List<ChatMessage>> callback, boolean success, List messages, IMException exception) {
        List<ChatMessage> chatMessages = CommonUtils.mapCollection(messages, it -> {
            ChatMessage message = ((ImSessionImpl) this).converter.getChatMessage(it);
            if (message == null) {
                return null;
            }
            if (!message.ignored) {
                return receiveInterceptor.invoke(message);
            }
            return null;
        });
        callback.onResult(success, chatMessages, exception);
    }

    /**
     * Same mapping as completeBatch, but computed by a background supplier, with the callback run
     * on its result.
     */
    public void completeBatchCallback(LoginCallback<List<ChatMessage>> callback, boolean success, List messages, IMException exception) {
        AsyncKt.supplyAsync(() -> CommonUtils.mapCollection(messages, it -> {
            ChatMessage message = ((ImSessionImpl) this).converter.getChatMessage(it);
            if (message == null) {
                return null;
            }
            if (!message.ignored) {
                return receiveInterceptor.invoke(message);
            }
            return null;
        }), (result) -> {
            callback.onResult(success, result, exception);
        });
    }

    /**
     * Saves the synced messages in the background and only afterwards publishes the outcome into
     * the refs and counts down the latch. A thread awaiting the latch therefore sees the result
     * after the save. A null list is published as an empty list.
     */
    public void onSyncResult(AtomicBoolean successRef, AtomicReference messagesRef, AtomicReference errorRef, CountDownLatch latch,
            boolean success, List messages, IMException exception) {
        AsyncKt.runAsync(() -> {
            saveMessages(UserSession.INSTANCE.uid, messages);
        }, () -> {
            successRef.set(success);
            messagesRef.set(messages == null ? Collections.emptyList() : messages);
            errorRef.set(exception);
            latch.countDown();
        });
    }


    /**
     * Busy flag for the login sequence: a compare-and-set from false to true claims it, and reset
     * releases it.
     */
    public static class RequestGuard {
        public final AtomicBoolean busy = new AtomicBoolean(false);

        public void reset() {
            busy.set(false);
        }
    }


    /**
     * Converts the messages and inserts them into the given account's database with one insertAll,
     * then logs each message with its returned id. A null id list or a failed insert, which is
     * reported to Bugly, is logged as an empty id list, and no error reaches the caller.
     */
    public final void saveMessages(String accountId, List<ChatMessage> entities) {
        List<MessageEntity> messageEntities = CommonUtils.mapList(entities, ChatMessage::toEntity);
        DatabaseCall insert = database -> database.messageDao().insertAll(messageEntities);
        List<Long> ids;
        try {
            ids = (List<Long>) insert.call(AppDatabase.forUser(accountId));
            if (ids == null) {
                ids = Collections.emptyList();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            ids = Collections.emptyList();
        }
        ImLogReporter.logUpsertMessages(entities, ids);

    }


    /**
     * Bulk insert with no error handling, so DAO exceptions reach the caller.
     */
    public static void insertEntities(List<MessageEntity> entities, AppDatabase db) {
        db.messageDao().insertAll(entities);
    }

}
