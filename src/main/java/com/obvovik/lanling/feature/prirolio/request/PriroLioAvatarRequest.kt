package com.obvovik.lanling.feature.prirolio.request

import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.prirolio.PriroLioAvatarEvent
import com.obvovik.lanling.feature.prirolio.bean.MyAvatarDressBean
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class PriroLioAvatarRequest(var requestType: String) : ListData<MyAvatarDressBean?, Any?>() {

    /**
     * A fresh object per instance, returned by getRequestTag and carried on each
     * PriroLioAvatarEvent, so a handler can tell this list's replies from those of another instance
     * by identity.
     */
    private val requestTag = Any()

    override fun getRequestTag(): Any? {
        return requestTag
    }

    override fun loadData() {
        val builder = RequestBuilder.create(PriroLioAvatarEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.MY_AVATAR_DRESS_URL)
        // Append the paging parameters of the current page
        pageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<PriroLioAvatarEvent, JsonData>() {
            override fun onRequestFinish(data: PriroLioAvatarEvent) {
                data.post()
            }

            override fun processOriginData(originData: JsonData): PriroLioAvatarEvent {
                val origin = originData.optJson("data")
                // Read once per page and copied into every bean, so all items of one page share
                // the same value; the event carries it as well.
                val wearStatus = origin.optBoolean("wearStatus")
                val list = origin.optJson("list").toList()
                        .map { json -> MyAvatarDressBean(json, wearStatus) }
                processRequestPageDate(origin, list)
                return PriroLioAvatarEvent(requestTag, wearStatus);
            }
        })
        builder.request.enqueue()
    }
}
