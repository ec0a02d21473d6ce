/*
 * Loads one page of a week-star ranking and handles its top three the same way. The request sends
 * time and boardType, plus paging parameters from pageInfo, and a "start" offset on later pages.
 * processOriginData reads the entries from data.boardUserStateInfo and wraps each one in a
 * WeekStarBoardItem with a running rank. On the first page it posts the first three in a
 * WeekStarBoardTop3Event and passes only the remaining entries to updatePage. onRequestFinish then
 * posts the WeekStarBoardListEvent. The ranks and the offset both depend on how many items
 * pageInfo already holds.
 */
package com.obvovik.lanling.feature.board.data

import com.obvovik.lanling.event.board.WeekStarBoardListEvent
import com.obvovik.lanling.event.board.WeekStarBoardTop3Event
import com.obvovik.lanling.feature.board.model.WeekStarBoardItem
import app.core.base.request.RequestBuilder
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class WeekStarBoardListViewData(
    private val requestTag: Any,
    private val url: String,
    private val time: String, boardType : String
) : ListData<WeekStarBoardItem, Any>() {
    private val boardType = boardType

    override fun getEventSourceTag(): Any {
        return requestTag
    }

    override fun load() {
        val eventRequest = RequestBuilder.create(WeekStarBoardListEvent::class.java)
        eventRequest.requestData.apply {
            requestUrl = url
            addQueryData("time", time)
            addQueryData("boardType", boardType)
        }
        pageInfo.addPageParams(eventRequest.requestData)
        // The first page's top three are held outside the list, so a later page starts after them.
        if (!pageInfo.isFirstPage()) eventRequest.requestData.addQueryData("start", pageInfo.dataList.size + 3)
        eventRequest.request.setRequestHandler(object : RequestDefaultHandler<WeekStarBoardListEvent, JsonData>() {
            override fun onRequestFinish(data: WeekStarBoardListEvent) {
                data.post()
            }

            override fun processOriginData(originData: JsonData): WeekStarBoardListEvent {
                // The entries are nested one level deeper than in the other boards, and this
                // nested JSON is also what updatePage receives.
                val dataJson = originData.optJson("data").optJson("boardUserStateInfo")

                val needTop = this@WeekStarBoardListViewData.pageInfo.isFirstPage()
                // The first page starts at rank 0. Later pages continue from the loaded list's
                // size plus the three entries posted in the top-three event.
                var rank = if (needTop) 0 else this@WeekStarBoardListViewData.pageInfo.dataList.size + 3
                val list = ArrayList<WeekStarBoardItem>()
                for (data in dataJson.toList()) {
                    // The label is "ranking_list_week_star" only when boardType is exactly "star";
                    // any other value gets the rich label.
                    list.add(WeekStarBoardItem(rank++, data, if (boardType == "star") "ranking_list_week_star" else "ranking_list_week_star_rich", boardType))
                }
                val finalList: List<WeekStarBoardItem>
                // On the first page the top three are posted separately
                if (needTop) {
                    val top3 = ArrayList<WeekStarBoardItem>()
                    // Example: 5 entries give 3 in the top-three event and 2 in finalList, ranked
                    // 3 and 4.
                    val topCount = Math.min(3, list.size)
                    if (topCount > 0) {
                        for (i in 0 until topCount) {
                            top3.add(list[i])
                        }
                    }
                    WeekStarBoardTop3Event(requestTag, top3).post()
                    finalList = if (list.size > 3) {
                        list.subList(3, list.size)
                    } else {
                        ArrayList()
                    }
                } else {
                    finalList = list
                }
                // The offset of the next request depends on how many items this call adds to
                // dataList.
                this@WeekStarBoardListViewData.updatePage(dataJson, finalList)
                return WeekStarBoardListEvent(requestTag)
            }
        })
        eventRequest.request.enqueue()
    }


}
