/*
 * Loads pages of moments for one topic: the request carries topicId and topicType as query values
 * plus paging parameters, entries become UserFeedItems with source "topic_feed", and a
 * TopicFeedListEvent with this instance's tag is posted.
 */
package com.obvovik.lanling.feature.moment.data

import app.shared.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.moment.feed.item.UserFeedItem
import com.obvovik.lanling.event.topic.TopicFeedListEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

/**
 * 话题列表
 */
class MomentTopicListData(val topicId:String, val topicType: String): ListData<UserFeedItem, Any>() {

    @get:JvmName("requestTagValue")
    val requestTag = Any()

    override fun loadData() {
        val requestBuilder = RequestBuilder.create(TopicFeedListEvent::class.java)
        requestBuilder.request.setRequestUrl(ApiUrls.TOPIC_FEED_LIST_URL)
        requestBuilder.request.addQueryData("topicId", topicId)
        requestBuilder.request.addQueryData("topicType", topicType)
        pageInfo.addPageParams(requestBuilder.request)

        // Unlike the other feed lists, no fail-posting flag is set on this task and users are not
        // pushed into UserManager.
        requestBuilder.task.setRequestHandler(object : RequestDefaultHandler<TopicFeedListEvent, JsonData>() {
            override fun onRequestFinish(data: TopicFeedListEvent) {
                data.post()
            }

            override fun processOriginData(originData: JsonData): TopicFeedListEvent {
                val data = originData.optJson("data")
                val dataList = data.optJson("list").toList()
                // map keeps the response order, one item per entry.
                val itemList = dataList.map {
                    UserFeedItem(it, "topic_feed")
                }
                updateData(data, itemList)
                return TopicFeedListEvent(requestTag)
            }
        })
        requestBuilder.task.enqueue()
    }

    /**
     * Each instance's tag differs, so lists for two topics post events that can be told apart.
     */
    override fun eventTag(): Any = requestTag
}
