/*
 * Loads one page of a user's own moments, selected by uid, and wraps each entry as a UserFeedItem.
 * The uid and paging parameters go on the request, which is then enqueued. processOriginData reads
 * the items from the "list" field inside "data", and onRequestFinish posts a MyMomentListEvent
 * that carries this instance's key.
 */
package com.obvovik.lanling.feature.moment.data.detail

import com.obvovik.lanling.event.moment.MyMomentListEvent
import e.i0.app.config.ApiUrls
import app.moment.feed.item.UserFeedItem
import app.core.base.request.RequestBuilder
import app.list.ListData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class MyMomentListData(
        private val uid: String
) : ListData<UserFeedItem, Any>() {

    private val eventKey = Any()

    override fun getEventTag(): Any {
        return eventKey
    }

    override fun doQueryData() {
        val builder = RequestBuilder.create(MyMomentListEvent::class.java)
        builder.requestData.addQueryData("uid", uid)
        pageInfo.addPageParams(builder.requestData)
        builder.requestData.setRequestUrl(ApiUrls.MOMENT_USER_LIST_URL)
        // The comment and like detail lists leave this flag unset, but this request sets
        // postEventWhenFail to true.
        builder.request.setPostEventWhenFail(true)
        builder.request.setRequestHandler(object : RequestDefaultHandler<MyMomentListEvent, JsonData>() {
            override fun onRequestFinish(event: MyMomentListEvent) {
                event.post()
            }

            override fun processOriginData(data: JsonData): MyMomentListEvent {
                val json = data.optJson("data")
                val array = json.optJson("list").toList()
                val list = arrayListOf<UserFeedItem>()
                array.forEach {
                    // Every entry in this list gets the fixed tag "profile".
                    list.add(UserFeedItem(it, "profile"))
                }
                handlePageResponse(json, list)
                return MyMomentListEvent(eventKey)
            }
        })
        builder.request.enqueue()
    }
}
