/*
 * Loads pages of invite earnings, with the same request-and-parse path as the other list loaders.
 * Here a failed request still posts an event, marked as failed, so listeners get an event whether
 * the load works or not. Each entry in data.list becomes an InviteEarnItem, and the parsed page is
 * passed to onDataLoaded before the success event is posted.
 */
package com.obvovik.lanling.feature.taldalia.data

import com.obvovik.lanling.event.taldalia.earning.InviteEarningListEvent
import com.obvovik.lanling.feature.taldalia.model.InviteEarnItem
import e.i0.app.config.ApiUrls
import app.core.base.request.RequestBuilder
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class InviteEarningListData : ListData<InviteEarnItem, Any>() {
    /**
     * A new object for each instance, so this list's success and failure events carry the same
     * tag, and no other list's events share it.
     */
    private val REQUEST_TAG = Any()

    override fun getRequestTag() = REQUEST_TAG

    override fun doQueryData() {
        val builder = RequestBuilder.create(InviteEarningListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.INVITE_EARNING_LIST)
        listPageInfo.addPageParams(builder.requestData)
        builder.request.setPostEventWhenFail(true)
        builder.request.setRequestHandler(object :
            RequestDefaultHandler<InviteEarningListEvent, JsonData>() {
            // A null event is dropped without posting.
            override fun onRequestFinish(event: InviteEarningListEvent?) {
                event?.post()
            }

            override fun processOriginData(originData: JsonData): InviteEarningListEvent {
                val data = originData.optJson("data")
                val list = data.optJson("list")
                val source = ArrayList<InviteEarnItem>()
                listPageInfo.dataList.size
                for (item in list.toList()) {
                    // Every item gets list position 1, not its index in the response.
                    source.add(InviteEarnItem(1, item))
                }
                // Runs before the event is returned, so the list is updated by the time listeners
                // get it.
                onDataLoaded(data, source)
                return InviteEarningListEvent(REQUEST_TAG)
            }

            override fun onRequestFail(failData: FailData?) {
                // Failure builds a new event with the same tag and posts it through fail(null), so
                // listeners can tell it apart from a success.
                InviteEarningListEvent(REQUEST_TAG).fail(null).post()
            }
        })
        builder.request.enqueue()
    }
}
