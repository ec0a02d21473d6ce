package app.core.main.feature.feedback.data.submit

import callback.ResultCallback
import com.obvovik.lanling.event.feedback.submit.FeedbackEvent
import e.i0.app.init.ToastHelper
import feedback.upload.FeedbackUploader
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData

/**
 * Runs after the feedback pictures are uploaded and sends [text] with their urls; a failed upload
 * sends nothing and reaches the submit page as a failed FeedbackEvent.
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
        ToastHelper.getInstance().showToast("图片上传出错，请重新上传！", true)
        FeedbackEvent(uploader.requestTag, JsonData.newMap()).fail(FailData.fromException(null, e)).post()
    }
}
