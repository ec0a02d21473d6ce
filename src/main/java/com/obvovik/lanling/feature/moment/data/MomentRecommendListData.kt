/*
 * Loads pages of the recommended moment feed, turning each list entry into a UserFeedItem with
 * source "feed", refreshing its user in UserManager, storing the page via updateData and posting a
 * RecommendListEvent.
 */
package com.obvovik.lanling.feature.moment.data

import app.shared.base.request.RequestBuilder
import app.user.UserManager
import e.i0.app.config.ApiUrls
import app.moment.feed.item.UserFeedItem
import com.obvovik.lanling.event.moment.RecommendListEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

/**
 * 推荐列表
 */
class MomentRecommendListData : ListData<UserFeedItem, Any>() {
    /**
     * Each instance makes its own tag, so its events can be told apart from the city list's, which
     * posts the same event type; Java callers read it as requestTagValue.
     */
    @get:JvmName("requestTagValue")
    val requestTag = Any()

    override fun loadData() {
        val requestBuilder = RequestBuilder.create(RecommendListEvent::class.java)
        requestBuilder.request.setRequestUrl(ApiUrls.MOMENT_RECOMMEND_LIST_URL)
        pageInfo.addPageParams(requestBuilder.request)
        // Set here as in the city and subscribe lists, but not in the topic list.
        requestBuilder.task.setPostEventWhenFail(true)
        requestBuilder.task.setRequestHandler(object : RequestDefaultHandler<RecommendListEvent, JsonData>() {
            override fun onRequestFinish(data: RecommendListEvent) {
                data.post()
            }

            override fun processOriginData(originData: JsonData): RecommendListEvent {
                val data = originData.optJson("data")
                val dataList = data.optJson("list").toList()
                val itemList = mutableListOf<UserFeedItem>()
                for (ufData in dataList) {
                    val item = UserFeedItem(ufData, "feed")
                    itemList.add(item)
                    UserManager.instance.updateUser(item.user)
                }
                updateData(data, itemList)
                return RecommendListEvent(requestTag)
            }
        })
        requestBuilder.task.enqueue()
    }

    override fun eventTag(): Any = requestTag

}
