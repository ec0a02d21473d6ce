package app.chat.send.handler

import app.im.request.MessageRequest
import app.upload.UploadListener

class CoverUploadListener constructor(
        private val request: MessageRequest,
        private val handler: MediaUploadHandler
) : UploadListener() {
    override fun onFailure(exception: Exception) {
        // a failed cover upload is ignored
    }

    /**
     * This is the only place a video send reaches onUploadResult after a successful video upload.
     */
    override fun onSuccess(remoteFirstPictureUrl: String) {
        request.pendingMessage.payload.putExtra("first_picture", remoteFirstPictureUrl)
        handler.onUploadResult(true, request)
    }
}
