/*
 * Receives the uploaded image URLs for a report and, if a report id is present, sends either a
 * chat-room ban request or a report request built from the ReportDraft. The caller's
 * ResultCodeCallback learns only whether the upload produced URLs. The later request answers
 * through ChatRoomBanUserEvent or FeedbackEvent, which ReportEventHandler matches by the draft's
 * request tag.
 */
package app.report.data

import android.text.TextUtils
import callback.ResultCallback
import lib.base.core.function.callback.ResultCodeCallback
import e.i0.app.config.ApiUrls
import e.i0.app.init.ToastHelper
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.ChatRoomBanUserEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackEvent
import com.obvovik.lanling.feature.family.data.BanChatRoomUserHandler
import java.util.LinkedList

internal class ReportUploadCallback(
    private val pendingImages: LinkedList<String>,
    private val callback: ResultCodeCallback<Boolean, Int>,
    private val reportId: String?,
    private val draft: ReportDraft,
    private val reasonText: String?,
    private val from: String?) : ResultCallback<Any> {
    
    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        callback.onResult(false, 0)
    }

    override fun onSuccess(obj: Any?) {
        val urls = obj as List<String>

        // If images were queued but no URLs came back, the caller gets (false, 2). With no queued
        // images, an empty list still counts as success.
        if (pendingImages.size > 0 && urls.isEmpty()) {
            ToastHelper.getInstance().showToast("图片上传出错，请重新上传！", true)
            callback.onResult(false, 2)
        } else {
            // Success is reported before the follow-up request is sent, so the caller hears true
            // even if that request later fails; with a null reportId, nothing is sent at all.
            callback.onResult(true, -1)

            reportId?.let { id ->
                if (draft.isChatRoom) {
                    val requestTag = draft.requestTag
                    val chatroomId = draft.chatroomId!!
                    val objectId = draft.objectId!!
                    val banTimeType = draft.banTimeType!!
                    val images = TextUtils.join(",", urls)
                    val request = JsonEventRequest(requestTag, ChatRoomBanUserEvent::class.java)
                    val requestData = request.requestData
                    requestData.setRequestUrl(ApiUrls.CHAT_ROOM_BAN_USER)
                    request.setPostEventWhenFail(true)
                    requestData.addPostData("type", banTimeType)
                    requestData.addPostData("chatroomId", chatroomId)
                    requestData.addPostData("userId", objectId)
                    requestData.addPostData("text", reasonText)
                    requestData.addPostData("images", images)
                    request.setRequestHandler(BanChatRoomUserHandler(requestTag))
                    request.enqueue()
                } else {
                    val request = JsonEventRequest(draft.requestTag, FeedbackEvent::class.java)
                    val requestData = request.requestData
                    requestData.setRequestUrl(ApiUrls.REPORT)
                    request.setPostEventWhenFail(true)
                    requestData.addPostData("objectType", draft.objectType)
                    requestData.addPostData("objectId", draft.objectId)
                    requestData.addPostData("reason", draft.reason)
                    requestData.addPostData("text", reasonText)
                    requestData.addPostData("from", from)
                    requestData.addPostData("id", id)
                    requestData.addPostData("images", TextUtils.join(",", urls))
                    request.enqueue()
                }
            }
        }
    }

}
