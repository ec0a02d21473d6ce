package app.core.main.feature.feedback.data.submit

import callback.ResultCallback
import feedback.upload.FeedbackUploader

/**
 * Runs after the feedback pictures are uploaded and sends [text] with their urls.
 */
class FeedbackUploadCallback(
    private val uploader: FeedbackUploader,
    private val text: String
) : ResultCallback<List<String>> {

    override fun onSuccess(result: List<String>) {
        uploader.upload(text, result)
    }

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
    }
}
