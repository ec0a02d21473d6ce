/*
 * Loads the user's feedback history as a list by enqueuing a FEEDBACK_HISTORY_LIST request that
 * carries the common parameters. The response's "data" object is passed to onDataLoaded along with
 * items mapped from its "list" array, and a FeedbackHistoryListEvent tagged with this loader's
 * eventSource is then posted.
 */
package com.obvovik.lanling.feature.feedback.data.history

import com.obvovik.lanling.event.feedback.history.FeedbackHistoryListEvent

import app.util.CommonUtils
import app.shared.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import feedback.datamodel.history.FeedbackHistoryItem

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import app.list.ListData

/**
 * 我的反馈列表的加载器
 */
class FeedbackHistoryListData : ListData<FeedbackHistoryItem, Any>() {
    /**
     * A unique object that serves both as the request tag and as the event source, so listeners
     * can tell this loader's events apart.
     */
    val eventSource: Any = Any()

    override fun getRequestTag(): Any = eventSource

    override fun doQueryData() {
        val requestBuilder = RequestBuilder.create(FeedbackHistoryListEvent::class.java)
        requestBuilder.request.setRequestUrl(ApiUrls.FEEDBACK_HISTORY_LIST)
        requestParams.addCommonParams(requestBuilder.request)
        // The items are expected at originData["data"]["list"].
        val typeToken: (JsonData) -> JsonData = { it.optJson("data") }
        val listToken: (JsonData) -> JsonData = { it.optJson("list") }
        val jsonToItem= ::FeedbackHistoryItem
        requestBuilder.task.requestHandler = object : RequestDefaultHandler<FeedbackHistoryListEvent, JsonData>() {
            override fun onRequestFinish(event: FeedbackHistoryListEvent?) {
                event?.post()
            }

            // The event returned here is the one posted in onRequestFinish, where a null event
            // posts nothing.
            override fun processOriginData(originData: JsonData): FeedbackHistoryListEvent {
                val typeJson = typeToken(originData)
                val itemJson = listToken(typeJson)
                val items = CommonUtils.mapList(itemJson, jsonToItem)
                // Receives the whole "data" object rather than only the list.
                onDataLoaded(typeJson, items)
                return FeedbackHistoryListEvent(eventSource)
            }
        }
        requestBuilder.task.enqueue()
    }
}
