/*
 * Loads pages through the ListData base. doQueryData sends the list type together with the base's
 * paging parameters, turns the rows into items, hands them to assign, and then posts an event that
 * carries only the tag.
 */
package com.obvovik.lanling.feature.family.data

import app.family.model.FamilyItemData
import app.list.ListData
import app.core.base.request.RequestBuilder
import com.obvovik.lanling.event.family.MainFamilyListEvent
import e.i0.app.config.ApiUrls
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * Pages one list of the main family page: "all", "footprint", or the "day" and "week" rankings,
 * whose rows show their rank.
 */
class FamilyListData(@JvmField val requestTag: Any, val type: String) : ListData<FamilyItemData, Any>() {

    override fun doQueryData() {
        val builder = RequestBuilder.create(MainFamilyListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.MAIN_FAMILY_LIST_URL)
        builder.requestData.addQueryData("type", type)
        listPageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<MainFamilyListEvent, JsonData>() {

            override fun processOriginData(originData: JsonData): MainFamilyListEvent {
                val data = originData.optJson("data")
                // Ranking types get view type 2 so that their rows show a rank; every other type,
                // including unknown ones, gets 1. For example, "week" gives 2 and "footprint"
                // gives 1.
                val viewType = if (type == "day" || type == "week") 2 else 1
                val list = data.optJson("list").toList().map { FamilyItemData(it, viewType) }
                // The rows are stored before the event is returned and posted, so listeners that
                // read the list after the event already see this page.
                assign(data, list)
                return MainFamilyListEvent(requestTag)
            }

            override fun onRequestFinish(event: MainFamilyListEvent?) {
                event?.post()
            }
        })
        builder.request.enqueue()
    }

    /**
     * This is the same tag the list event is posted with.
     */
    override fun getTag(): Any {
        return requestTag
    }
}
