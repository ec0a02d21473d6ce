/*
 * Loads one page of withdraw records for a paged list. doQueryData sends a request to the withdraw
 * records URL with the current page parameters. The handler maps data.list into RechargeRecord
 * objects, hands them to processPagerData, and posts a WithdrawRecordsListEvent once the request
 * finishes. That event carries requestTag, the same object getRequestTag returns, so a receiver
 * can match it to this list.
 */
package com.obvovik.lanling.feature.coin.data

import com.obvovik.lanling.event.coin.WithdrawRecordsListEvent
import app.core.base.request.RequestBuilder
import app.coin.charge.model.RechargeRecord
import e.i0.app.config.ApiUrls
import app.request.EventRequestFactory
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class WithdrawRecordsListViewData : ListData<RechargeRecord, Any>() {

    /**
     * One tag per instance, fixed for its lifetime, and attached to every event this list posts.
     */
    private val requestTag = Any()

    override fun doQueryData() {
        val request = RequestBuilder.create(
            WithdrawRecordsListEvent::class.java
        )
        request.requestData.setRequestUrl(ApiUrls.WITHDRAW_RECORDS_LIST)
        listPageInfo.addPageParams(request.requestData)
        request.request.setRequestHandler(object :
            RequestDefaultHandler<WithdrawRecordsListEvent, JsonData>() {
            override fun onRequestFinish(event: WithdrawRecordsListEvent) {
                event.post()
            }

            override fun processOriginData(originData: JsonData): WithdrawRecordsListEvent? {
                val dataJson = originData.optJson("data")
                val recordsJson = dataJson.optJson("list")
                val records =
                    CommonUtils.mapList(recordsJson) { json ->
                        RechargeRecord(
                            json
                        )
                    }
                // processPagerData receives the whole "data" object as well as the mapped records, not
                // just the list entries.
                processPagerData(dataJson, records)
                return WithdrawRecordsListEvent(requestTag)
            }
        })
        request.request.enqueue()
    }

    override fun getRequestTag(): Any {
        return requestTag
    }
}
