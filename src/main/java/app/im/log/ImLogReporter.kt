/*
 * Builds structured log events about the chat message pipeline and passes each one to the
 * IMLogClient instance. Every method creates a new LogEvent, fills it with key/value fields taken
 * from its arguments, the current UserSession and ChatInfoApi's vendor, and logs it in a single
 * call. Trace events follow a message through sending, send callbacks, insertion, receiving,
 * filtering and storage, while error events record failures in sending, login, fetching,
 * conversion and unread counts. The object holds no fields, so the calls can come in any order.
 * Message events can be joined on message_id and unique_key.
 */
package app.im.log

import android.util.Log
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.obvovik.im.log.IMLogClient
import app.input.state.ChatMessage
import app.input.state.relation.UnreadCountKey
import app.im.ChatInfoApi
import app.user.UserSession
import app.base.entity.Conversation
import lib.core.base.runtime.log.LogEvent
import org.joda.time.DateTime
import java.util.Locale

object ImLogReporter {

    /**
     * im 发送失败
     */
    @JvmStatic
    fun reportSendError(message: ChatMessage, type: String, code: Int, desc: String) {
        IMLogClient.getInstance().log(
            LogEvent("im-error").apply {
                put("op", "send")
                put("type", type)
                put("code", code)
                put("desc", desc)
                // The sender comes from the logged-in session, not from the message, while the
                // receiver is read from the message's chat.
                put("sUid", UserSession.uid)
                put("rUid", message.chat.receiverUid())
                // vendor_type is read from ChatInfoApi each time an event is built, so it reflects
                // the vendor in use when logging runs, not when the message was created.
                put("vendor_type", ChatInfoApi.vendor.vendorType())
            }
        )
    }



