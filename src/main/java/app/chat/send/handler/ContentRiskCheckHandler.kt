/*
 * Sends the content of type 1000 text and type 1001 image messages to a content-risk endpoint
 * before the message goes out. Other types return at once. The call is synchronous, and
 * ContentRiskSyncCallback receives the pending message to act on the result.
 */
package app.chat.send.handler

import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.im.request.MessageRequest
import app.im.request.handler.ContentRiskHandlerBase
import app.input.state.MessagePayload
import com.obvovik.lanling.feature.im.data.ContentRiskRequestHandler as ContentRiskSyncCallback
import `in`.srain.cube.request.JsonData

class ContentRiskCheckHandler : ContentRiskHandlerBase() {

    override fun handle(request: MessageRequest): MessageRequest {
        val payload: MessagePayload = request.pendingMessage.payload

        val messageId = request.pendingMessage.messageId
        var content: String? = null
        // Text messages send their text and images send their uploaded url as content.
        when (payload.type) {

            1000 -> {
                content = payload.text
            }

            1001 -> {
                content = payload.url
            }

            else -> return request
        }

        try {

            val toUid = request.pendingMessage.chatToken.chatId()
            // A blank or null chat id gives an empty scene; otherwise the scene is "chat".
            val scene = if (toUid.isNullOrBlank()) "" else "chat"

            val builder = RequestBuilder.forClass(JsonData::class.java)
            builder.requestData.setRequestUrl(ApiUrls.CHECK_CONTENT_RISK_URL)
            builder.requestData.addQueryData("toUid", toUid)
            builder.requestData.addQueryData("scene", scene)
            builder.requestData.addQueryData("messageId", messageId)
            builder.requestData.addQueryData("messageType", payload.type)
            builder.requestData.addQueryData("content", content)
            builder.request.setRequestHandler(ContentRiskSyncCallback(request.pendingMessage))
            // Blocks the calling thread until the server answers.
            builder.request.requestSync()

        } catch (e: Throwable) {
            // Any throwable is printed and the same request is returned, so the chain continues.
            e.printStackTrace()
        }
        return request
    }

}
