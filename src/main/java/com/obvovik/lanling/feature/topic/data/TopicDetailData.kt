/*
 * Loads pages of one topic's feed. Each loadData call builds a feed-list request from the topic
 * id, the topic type and the current page info. It parses the response's data.list into
 * UserFeedItem entries and hands them with the data object to processPageData. It then posts a
 * TopicFeedListEvent carrying this instance's tag.
 */
package com.obvovik.lanling.feature.topic.data

import com.obvovik.lanling.event.topic.TopicFeedListEvent
import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.moment.feed.item.UserFeedItem
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class TopicDetailData(
    private val topicId: String,
    private val topicType: String
) : ListData<UserFeedItem, Any>() {

    /**
     * The same object is returned by getRequestTag and placed on every event, so listeners can
     * match events to this data source.
     */
    private val eventTag: Any = Any()

    override fun loadData() {
        RequestBuilder.create(
            TopicFeedListEvent::class.java
        ).also {
            it.requestData.setRequestUrl(ApiUrls.TOPIC_FEED_LIST)
            it.requestData.addQueryData("topicId", topicId)
            it.requestData.addQueryData("topicType", topicType)

            // Adds the current paging state to the query, so the same method serves first and
            // later pages.
            pageInfo.appendTo(it.requestData)
        }.request.apply {
            // Failed requests still post an event, so listeners learn when a page fails.
            setPostEventWhenFail(true)
            setRequestHandler(object : RequestDefaultHandler<TopicFeedListEvent, JsonData>() {
                override fun onRequestFinish(data: TopicFeedListEvent) {
                    data.post()
                }

                override fun processOriginData(originData: JsonData): TopicFeedListEvent {
                    val data = originData.optJson("data")
                    this@TopicDetailData.processPageData(
                        data,
                        data.optJson("list").toList().map { UserFeedItem(it, "topic_detail") }
                    )

                    return TopicFeedListEvent(eventTag)
                }
            })
            enqueue()
        }
    }

    override fun getRequestTag(): Any = eventTag
}