    /**
     * 发送消息
     */
    @JvmStatic
    fun logMessageSent(message: ChatMessage) {
        IMLogClient.getInstance().log(LogEvent("im-stream").apply {
            put("op", "imMessageSentFunction")
            put("vendor_type", ChatInfoApi.vendor.vendorType())
            put("message_id", message.messageId)
            // unique_key is pulled out of the payload's JSON on every call, which lets the sent,
            // callback, insert and receive events for one message be matched alongside message_id.
            put("unique_key", message.payload.json().optString("unique_key"))
            put("message_time", message.time)
            // Joda DateTime(long) formats the epoch milliseconds in the device's default time
            // zone; for example, 0 on a UTC+8 device gives "1970-01-01 08:00:00.000".
            put("message_date", DateTime(message.time).toString("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE))
            put("text", message.payload.text)
            put("payload", message.payload)
            put("sUid", message.senderUid)
            // Every message-trace method here writes the same version number, so a field change
            // made in one method and not the others leaves events with the same version but
            // different layouts.
            put("log_version", 3)
        })
    }


    /**
     * Writes the same fields as logMessageSent under op "sendCallback", so the sent event and the
     * callback event for one message can be paired.
     */
    @JvmStatic
    fun logSendCallback(message: ChatMessage) {
        IMLogClient.getInstance().log(LogEvent("im-stream").apply {
            put("op", "sendCallback")
            put("vendor_type", ChatInfoApi.vendor.vendorType())
            put("message_id", message.messageId)
            put("unique_key", message.payload.json().optString("unique_key"))
            put("message_time", message.time)
            put("message_date", DateTime(message.time).toString("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE))
            put("text", message.payload.text)
            put("payload", message.payload)
            put("sUid", message.senderUid)
            put("log_version", 3)
        })
    }

    @JvmStatic
    fun logEnsureMessage(message: ChatMessage) {
        IMLogClient.getInstance().log(LogEvent("im-stream").apply {
            put("op", "ensure_message")
            // send_offset is the current time minus the message time in milliseconds: a message
            // stamped 1000 and logged at 1350 gives 350, and the value goes negative if the
            // message time is ahead of this device's clock.
            put("send_offset", System.currentTimeMillis() - message.time)
            put("vendor_type", ChatInfoApi.vendor.vendorType())
            put("chat_id", message.chat.chatId())
            put("message_id", message.messageId)
            put("unique_key", message.payload.json().optString("unique_key"))
            put("message_time", message.time)
            put("message_date", DateTime(message.time).toString("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE))
            put("text", message.payload.text)
            put("payload", message.payload)
            put("sUid", message.senderUid)
            // On this path the logged-in user is recorded as the receiver, while on the send paths
            // the session user is the sender.
            put("rUid", UserSession.uid)
            put("invisible", message.invisible)
            put("log_version", 3)
        })
    }

    @JvmStatic
    fun logInsertSuccess(message: ChatMessage) {
        IMLogClient.getInstance().log(LogEvent("im-stream").apply {
            put("op", "insertSuccessMessage")
            put("vendor_type", ChatInfoApi.vendor.vendorType())
            put("message_id", message.messageId)
            put("unique_key", message.payload.json().optString("unique_key"))
            put("message_time", message.time)
            put("message_date", DateTime(message.time).toString("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE))
            put("text", message.payload.text)
            put("payload", message.payload)
            put("sUid", message.senderUid)
            put("log_version", 3)
        })
    }

    /**
     * im 从服务器拉取信息失败
     */
    @JvmStatic
    fun reportFetchInfoError(type: String, desc: String) {
        // Fetch failures carry only type, desc and vendor, with no message or user fields.
        IMLogClient.getInstance().log(
            LogEvent("im-error").apply {
                put("op", "fetch_info_from_server")
                put("type", type)
                put("desc", desc)
                put("vendor_type", ChatInfoApi.vendor.vendorType())
            }
        )
    }

    /**
     * im 登录失败
     */
    @JvmStatic
    fun reportLoginError(type: String, code: Int, desc: String) {
        IMLogClient.getInstance().log(
            LogEvent("im-error").apply {
                put("op", "login")
                put("type", type)
                put("code", code)
                put("desc", desc)
                put("vendor_type", ChatInfoApi.vendor.vendorType())
            }
        )
    }

    /**
     * 云信消息转换 App 消息错误
     */
    @JvmStatic
    fun reportToAppMessageError(from: String, message: IMMessage?, error: Throwable) {
        IMLogClient.getInstance().log(
            LogEvent("im-error").apply {
                put("op", "to_app_message")
                put("from", from)
                put("vendor_type", ChatInfoApi.vendor.vendorType())
                // A throwable with no message is logged as an empty string, while detail holds the
                // full stack trace from Log.getStackTraceString.
                put("error", error.message.orEmpty())
                put("detail", Log.getStackTraceString(error))
                // With a null message only the error fields above are written. Inside apply,
                // unqualified names resolve against the IMMessage first and then against the
                // enclosing LogEvent.
                message?.apply {
                    // A message without an attachment logs an empty payload string instead of
                    // null.
                    val payload = attachment?.toJson(false) ?: ""
                    put("message_id", uuid)
                    put("message_time", time)
                    // parseVendorUid keeps the text after the first underscore: "x_123_a" becomes
                    // "123_a", and an id with no underscore is kept whole.
                    put("sUid", VendorUidParser.parseVendorUid(fromAccount))
                    put("rUid", VendorUidParser.parseVendorUid(sessionId))
                    put("message_payload", payload)
                }
            }
        )
    }

    /**
     * 云信通知消息转换 App 消息错误
     */
    @JvmStatic
    fun reportNotificationError(from: String, notification: CustomNotification?, error: Throwable) {
        IMLogClient.getInstance().log(
            LogEvent("im-error").apply {
                put("op", "notification_to_app_message")
                put("from", from)
                put("vendor_type", ChatInfoApi.vendor.vendorType())
                put("error", error.message.orEmpty())
                put("detail", Log.getStackTraceString(error))
                // A null notification follows the same pattern as a null message: only the error
                // and source fields are logged.
                notification?.apply {
                    put("notification_time", time)
                    put("sUid", VendorUidParser.parseVendorUid(fromAccount))
                    put("rUid", VendorUidParser.parseVendorUid(sessionId))
                    put("notification_content", content)
                }
            }
        )
    }

    /**
     * 监听接收消息
     */
    @JvmStatic
    fun logObserveReceive(
        receiveType: String,
        senderUid: String,
        messageId: String,
        messageString: String,
        time: Long
    ) {
        // This method takes raw fields instead of a ChatMessage, so no chat_id, unique_key,
        // payload or invisible flag is recorded.
        IMLogClient.getInstance().log(LogEvent("im-stream").apply {
            put("op", "observe_receive_message")
            put("receive_type", receiveType)
            put("vendor_type", ChatInfoApi.vendor.vendorType())
            put("message", messageString)
            put("message_id", messageId)
            put("message_time", time)
            // The date is built from the time argument passed in, using the same default-zone
            // formatting as the other message events.
            put("message_date", DateTime(time).toString("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE))
            put("sUid", senderUid)
            put("rUid", UserSession.uid)
            put("log_version", 3)
        })
    }

    /**
     * 监听过滤接收消息
     */
    @JvmStatic
    fun logFilterReceive(message: ChatMessage, receiveType: String) {
        IMLogClient.getInstance().log(LogEvent("im-stream").apply {
            put("op", "filter_receive_message")
            put("receive_type", receiveType)
            // The offset is computed at each call, so logging the same message at different steps
            // gives different values.
            put("send_offset", System.currentTimeMillis() - message.time)
            put("vendor_type", ChatInfoApi.vendor.vendorType())
            put("chat_id", message.chat.chatId())
            put("message_id", message.messageId)
            put("unique_key", message.payload.json().optString("unique_key"))
            put("message_time", message.time)
            put("message_date", DateTime(message.time).toString("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE))
            put("text", message.payload.text)
            put("payload", message.payload)
            put("sUid", message.senderUid)
            put("rUid", UserSession.uid)
            put("invisible", message.invisible)
            put("log_version", 3)
        })
    }

    /**
     * App 接收消息
     */
    @JvmStatic
    fun logReceive(message: ChatMessage) {
        // 接收端
        IMLogClient.getInstance().log(LogEvent("im-error").apply {
            // Uses the same fields and op "receive" as logReceiveConversation, but under the
            // "im-error" event name and without the conversation fields.
            put("op", "receive")
            put("send_offset", System.currentTimeMillis() - message.time)
            put("vendor_type", ChatInfoApi.vendor.vendorType())
            put("chat_id", message.chat.chatId())
            put("message_id", message.messageId)
            put("unique_key", message.payload.json().optString("unique_key"))
            put("message_time", message.time)
            put("message_date", DateTime(message.time).toString("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE))
            put("text", message.payload.text)
            put("payload", message.payload)
            put("sUid", message.senderUid)
            put("rUid", UserSession.uid)
            put("invisible", message.invisible)
            put("log_version", 3)
        })
    }

    /**
     * Adds conversation_type and conversation_name to the receive fields, both stored exactly as
     * passed.
     */
    @JvmStatic
    fun logReceiveConversation(message: ChatMessage, conversationType: String, conversationName: String) {
        // 接收端
        IMLogClient.getInstance().log(LogEvent("im-stream").apply {
            put("op", "receive")
            put("send_offset", System.currentTimeMillis() - message.time)
            put("vendor_type", ChatInfoApi.vendor.vendorType())
            put("chat_id", message.chat.chatId())
            put("message_id", message.messageId)
            put("unique_key", message.payload.json().optString("unique_key"))
            put("message_time", message.time)
            put("message_date", DateTime(message.time).toString("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE))
            put("text", message.payload.text)
            put("payload", message.payload)
            put("sUid", message.senderUid)
            put("rUid", UserSession.uid)
            put("invisible", message.invisible)
            put("log_version", 3)
            put("conversation_type", conversationType)
            put("conversation_name", conversationName)
        })
    }

    @JvmStatic
    fun logUpsertMessages(messages: List<ChatMessage>, rowIds: List<Long>) {
        IMLogClient.getInstance().log(LogEvent("im-stream").apply {
            put("op", "upsert_message")
            put("messages", messages)
            put("message_count", messages.size)
            // message_count is the number of messages passed in and actual_count is the number of
            // row ids returned; for example, 5 against 3 shows that two messages have no matching
            // row id.
            put("actual_count", rowIds.size)
            put("row_ids", rowIds)
            put("rUid", UserSession.uid)
            put("log_version", 3)
        })
    }

    /**
     * 发送消息
     */
    @JvmStatic
    fun logSend(message: ChatMessage, conversation: Conversation) {
        IMLogClient.getInstance().log(LogEvent("im-stream").apply {
            put("op", "send")
            put("vendor_type", ChatInfoApi.vendor.vendorType())
            // chat_id and rUid come from the Conversation argument rather than from message.chat,
            // so they reflect whatever conversation the caller passes in.
            put("chat_id", conversation.chatId)
            put("message_id", message.messageId)
            put("unique_key", message.payload.json().optString("unique_key"))
            put("message_time", message.time)
            put("message_date", DateTime(message.time).toString("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE))
            put("text", message.payload.text)
            put("payload", message.payload)
            put("sUid", message.senderUid)
            put("rUid", conversation.receiverUid)
            put("log_version", 3)
            put("conversation_type", conversation.type)
        })
    }

    /**
     * 获取未读消息数失败
     */
    @JvmStatic
    fun reportUnreadCountError(unique: UnreadCountKey) {
        IMLogClient.getInstance().log(
            LogEvent("im-error").apply {
                put("op", "getUnreadCountError")
                // Logs the whole key object and its vendorCid separately; unlike most error events
                // here, no vendor_type is added.
                put("unique", unique)
                put("vendorCid", unique.vendorCid)
            }
        )
    }

    @JvmStatic
    fun reportSendCallbackError(error: String) {
        // Only the op and the caller's error string are logged, with no vendor, user or message
        // fields.
        IMLogClient.getInstance().log(
            LogEvent("im-error").apply {
                put("op", "ImSendCallbackError")
                put("msg", error)
            }
        )
    }

}
