/*
 * Loads one page of comment notices, reports whether the page ends on a read notice, and sets the
 * unread notice counter to zero. processOriginData maps the "list" array inside "data" to
 * CommentNoticeItem objects. It posts a CommentNoticeReadStateEvent and updates the counter before
 * it calls handlePageResponse. It then returns the list event, which onRequestFinish posts.
 */
package com.obvovik.lanling.feature.moment.data.notice

import com.obvovik.lanling.event.moment.notice.CommentNoticeListEvent
import com.obvovik.lanling.event.moment.notice.CommentNoticeReadStateEvent
import app.util.CommonUtils
import e.i0.app.config.ApiUrls
import app.moment.feed.item.notice.CommentNoticeItem
import app.newtip.manager.NewTipManager
import app.core.base.request.RequestBuilder
import app.list.ListData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class CommentNoticeListData : ListData<CommentNoticeItem, Any>() {

    private val eventKey = Any()

    override fun getEventTag(): Any {
        return eventKey
    }

    override fun doQueryData() {
        val builder = RequestBuilder.create(CommentNoticeListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.MOMENT_COMMENT_NOTICE_LIST_URL)
        builder.request.setPostEventWhenFail(true)
        pageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<CommentNoticeListEvent, JsonData>() {
            override fun onRequestFinish(event: CommentNoticeListEvent) {
                event.post()
            }

            override fun processOriginData(data: JsonData): CommentNoticeListEvent {
                val json = data.optJson("data")
                val list = CommonUtils.mapList(json.optJson("list").toList()) {
                    CommentNoticeItem(it)
                }
                // isEnd is true when the page is empty or its last notice is already read. For
                // example, a page whose last item has isRead false gives isEnd false.
                val last = list.lastOrNull()
                val isEnd = last == null || last.isRead
                // The read-state event uses the same eventKey as the list event, so listeners can
                // tie the two to this instance.
                CommentNoticeReadStateEvent(isEnd, eventKey).post()
                // reset the unread notice counter
                NewTipManager.secondaryInstance.updateCount("notice_count", 0)
                handlePageResponse(json, list)
                return CommentNoticeListEvent(eventKey)
            }
        })
        builder.request.enqueue()
    }
}
