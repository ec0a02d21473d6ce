/*
 * Loads pages of the user's mounts for a paged list. loadData adds the current page's parameters;
 * processOriginData reads the "data" object, builds a MyMountBean for each "list" entry and passes
 * the paging fields to processRequestPageDate. onRequestFinish then posts a MyMountEvent that
 * carries this instance's requestTag.
 */
package com.obvovik.lanling.feature.prirolio.request

import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.prirolio.MyMountEvent
import com.obvovik.lanling.feature.prirolio.bean.MyMountBean
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class MyMountRequest(var requestType: String) : ListData<MyMountBean?, Any?>() {

    /**
     * New for each instance, so subscribers can tell this list's MyMountEvent from those of other
     * lists by identity.
     */
    private val requestTag = Any()

    override fun getRequestTag(): Any? {
        return requestTag
    }

    override fun loadData() {

        val builder = RequestBuilder.create(MyMountEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.MY_MOUNT_URL)
        // Append the paging parameters of the current page
        pageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<MyMountEvent, JsonData>() {
            override fun onRequestFinish(data: MyMountEvent) {
                data.post()
            }

            override fun processOriginData(originData: JsonData): MyMountEvent {
                val origin = originData.optJson("data")
                // Read once from the data object and handed to every bean of the page, so all
                // items share one value.
                val wearStatus = origin.optBoolean("wearStatus")
                val list = origin.optJson("list").toList().map { json -> MyMountBean(json, wearStatus) }
                processRequestPageDate(origin, list)
                return MyMountEvent(requestTag);
            }
        })
        builder.request.enqueue()

    }
}
