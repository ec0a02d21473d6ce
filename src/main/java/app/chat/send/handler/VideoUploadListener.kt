package app.chat.send.handler

import app.im.request.MessageRequest
import app.upload.UploadListener
import app.upload.UploadParam
import com.obvovik.lanling.util.upload.UploadCategory

class VideoUploadListener constructor(
        private val request: MessageRequest,
        private val handler: MediaUploadHandler
) : UploadListener() {
    /**
     * The video URL is stored first, and the request completes only after the cover upload reports
     * back.
     */
    override fun onSuccess(url: String) {
        // second upload first frame
        val payload = request.pendingMessage.payload
        payload.setUrl(url)

        // Needs local_first_picture in the extras, which ImMessageBuilder sets for type 1005; the
        // !! throws if it is absent.
        val firstPicture = payload.extras
                .optString("local_first_picture")!!
        val chatId = request.chatId!!
        val coverListener = CoverUploadListener(request, handler)
        UploadParam(firstPicture, UploadCategory.IM, "IMAGE", chatId, 2)
                .upload(coverListener)
    }

    override fun onFailure(exception: Exception) {
        handler.onUploadResult(false, request)
    }
}
