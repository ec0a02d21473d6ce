/*
 * Requests one page of the goddess video list and publishes the parsed result as an event.
 * doQueryData builds a list request, adds the paging parameters from pageInfo and enqueues it.
 * processOriginData reads data.page.list into items and data.chargeSetting into charge info,
 * passes the page and items to processPagerData, and returns an event tagged with mKey.
 * onRequestFinish then posts that event to its listeners.
 */
package com.obvovik.lanling.feature.goddess.data

import app.util.CommonUtils
import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.charge.model.ChargeVideoCallInfo
import goddess.videolist.model.GoddessVideoListItem
import com.obvovik.lanling.event.goddess.GoddessVideoListEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

/**
 * 描述:女神视频
 */
class GoddessVideoListViewData : ListData<GoddessVideoListItem, Any>() {

    /**
     * Returns mKey, the same object that tags every event this instance posts, so a listener can
     * match an event to its source.
     */
    override fun getKey(): Any {
        return mKey
    }

    /**
     * A new bare Object is created for each instance, so two list instances never share a key.
     */
    private val mKey = Any()

    override fun doQueryData() {
        val builder = RequestBuilder.getListInstance(GoddessVideoListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.goddessVideoList)
        pageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<GoddessVideoListEvent, JsonData>() {
            override fun processOriginData(jsonData: JsonData): GoddessVideoListEvent {

                // optJson is used at each level, so both data and page are read through it rather
                // than accessed directly.
                val page = jsonData.optJson("data").optJson("page")
                val list = CommonUtils.mapList(page.optJson("list")) { rawItem: JsonData -> GoddessVideoListItem(rawItem) }
                val chargeVideoCallInfo = ChargeVideoCallInfo(jsonData.optJson("data").optJson("chargeSetting"))

                // Hands the raw page object and the mapped items to the ListData base before the
                // event is built.
                processPagerData(page, list)

                return GoddessVideoListEvent(mKey, chargeVideoCallInfo)
            }

            override fun onRequestFinish(event: GoddessVideoListEvent) {
                event.post()
            }
        })
        builder.request.enqueue()
    }

}
