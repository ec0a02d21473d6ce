/*
 * Handles the end of every send attempt, successful or not. It first drops the message from the
 * pending registry. On success it refreshes the cached copy in the message list. On failure it
 * stores the message, shows the failure and then refreshes the cache. Afterwards the IMException
 * code of the request picks one follow-up action: a source log or a coin-balance request, scoped
 * to chat or family.
 */
package app.chat.send.handler

import app.chat.listener2.ChatMessageHandler
import app.chat.listener2.CoinCallback
import app.chat.listener2.logChatSource
import executor.MainHandler
import e.i0.app.config.ApiUrls
import app.im.request.MessageRequest
import app.im.request.handler.SendResultHandlerBase
import app.util.CommonUtils
import chat.paging.MessageListCache
import coin.sollatix.UserLeftCoinRequestCallback
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.im.datamodel.exception.IMException
import com.obvovik.lanling.event.coin.UserLeftCoinEvent
import im.chat.message.MessageInsertTask
import im.chat.message.PendingMessageRegistry

class SendResultHandler : SendResultHandlerBase() {

    override fun handle(request: MessageRequest) {
        // 发送请求处理完成，在发送队列中移除消息
        // remove from send queue because send request completed
        PendingMessageRegistry.pendingMessages.remove(request.pendingMessage.uniqueKey)

        // Success updates only the in-memory list; failure also persists the message through
        // MessageInsertTask.
        if (request.success) {
            MessageListCache.instance.updateMessage(request.pendingMessage)
        } else {
            CommonUtils.queryDbSafe(MessageInsertTask(request.pendingMessage.toEntity()))
            ChatMessageHandler.instance.showSendFailure(request)
            MessageListCache.instance.updateMessage(request.pendingMessage)
        }

        // Runs for success and failure alike. A null or unmatched exception code does nothing.
        when (IMException.getIMExceptionCode(request.exception)) {
            // 20090 and 20092 post logChatSource to the main thread with "chat" and "family"
            // respectively.
            20090 -> {
                val action = Runnable {
                    logChatSource("chat")
                }
                MainHandler.handler.post(action)
            }
            // 20091 and 20093 enqueue a balance request to LEFT_COIN_URL, with a CoinCallback for
            // "chat" or "family" handling the reply.
            20091 -> {
                // 我的余额消息
                val callback = CoinCallback("chat")

                val requestEvent = JsonEventRequest(Any(), UserLeftCoinEvent::class.java)
                requestEvent.getRequestData().requestUrl = ApiUrls.LEFT_COIN_URL
                requestEvent.setRequestFinishHandler(UserLeftCoinRequestCallback(callback))
                requestEvent.enqueue()
            }
            20092 -> {
                val action = Runnable {
                    logChatSource("family")
                }
                MainHandler.handler.post(action)
            }
            20093 -> {
                val callback = CoinCallback("family")
                val requestEvent = JsonEventRequest(Any(), UserLeftCoinEvent::class.java)
                requestEvent
                    .getRequestData()
                    .requestUrl = ApiUrls.LEFT_COIN_URL
                requestEvent.setRequestFinishHandler(
                    UserLeftCoinRequestCallback(
                        callback
                    )
                )
                requestEvent.enqueue()
            }
        }
    }
}
