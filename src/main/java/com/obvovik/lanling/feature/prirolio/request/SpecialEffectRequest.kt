/*
 * Loads pages of the user's special effects for a paged list. loadData adds the current page's
 * parameters and enqueues the request; processOriginData builds a SpecialEffectBean for each
 * "list" entry, passes the page to processRequestPageDate, and returns an event whose
 * onRequestFinish posts it on the bus.
 */
package com.obvovik.lanling.feature.prirolio.request

import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.prirolio.SpecialEffectEvent
import com.obvovik.lanling.feature.prirolio.bean.SpecialEffectBean
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class SpecialEffectRequest(var requestType: String) : ListData<SpecialEffectBean?, Any?>() {

    /**
     * Created once for each instance and carried on every SpecialEffectEvent, so listeners can
     * match replies to this list by identity.
     */
    private val requestTag = Any()

    override fun getRequestTag(): Any? {
        return requestTag
    }

    /**
     * Called once for each page to load; the page that is fetched depends on the state of pageInfo
     * at the time of the call.
     */
    override fun loadData() {

        val builder = RequestBuilder.create(SpecialEffectEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.MY_SPECIAL_EFFECT_URL)
        // Append the paging parameters of the current page
        pageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<SpecialEffectEvent, JsonData>() {
            override fun onRequestFinish(data: SpecialEffectEvent) {
                data.post()
            }

            override fun processOriginData(originData: JsonData): SpecialEffectEvent {
                val origin = originData.optJson("data")
                // A single flag from the data object, copied into every bean built from this page.
                val wearStatus = origin.optBoolean("wearStatus")
                val list = origin.optJson("list").toList().map { json -> SpecialEffectBean(json, wearStatus) }
                processRequestPageDate(origin, list)
                // The event carries only the tag; listeners must read the loaded items from this
                // list and not from the event.
                return SpecialEffectEvent(requestTag);
            }
        })
        builder.request.enqueue()

    }
}
