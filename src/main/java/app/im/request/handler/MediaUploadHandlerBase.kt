package app.im.request.handler

import app.im.request.MessageRequest

/** Uploads a message's media; when done it hands the request on through SendCompleter.complete. */
abstract class MediaUploadHandlerBase {
    abstract fun handle(request: MessageRequest)
}
