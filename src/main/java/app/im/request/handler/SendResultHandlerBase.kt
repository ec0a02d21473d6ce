package app.im.request.handler

import app.im.request.MessageRequest

/** Takes every request at its end, sent or failed. */
abstract class SendResultHandlerBase {
    abstract fun handle(request: MessageRequest)
}
