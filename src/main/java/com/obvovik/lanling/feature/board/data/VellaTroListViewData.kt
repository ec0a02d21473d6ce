package com.obvovik.lanling.feature.board.data

import com.obvovik.lanling.event.board.BoardListEvent
import com.obvovik.lanling.event.board.VellaTroTop3Event
import com.obvovik.lanling.feature.board.model.VellaTroItem
import app.core.base.request.RequestBuilder
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

/**
 * Intimacy ranking with no boardType. Like the other boards, the first page's first three entries
 * are posted in VellaTroTop3Event and only the rest are paged.
 */
class VellaTroListViewData(
    private val requestTag: Any,
    private val url: String,
    private val timeType: String
) : ListData<VellaTroItem, Any>() {

    override fun getEventSourceTag(): Any {
        return requestTag
    }

    override fun load() {
        val eventRequest = RequestBuilder.create(BoardListEvent::class.java)
        eventRequest.requestData.apply {
            requestUrl = url
            addQueryData("timeType", timeType)
        }
        pageInfo.addPageParams(eventRequest.requestData)
        // The first page's top three are held outside the list, so a later page starts after them.
        if (!pageInfo.isFirstPage()) eventRequest.requestData.addQueryData("start", pageInfo.dataList.size + 3)
        eventRequest.request.setRequestHandler(object : RequestDefaultHandler<BoardListEvent, JsonData>() {
            override fun onRequestFinish(data: BoardListEvent) {
                data.post()
            }

            override fun processOriginData(originData: JsonData): BoardListEvent {
                val dataJson = originData.optJson("data")
                val needTop = this@VellaTroListViewData.pageInfo.isFirstPage()
                // The first page starts at rank 0. Later pages continue numbering from the loaded
                // list's size plus the three top entries held outside it.
                var rank = if (needTop) 0 else this@VellaTroListViewData.pageInfo.dataList.size + 3
                val list = ArrayList<VellaTroItem>()
                for (data in dataJson.toList()) {
                    // Every item gets the fixed intimacy source, whatever the page.
                    list.add(VellaTroItem(rank++, data, "ranking_list_intimacy"))
                }
                val finalList: List<VellaTroItem>
                // On the first page the top three are posted separately
                if (needTop) {
                    val top3 = ArrayList<VellaTroItem>()
                    // Fewer than three entries give a shorter top3. An empty page still posts the
                    // event, with an empty list.
                    val topCount = Math.min(3, list.size)
                    if (topCount > 0) {
                        for (i in 0 until topCount) {
                            top3.add(list[i])
                        }
                    }
                    // This is posted inside processOriginData, ahead of the BoardListEvent posted
                    // from onRequestFinish.
                    VellaTroTop3Event(requestTag, top3).post()
                    // With 10 entries, finalList is a subList view of entries 3 to 9.
                    finalList = if (list.size > 3) {
                        list.subList(3, list.size)
                    } else {
                        ArrayList()
                    }
                } else {
                    finalList = list
                }
                this@VellaTroListViewData.updatePage(dataJson, finalList)
                return BoardListEvent(requestTag)
            }
        })
        eventRequest.request.enqueue()
    }
}
