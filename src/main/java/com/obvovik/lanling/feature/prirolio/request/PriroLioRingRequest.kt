package com.obvovik.lanling.feature.prirolio.request

import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.prirolio.PriroLioRingEvent
import com.obvovik.lanling.feature.prirolio.bean.MyRingDressBean
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class PriroLioRingRequest(var requestType: String) : ListData<MyRingDressBean?, Any?>() {

    /**
     * A fresh object per instance, returned by getRequestTag and put on each PriroLioRingEvent, so
     * replies can be matched to this list by identity.
     */
    private val requestTag = Any()

    override fun getRequestTag(): Any? {
        return requestTag
    }

    override fun loadData() {

        val builder = RequestBuilder.create(PriroLioRingEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.MY_RING_DRESS_URL)
        // Append the paging parameters of the current page
        pageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<PriroLioRingEvent, JsonData>() {
            override fun onRequestFinish(data: PriroLioRingEvent) {
                data.post()
            }

            override fun processOriginData(originData: JsonData): PriroLioRingEvent {
                val origin = originData.optJson("data")
                // Unlike the avatar, mount and effect lists, no wearStatus is read here; each bean
                // is built from its own JSON only.
                val list = origin.optJson("list").toList()
                        .map { json -> MyRingDressBean(json) }
                processRequestPageDate(origin, list)
                return PriroLioRingEvent(requestTag);
            }
        })
        builder.request.enqueue()

    }
}
