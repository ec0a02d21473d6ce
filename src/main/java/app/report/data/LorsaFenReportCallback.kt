/*
 * Once an upload finishes, files a "voice_match" report that carries the uploaded file's URL; if
 * the upload fails, only a toast is shown. The listener keeps the report fields from construction
 * and sends them in one request, whose result goes to LorsaFenReportHandler. The top-level
 * function builds this same listener.
 */
package app.report.data

import android.text.TextUtils
import callback.ResultCallback
import e.i0.app.config.ApiUrls
import e.i0.app.init.ToastHelper
import app.moment.photo.CollectionUtils
import app.core.base.request.RequestBuilder
import app.upload.UploadListener
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.lanling.feature.report.data.LorsaFenReportHandler

internal class LorsaFenReportCallback(
    private val requestTag: Any?,
    private val objectId: String,
    private val text: String?,
    private val reason: String?,
    private val callback: ResultCallback<String>) : UploadListener() {
    
    override fun onSuccess(url: String) {
        // The single uploaded URL becomes a one-item list, so "audios" below holds just that URL,
        // with no commas.
        val list = CollectionUtils.asList(url)
        val builder = RequestBuilder.create(NoReceiverJsonEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.REPORT)
        builder.request.setPostEventWhenFail(true)
        // The object type is always "voice_match". The result is delivered through
        // LorsaFenReportHandler with the given callback and tag.
        builder.requestData.addPostData("objectType", "voice_match")
        builder.requestData.addPostData("objectId", objectId)
        builder.requestData.addPostData("reason", reason)
        builder.requestData.addPostData("text", text)
        builder.requestData.addPostData("audios", TextUtils.join(",", list))
        builder.request.setRequestHandler(LorsaFenReportHandler(callback, requestTag))
        builder.request.enqueue()
    }

    override fun onFailure(ex: Exception) {
        // Upload failure ends here with a toast; the ResultCallback is not called on this path.
        ToastHelper.getInstance().showToast(CommonUtils.getStringRes(R.string.report_failure_message), true)
    }

}

/** The same callback under the name the voice-match submit click calls it by. */
fun ReportUploadCallback(requestTag: Any?, objectId: String, text: String?, reason: String?, callback: ResultCallback<String>): UploadListener =
    LorsaFenReportCallback(requestTag, objectId, text, reason, callback)
