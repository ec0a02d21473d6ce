/*
 * Loads pages of the city moment feed: loadData builds a request with paging parameters, and the
 * handler turns each list entry into a UserFeedItem with source "city_feed", refreshes that user
 * in UserManager, stores the page through updateData and posts a RecommendListEvent carrying the
 * caller's tag.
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
 * 同城列表
 */
class MomentCityListData(@get:JvmName("requestTagValue") val requestTag: Any) : ListData<UserFeedItem, Any>() {

    override fun loadData() {
        val requestBuilder = RequestBuilder.create(RecommendListEvent::class.java)
        requestBuilder.request.setRequestUrl(ApiUrls.MOMENT_CITY_LIST_URL)
        pageInfo.addPageParams(requestBuilder.request)
        requestBuilder.task.setPostEventWhenFail(true)
        requestBuilder.task.setRequestHandler(object : RequestDefaultHandler<RecommendListEvent, JsonData>() {
            override fun onRequestFinish(data: RecommendListEvent) {
                data.post()
            }

            override fun processOriginData(originData: JsonData): RecommendListEvent {
                val data = originData.optJson("data")
                // An empty list still reaches updateData, just with no items.
                val dataList = data.optJson("list").toList()
                val itemList = mutableListOf<UserFeedItem>()
                for (ufData in dataList) {
                    val item = UserFeedItem(ufData, "city_feed")
                    itemList.add(item)
                    UserManager.instance.updateUser(item.user)
                }
                updateData(data, itemList)
                return RecommendListEvent(requestTag)
            }
        })
        requestBuilder.task.enqueue()
    }

    /**
     * The tag comes from the constructor, so a caller can give this list a tag its own event
     * listeners already know and use it to recognise this list's events.
     */
    override fun eventTag(): Any = requestTag

}
