/*
 * Uploads the local media of a pending message and then marks it ready or failed. Audio and images
 * take one upload through FileUploadListener. Video takes two steps: VideoUploadListener uploads
 * the file, then CoverUploadListener uploads the first frame. Every path ends in onUploadResult,
 * which sets the status and calls SendCompleter.complete.
 */
package app.chat.send.handler

import android.text.TextUtils
import app.im.request.MessageRequest
import app.im.request.handler.MediaUploadHandlerBase
import app.im.request.handler.SendCompleter
import app.upload.UploadListener
import app.upload.UploadParam
import com.obvovik.lanling.util.upload.UploadCategory

class MediaUploadHandler : MediaUploadHandlerBase() {

    override fun handle(request: MessageRequest) {
        val payload = request.pendingMessage.payload
        // A message that already has a url skips the upload. Types with no branch are marked
        // successful without uploading.
        when (payload.type) {
            1002 -> {
                uploadMedia(request, "AUDIO")
            }
            1001, 1007 -> {
                uploadMedia(request, "IMAGE")
            }
            1005 -> {
                if (hasUrl(payload.url)) {
                    onUploadResult(true, request)
                } else {
                    // Video needs localFilePath and a chat id; either being null throws here.
                    val filePath = payload.localFilePath!!
                    val chatId = request.chatId!!
                    val listener = VideoUploadListener(request, this)
                    UploadParam(filePath, UploadCategory.IM, "VIDEO", chatId, 2)
                            .upload(listener)
                }
            }
            else -> {
                // anyway, set success
                onUploadResult(true, request)
            }
        }
    }

    /**
     * mediaType is "AUDIO" for 1002 and "IMAGE" for 1001 and 1007, passed straight to UploadParam.
     */
    fun uploadMedia(request: MessageRequest, mediaType: String) {
        if (hasUrl(request.pendingMessage.payload.url)) {
            onUploadResult(true, request)
        } else {
            val filePath = request.pendingMessage.payload.localFilePath!!
            val chatId = request.chatId!!
            val listener = FileUploadListener(request, this)
            UploadParam(filePath, UploadCategory.IM, mediaType, chatId, 1)
                    .upload(listener)
        }
    }

    class FileUploadListener constructor(
            private val request: MessageRequest,
            private val handler: MediaUploadHandler
    ) : UploadListener() {

        override fun onSuccess(url: String) {
            request.pendingMessage.payload.setUrl(url)
            // An upload that returns an empty url counts as failed, giving status 11.
            handler.onUploadResult(handler.hasUrl(url), request)
        }
    }

    fun hasUrl(url: String?): Boolean {
        // Null and "" both count as no url.
        return !TextUtils.isEmpty(url)
    }

    /**
     * true sets status 3 and false sets status 11; SendCompleter.complete runs in both cases.
     */
    fun onUploadResult(success: Boolean, request: MessageRequest) {
        if (success) {
            request.pendingMessage.status = 3
        } else {
            request.pendingMessage.status = 11
        }
        SendCompleter.complete(request)
    }
}
