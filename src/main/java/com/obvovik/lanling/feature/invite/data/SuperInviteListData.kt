/*
 * Loads paged super-invite earnings through the ListData base, 10 per page, with no filter beyond
 * the page parameters. doQueryData parses data.list into SuperInviteEarningDetail objects and
 * passes them with the raw data object to processPagerData, then posts a SuperInviteListItemEvent
 * tagged with requestTag. Success and failure both end in a tagged post, so a listener waiting on
 * the tag is notified either way.
 */
package com.obvovik.lanling.feature.invite.data

import com.obvovik.lanling.event.invite.SuperInviteListItemEvent
import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.invite.earning.model.SuperInviteEarningDetail
import app.util.CommonUtils
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import io.reactivex.functions.Function
import app.list.ListData

/**
 * The 10 given to ListData sets the page size used by pageInfo.
 */
class SuperInviteListData : ListData<SuperInviteEarningDetail, Any>(10) {

    private val requestTag = Any()


    override fun doQueryData() {
        val builder = RequestBuilder.create(SuperInviteListItemEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.SUPER_INVITE_LIST)
        // Page parameters come from the base's pageInfo, so page tracking is owned by ListData,
        // not by this class.
        pageInfo.addPageParams(builder.requestData)
        builder.request.setPostEventWhenFail(true)
        builder.request.setRequestHandler(object :
            RequestDefaultHandler<SuperInviteListItemEvent, JsonData>() {
            override fun processOriginData(originData: JsonData): SuperInviteListItemEvent {
                val data = originData.optJson("data")
                val list = CommonUtils.mapList(
                    data.optJson("list").toList(),
                    Function<JsonData, SuperInviteEarningDetail> { SuperInviteEarningDetail(it) }
                )
                // The raw data object is passed along so the base can read paging fields next to
                // the list.
                processPagerData(data, list)
                return SuperInviteListItemEvent(requestTag)
            }

            override fun onRequestFinish(data: SuperInviteListItemEvent) {
                data.post()
            }

            // On failure, paging stops by clearing hasMore, and a tagged event is still posted so
            // listeners waiting on this tag are notified.
            override fun onRequestFail(failData: FailData?) {
                super.onRequestFail(failData)
                listPageInfo.hasMore = false
                SuperInviteListItemEvent(requestTag).post()
            }
        })
        builder.request.enqueue()
    }

    /**
     * Matches the tag carried by every event this class posts.
     */
    override fun getRequestTag(): Any = requestTag

}
