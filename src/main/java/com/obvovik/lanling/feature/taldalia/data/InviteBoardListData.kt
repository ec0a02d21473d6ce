/*
 * Loads pages of the invite board. doQueryData builds a request from the current page parameters
 * and the board URL, then enqueues it. The response handler turns data.list into InviteBoardItem
 * objects and hands them to the list, then returns an event that is posted when the request
 * finishes.
 */
package com.obvovik.lanling.feature.taldalia.data

import com.obvovik.lanling.event.taldalia.board.InviteBoardListEvent
import com.obvovik.lanling.feature.taldalia.model.InviteBoardItem
import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import app.core.base.request.RequestBuilder
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class InviteBoardListData : ListData<InviteBoardItem, Any>() {
    /**
     * A new object for each instance, so the events of one list carry a tag no other list shares.
     */
    private val REQUEST_TAG = Any()

    override fun getRequestTag() = REQUEST_TAG

    override fun doQueryData() {
        val builder = RequestBuilder.create(InviteBoardListEvent::class.java)
        listPageInfo.addPageParams(builder.requestData)
        builder.requestData.setRequestUrl(ApiUrls.INVITE_BOARD_LIST)
        builder.request.setRequestHandler(object :
            RequestDefaultHandler<InviteBoardListEvent, JsonData>() {
            override fun onRequestFinish(event: InviteBoardListEvent) {
                event.post()
            }

            override fun processOriginData(originData: JsonData): InviteBoardListEvent {
                val data = originData.optJson("data")
                val list = data.optJson("list")
                // The index that mapListIndexed passes in becomes each item's list position.
                val source = CommonUtils.mapListIndexed(list.toList()) { item, index ->
                    InviteBoardItem(index, item)
                }
                // This runs before the event is returned and posted, so listeners already see the
                // updated list.
                onDataLoaded(data, source)
                return InviteBoardListEvent(REQUEST_TAG)
            }
        })
        builder.request.enqueue()
    }
}
