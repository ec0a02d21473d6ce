/*
 * Loads one page of a family's prestige board for a time range and splits it between a top-three
 * header and the list. doQueryData sends familyId, timeType and paging parameters.
 * processOriginData numbers each entry with a running position and posts the first three entries
 * of the first page as FamilyPrestigeBoardTop3Event. Only the remaining entries go to assign. The
 * returned FamilyPrestigeListEvent is posted in onRequestFinish.
 */
package com.obvovik.lanling.feature.family.data

import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.family.prestige.FamilyPrestigeBoardTop3Event
import com.obvovik.lanling.event.family.prestige.FamilyPrestigeListEvent
import app.core.base.request.RequestBuilder
import app.family.model.PrestigeItem
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class PrestigeListData(@JvmField val requestTag: Any, val familyId: String, val boardType: String): ListData<PrestigeItem, Any?>(){

    override fun doQueryData() {
        val builder = RequestBuilder.create(FamilyPrestigeListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.FAMILY_PRESTIGE_LIST)
        builder.requestData.addQueryData("familyId", familyId)
        builder.requestData.addQueryData("timeType", boardType)
        listPageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<FamilyPrestigeListEvent, JsonData>(){

                override fun onRequestFinish(event: FamilyPrestigeListEvent?) {
                    event?.post()
                }

                override fun processOriginData(originData: JsonData): FamilyPrestigeListEvent {
                    val data = originData.optJson("data")
                    val list = data.optJson("list")

                    // Index base is 0 on refresh; otherwise it is the number of items already in
                    // listPageInfo.list plus the three header items.
                    val isRefresh = listPageInfo.isFirstPage()
                    // Example: a first page of 10 entries gets positions 0 to 9, the header takes
                    // 0 to 2 and the list keeps 7, so the next page starts at 7 + 3 = 10 and
                    // positions continue without a gap.
                    val currentCount = if (isRefresh) 0 else listPageInfo.list.size + 3
                    val appendList = ArrayList<PrestigeItem>()
                    list.toList().forEachIndexed { index, jsonData ->
                        appendList.add(PrestigeItem(currentCount + index, jsonData))
                    }

                    var realAppendList: List<PrestigeItem> = appendList

                    // On the first page the top three entries go to the board header instead of the list
                    if (isRefresh) {
                        val top3List = ArrayList<PrestigeItem>()
                        // With fewer than three entries, the header gets only those that exist;
                        // for example, 2 entries give a two-item header and an empty list.
                        for (index in 0 until Math.min(3, appendList.size)) {
                            top3List.add(appendList[index])
                        }
                        FamilyPrestigeBoardTop3Event(requestTag, top3List).post()
                        // Exactly three entries also leave the list empty, because the size must
                        // exceed 3 for anything to remain after the header.
                        realAppendList =
                            if (appendList.size > 3) appendList.subList(3, appendList.size)
                            else ArrayList()
                    }



                    assign(data, realAppendList)

                    return FamilyPrestigeListEvent(requestTag)
                }

            })
        builder.request.enqueue()
    }

    override fun getTag(): Any {
        return requestTag
    }

}
