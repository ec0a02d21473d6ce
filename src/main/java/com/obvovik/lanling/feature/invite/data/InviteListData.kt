/*
 * Loads paged invite-board entries for one boardType through the ListData base, asking for 10 per
 * page. doQueryData adds the base's page parameters and the board type, parses data.list into
 * InviteEarningDetail objects, hands them with the raw data object to dealDataQueryResult, then
 * posts an InviteListItemEvent carrying requestTag.
 */
package com.obvovik.lanling.feature.invite.data

import com.obvovik.lanling.event.invite.InviteListItemEvent
import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.invite.earning.model.InviteEarningDetail
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import io.reactivex.functions.Function
import app.list.ListData

/**
 * boardType is fixed per instance and sent as the "boardType" query value on every page request.
 */
class InviteListData(private val boardType: String) :
    ListData<InviteEarningDetail, Any>(10) {

    private val requestTag = Any()

    override fun doQueryData() {
        val builder = RequestBuilder.create(InviteListItemEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.INVITE_BOARD_LIST)
        pageInfo.addPageParams(builder.requestData)
        builder.requestData.addQueryData("boardType", boardType)
        // Failed responses still post an event; unlike SuperInviteListData, no onRequestFail
        // override clears paging state here.
        builder.request.setPostEventWhenFail(true)
        builder.request.setRequestHandler(object :
            RequestDefaultHandler<InviteListItemEvent, JsonData>() {
            override fun processOriginData(originData: JsonData): InviteListItemEvent {
                val data = originData.optJson("data")
                val list = CommonUtils.mapList(
                    data.optJson("list").toList(),
                    Function<JsonData, InviteEarningDetail> { InviteEarningDetail(it) }
                )


                // Passing the whole data object lets the base read paging fields alongside the
                // parsed list.
                dealDataQueryResult(data, list)
                return InviteListItemEvent(requestTag)
            }

            override fun onRequestFinish(data: InviteListItemEvent) {
                data.post()
            }
        })
        builder.request.enqueue()
    }

    /**
     * Returns the same tag put on each posted event, letting listeners pick out this list's
     * results.
     */
    override fun getRequestTag(): Any {
        return requestTag
    }
}
