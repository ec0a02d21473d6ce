/*
 * Shared slots for the send pipeline's steps, read by MessageRequest.process and
 * SendCompleter.complete.
 */
package app.im.send

import app.im.request.handler.ContentRiskHandlerBase
import app.im.request.handler.HandlerChain
import app.im.request.handler.MediaUploadHandlerBase
import app.im.request.handler.MessageSentHandlerBase
import app.im.request.handler.SendResultHandlerBase

/** The steps of the send pipeline, set once by registerNimObservers. */
object SendMessageResponseListeners {
    /**
     * Every slot must be assigned before the first send; reading an unassigned lateinit property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var messageFetcher: HandlerChain
    lateinit var mediaMessageFetcher: MediaUploadHandlerBase
    lateinit var textMessageFetcher: ContentRiskHandlerBase
    lateinit var messageSentHandler: MessageSentHandlerBase
    lateinit var sendResultCallback: SendResultHandlerBase
}
