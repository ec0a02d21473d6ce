/*
 * Loads the messages of one feedback thread, identified by fid, from FEEDBACK_MESSAGE_LIST. Each
 * item under "data" then "list" becomes a message subclass chosen by its type and whether it came
 * from officials. The list is reversed, handed to onDataLoaded with the "data" object, and a
 * FeedbackMessageListEvent tagged with eventSource is then posted.
 */
package com.obvovik.lanling.feature.feedback.data.message

import com.obvovik.lanling.event.feedback.message.FeedbackMessageListEvent

import app.util.CommonUtils
import app.shared.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.core.main.feature.feedback.datamodels.message.FeedbackMessage
import app.core.main.feature.feedback.datamodels.message.OfficialImageMessage
import app.core.main.feature.feedback.datamodels.message.OfficialTextMessage
import app.core.main.feature.feedback.datamodels.message.UnknownMessage
import app.core.main.feature.feedback.datamodels.message.UserImageMessage
import app.core.main.feature.feedback.datamodels.message.UserTextMessage

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import app.list.ListData

/**
 * 反馈消息列表的加载器
 */
class FeedbackMessageData(private val fid: String) : ListData<FeedbackMessage, Any>() {
    /**
     * A unique object used as both the request tag and the event source, which keeps separate
     * instances apart.
     */
    val eventSource: Any = Any()

    override fun getRequestTag(): Any = eventSource

    override fun doQueryData() {
        val requestBuilder = RequestBuilder.create(FeedbackMessageListEvent::class.java)
        requestBuilder.request.setRequestUrl(ApiUrls.FEEDBACK_MESSAGE_LIST)
        // Sent as a query parameter so the server returns only this thread's messages.
        requestBuilder.request.addQueryData("fid", fid)
        requestParams.addCommonParams(requestBuilder.request)
        // The same nested layout as the history list: originData["data"]["list"].
        val typeToken: (JsonData) -> JsonData = { it.optJson("data")}
        val listToken: (JsonData) -> JsonData = { it.optJson("list") }
        // 按消息类型及是否来自官方创建对应的消息
        val jsonToItem: (JsonData) -> FeedbackMessage = { jsonData ->
            val isFromOfficial = jsonData.optBoolean("isFromOfficial")
            when (jsonData.optString("type")) {
                "text" -> if (isFromOfficial) OfficialTextMessage(jsonData) else UserTextMessage(jsonData)
                "image" -> if (isFromOfficial) OfficialImageMessage(jsonData) else UserImageMessage(jsonData)
                else -> UnknownMessage(jsonData)
            }
        }
        requestBuilder.task.requestHandler = object : RequestDefaultHandler<FeedbackMessageListEvent, JsonData>() {
            override fun onRequestFinish(event: FeedbackMessageListEvent?) {
                event?.post()
            }

            // Runs the mapping. Any type other than "text" or "image" becomes an UnknownMessage
            // instead of failing.
            override fun processOriginData(originData: JsonData): FeedbackMessageListEvent {
                val typeJson = typeToken(originData)
                val itemJson = listToken(typeJson)
                // Reverses the server's order: a list received as [m3, m2, m1] is stored as [m1,
                // m2, m3].
                val items = CommonUtils.mapList(itemJson, jsonToItem).reversed()
                // The list must already be reversed here, since onDataLoaded receives the final
                // order.
                onDataLoaded(typeJson, items)
                return FeedbackMessageListEvent(eventSource)
            }
        }
        requestBuilder.task.enqueue()
    }
}
