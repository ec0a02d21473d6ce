package app.chat.send.handler

import app.im.request.MessageRequest
import app.upload.UploadListener

class CoverUploadListener constructor(
        private val request: MessageRequest,
        private val handler: MediaUploadHandler
) : UploadListener() {
    override fun onFailure(exception: Exception) {
        // a failed cover upload is ignored; the video is sent without a cover picture
        handler.onUploadResult(true, request)
    }

    /**
     * A video send reaches onUploadResult here, or in onFailure, after a successful video upload.
     */
    override fun onSuccess(remoteFirstPictureUrl: String) {
        request.pendingMessage.payload.putExtra("first_picture", remoteFirstPictureUrl)
        handler.onUploadResult(true, request)
    }
}
