/*
 * Loads pages of the followed-users moment feed into UserFeedItems with source "follow_feed",
 * stores them with updateData and posts a SubscribeListEvent tagged with this instance's own tag.
 */
package com.obvovik.lanling.feature.moment.data

import app.shared.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.moment.feed.item.UserFeedItem
import com.obvovik.lanling.event.moment.SubscribeListEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

/**
 * 关注的list
 */
class MomentSubscribeListData: ListData<UserFeedItem, Any>() {

    @get:JvmName("requestTagValue")
    val requestTag = Any()

    override fun loadData() {
        val requestBuilder = RequestBuilder.create(SubscribeListEvent::class.java)
        requestBuilder.request.setRequestUrl(ApiUrls.MOMENT_SUBSCRIBE_LIST_URL)
        pageInfo.addPageParams(requestBuilder.request)
        requestBuilder.task.setPostEventWhenFail(true)
        requestBuilder.task.setRequestHandler(object : RequestDefaultHandler<SubscribeListEvent, JsonData>() {
            override fun onRequestFinish(data: SubscribeListEvent) {
                data.post()
            }

            override fun processOriginData(originData: JsonData): SubscribeListEvent {
                val data = originData.optJson("data")
                val dataList = data.optJson("list").toList()
                val itemList = mutableListOf<UserFeedItem>()
                // Unlike the recommend and city lists, parsed users are not pushed into
                // UserManager here.
                for (ufData in dataList) {
                    val item = UserFeedItem(ufData, "follow_feed")
                    itemList.add(item)
                }

                // updateData runs on every response, so a page with no entries still updates the
                // list.
                updateData(data, itemList)
                return SubscribeListEvent(requestTag)
            }
        })
        requestBuilder.task.enqueue()
    }

    /**
     * Listeners compare against this per-instance tag, created once with the object, to pick out
     * events for this list.
     */
    override fun eventTag(): Any = requestTag

}
