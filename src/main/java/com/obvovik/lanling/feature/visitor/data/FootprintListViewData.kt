/*
 * Loads pages of the footprint list from the server into a ListData of VisitorItem. loadData adds
 * the current paging parameters to the request. The handler maps the response's data.list array to
 * VisitorItem objects and passes them, with the data object, to processPagerData. When the request
 * finishes it posts a FootprintListEvent carrying this instance's tag. getRequestTag returns that
 * same tag, so events can be matched to this list.
 */
package com.obvovik.lanling.feature.visitor.data

import app.util.CommonUtils
import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.core.main.feature.visitor.model.VisitorItem
import com.obvovik.lanling.event.visitor.FootprintListEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class FootprintListViewData : ListData<VisitorItem, Any>() {

    private val tag = Any()

    override fun loadData() {
        val request = RequestBuilder.create(FootprintListEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.URL_FOOTPRINT_LIST)

        listPageInfo.addPageParams(request.requestData)

        request.request.setRequestHandler(
                object : RequestDefaultHandler<FootprintListEvent, JsonData>() {
                    override fun onRequestFinish(event: FootprintListEvent) {
                        event.post()
                    }

                    /**
                     * 处理原始数据
                     */
                    override fun processOriginData(originData: JsonData): FootprintListEvent {
                        val data = originData.optJson("data")
                        val list = CommonUtils.mapList(data.optJson("list")) { VisitorItem(it) }
                        this@FootprintListViewData.processPagerData(data, list)
                        return FootprintListEvent(tag)
                    }
                }
        )

        request.request.enqueue()
    }

    override fun getRequestTag(): Any {
        return tag
    }
}
