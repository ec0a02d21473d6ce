package app.im.request.handler

import app.im.request.MessageRequest

/** Takes a request whose message the IM session has sent. */
abstract class MessageSentHandlerBase {
    abstract fun handle(request: MessageRequest)
}
