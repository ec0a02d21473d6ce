/*
 * Loads one page of comments on a feed from the moment comment list endpoint and turns the "data"
 * array into MomentCommentItem objects that carry the moment's uid. doQueryData puts the feed id
 * and paging parameters on the request and enqueues it. processOriginData maps the items and
 * passes them to handlePageResponse, and onRequestFinish posts a CommentListEvent tagged with this
 * instance's key.
 */
package com.obvovik.lanling.feature.moment.data.detail

import com.obvovik.lanling.event.moment.detail.CommentListEvent
import app.util.CommonUtils
import e.i0.app.config.ApiUrls
import app.moment.feed.item.card.MomentCommentItem
import app.core.base.request.RequestBuilder
import app.list.ListData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class CommentDetailListData(
        private val feedId: String,
        private val momentUid: String
) : ListData<MomentCommentItem, Any>() {

    /**
     * Each instance gets a new Any, so the tag matches only the events this list creates.
     */
    private val eventKey = Any()

    override fun getEventTag(): Any {
        return eventKey
    }

    override fun doQueryData() {
        val builder = RequestBuilder.create(CommentListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.MOMENT_COMMENT_LIST_URL)
        builder.requestData.addQueryData("fid", feedId)
        pageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<CommentListEvent, JsonData>() {
            override fun onRequestFinish(event: CommentListEvent) {
                event.post()
            }

            override fun processOriginData(data: JsonData): CommentListEvent {
                val json = data.optJson("data")
                val list = CommonUtils.mapList(json.toList()) {
                    MomentCommentItem(it, momentUid)
                }
                handlePageResponse(json, list)
                return CommentListEvent(eventKey)
            }
        })
        builder.request.enqueue()
    }
}
