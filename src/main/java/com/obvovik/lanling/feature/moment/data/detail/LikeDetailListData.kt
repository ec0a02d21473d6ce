/*
 * Loads one page of users who liked a feed, in the same way as the comment detail list, but from
 * the like list endpoint and as ActiveUserItem objects. The request carries the feed id and paging
 * parameters. processOriginData passes the mapped items to handlePageResponse and returns a
 * LikeListEvent keyed by this instance, which onRequestFinish posts.
 */
package com.obvovik.lanling.feature.moment.data.detail

import com.obvovik.lanling.event.moment.detail.LikeListEvent
import app.util.CommonUtils
import e.i0.app.config.ApiUrls
import app.moment.feed.item.card.ActiveUserItem
import app.core.base.request.RequestBuilder
import app.list.ListData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class LikeDetailListData(
        private val feedId: String
) : ListData<ActiveUserItem, Any>() {

    private val eventKey = Any()

    override fun getEventTag(): Any {
        return eventKey
    }

    override fun doQueryData() {
        val builder = RequestBuilder.create(LikeListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.MOMENT_LIKE_LIST_URL)
        builder.requestData.addQueryData("fid", feedId)
        pageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<LikeListEvent, JsonData>() {
            override fun onRequestFinish(event: LikeListEvent) {
                event.post()
            }

            // Here "data" itself is the item array, while the notice lists read the items from its
            // "list" field.
            override fun processOriginData(data: JsonData): LikeListEvent {
                val json = data.optJson("data")
                val list = CommonUtils.mapList(json.toList()) {
                    ActiveUserItem(it)
                }
                handlePageResponse(json, list)
                return LikeListEvent(eventKey)
            }
        })
        builder.request.enqueue()
    }
}
