package app.im.request.handler

import app.core.im.client.session.nim.ImSessionImpl
import app.im.ChatInfoApi
import app.im.request.MessageRequest
import app.im.send.SendMessageResponseListeners
import app.input.state.ChatMessage

/**
 * The step after the upload: status 3 (media ready) sends the message through the IM session,
 * any other status ends the request as failed.
 */
object SendCompleter {

    const val STATUS_SENT = 5

    @JvmStatic
    fun complete(request: MessageRequest) {
        if (request.pendingMessage.status != 3) {
            SendMessageResponseListeners.sendResultCallback.handle(request)
            return
        }
        (ChatInfoApi.session as ImSessionImpl).send(request.pendingMessage) { success, sent, exception ->
            request.success = success
            request.exception = exception
            if (success && sent is ChatMessage) {
                request.pendingMessage.status = STATUS_SENT
                sent.status = STATUS_SENT
                request.successMessage = sent
                SendMessageResponseListeners.messageSentHandler.handle(request)
            }
            SendMessageResponseListeners.sendResultCallback.handle(request)
        }
    }
}
