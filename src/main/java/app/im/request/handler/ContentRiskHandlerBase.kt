package app.im.request.handler

import app.im.request.MessageRequest

/** Checks a message's content with the server before it is sent. */
abstract class ContentRiskHandlerBase {
    abstract fun handle(request: MessageRequest): MessageRequest
}
