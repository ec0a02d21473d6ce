/*
 * Loads pages of the invite list. doQueryData adds the current page parameters and the list URL,
 * then enqueues the request. The handler wraps each entry of data.list in an InviteListItemData
 * and gives the page to onDataLoaded, then returns an event that is posted when the request
 * finishes.
 */
package com.obvovik.lanling.feature.taldalia.data

import com.obvovik.lanling.event.taldalia.list.InviteListEvent
import app.util.CommonUtils
import e.i0.app.config.ApiUrls
import app.core.base.request.RequestBuilder
import app.invite.item.InviteListItemData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class InviteListData : ListData<InviteListItemData, Any>() {
    /**
     * A new object for each instance, so only this list's events carry this tag.
     */
    private val REQUEST_TAG = Any()

    override fun getRequestTag() = REQUEST_TAG

    override fun doQueryData() {
        val builder = RequestBuilder.create(InviteListEvent::class.java)
        listPageInfo.addPageParams(builder.requestData)
        builder.requestData.setRequestUrl(ApiUrls.INVITE_LIST)
        builder.request.setRequestHandler(object :
            RequestDefaultHandler<InviteListEvent, JsonData>() {
            override fun onRequestFinish(event: InviteListEvent?) {
                event?.post()
            }

            override fun processOriginData(originData: JsonData): InviteListEvent {
                val data = originData.optJson("data")
                val list = data.optJson("list")
                // Items are wrapped without a list position, unlike the board and earning loaders.
                val source = CommonUtils.mapList(list.toList()) {
                    InviteListItemData(it)
                }
                // The list is updated before the event is returned, so listeners see the new page
                // when the event is posted.
                onDataLoaded(data, source)
                return InviteListEvent(REQUEST_TAG)
            }
        })
        builder.request.enqueue()
    }
}
