package feedback.upload

import android.net.Uri
import android.text.TextUtils
import app.core.main.feature.feedback.data.submit.FeedbackUploadCallback
import app.upload.UploadParam
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.feedback.submit.FeedbackEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackPreviewListEvent
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaAddItem
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaImageItem
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaItemBase
import com.obvovik.lanling.util.upload.UploadCategory
import e.i0.app.config.ApiUrls
import java.io.File

/**
 * The feedback form's draft: the chosen pictures and the submission, sent with [requestTag] so
 * the submit page takes the FeedbackEvent result.
 */
class FeedbackUploader(val requestTag: Any, private val type: String?) {

    val mPictureUriList = ArrayList<Uri>()

    val images: List<Uri> get() = mPictureUriList

    /** Posts the picture row again: one item per picture, then the add tile while fewer than 3. */
    fun refreshMediaList() {
        val list = ArrayList<FeedbackMediaItemBase>()
        mPictureUriList.forEachIndexed { pos, uri -> list += FeedbackMediaImageItem(pos, uri.toString()) }
        if (list.size < 3) {
            list += FeedbackMediaAddItem(list.size)
        }
        FeedbackPreviewListEvent(list).postSticky()
    }

    /** Uploads the pictures first when there are any, then sends [text] with their urls. */
    fun submit(text: String) {
        if (mPictureUriList.isEmpty()) {
            upload(text, ArrayList())
        } else {
            val paths = mPictureUriList.map { File(it.path!!).absolutePath }
            UploadParam.upload(paths, UploadCategory.FEEDBACK, "IMAGE", "", 1, FeedbackUploadCallback(this, text))
        }
    }

    fun upload(text: String, imageUrls: List<String>) {
        val request = JsonEventRequest(requestTag, FeedbackEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.FEEDBACK_SUBMIT)
        request.setPostEventWhenFail(true)
        requestData.addPostData("type", type)
        requestData.addPostData("text", text)
        requestData.addPostData("images", TextUtils.join(",", imageUrls))
        request.enqueue()
    }
}
