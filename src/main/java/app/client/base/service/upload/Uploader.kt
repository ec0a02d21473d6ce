package app.client.base.service.upload

import app.upload.UploadCategoryKey
import app.upload.UploadParam
import callback.ResultCallback

/**
 * Uploads files one after another off the main thread; the callback gets their urls in order.
 */
class Uploader {

    fun upload(
        filePaths: Collection<String>, category: UploadCategoryKey, mediaType: String,
        chatId: String, original: Int, callback: ResultCallback<in List<String>>
    ) {
        // A callback that takes any value takes the url list too.
        @Suppress("UNCHECKED_CAST")
        UploadParam.uploadBatch(filePaths, category, mediaType, chatId, original, callback as ResultCallback<List<String>>)
    }

    companion object {
        @JvmStatic
        val instance = Uploader()
    }
}
