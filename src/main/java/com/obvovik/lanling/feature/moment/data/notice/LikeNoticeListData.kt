/*
 * Loads one page of like notices and reports whether the page ends on a read notice, with the same
 * steps as the comment notice list. Unlike that list, it does not change the unread notice counter
 * and does not set postEventWhenFail. processOriginData maps "data.list" to LikeNoticeItem
 * objects, posts a LikeNoticeReadStateEvent keyed by this instance, and then passes the items to
 * handlePageResponse.
 */
package com.obvovik.lanling.feature.moment.data.notice

import com.obvovik.lanling.event.moment.notice.LikeNoticeListEvent
import com.obvovik.lanling.event.moment.notice.LikeNoticeReadStateEvent
import app.util.CommonUtils
import e.i0.app.config.ApiUrls
import app.moment.feed.item.notice.LikeNoticeItem
import app.core.base.request.RequestBuilder
import app.list.ListData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class LikeNoticeListData : ListData<LikeNoticeItem, Any>() {

    private val eventKey = Any()

    override fun getEventTag(): Any {
        return eventKey
    }

    override fun doQueryData() {
        val builder = RequestBuilder.create(LikeNoticeListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.MOMENT_LIKE_NOTICE_LIST_URL)
        pageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<LikeNoticeListEvent, JsonData>() {
            override fun onRequestFinish(event: LikeNoticeListEvent) {
                event.post()
            }

            override fun processOriginData(data: JsonData): LikeNoticeListEvent {
                val json = data.optJson("data")
                val list = CommonUtils.mapList(json.optJson("list").toList()) {
                    LikeNoticeItem(it)
                }
                val last = list.lastOrNull()
                // An empty page counts as ended, and so does a page whose last item is read.
                val isEnd = last == null || last.isRead
                LikeNoticeReadStateEvent(isEnd, eventKey).post()
                handlePageResponse(json, list)
                return LikeNoticeListEvent(eventKey)
            }
        })
        builder.request.enqueue()
    }
}
