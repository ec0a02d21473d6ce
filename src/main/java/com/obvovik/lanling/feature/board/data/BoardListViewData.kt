/*
 * Loads one page of a ranking board and splits off the first page's top three. The request carries
 * boardType, timeType and roomId, and pageInfo adds its paging parameters. When the response
 * arrives, processOriginData turns each JSON entry into a BoardItem with a running rank. On the
 * first page it posts the first three in a BoardTop3Event and gives updatePage only the rest.
 * onRequestFinish then posts the returned BoardListEvent. The size of pageInfo.dataList sets both
 * the "start" offset and the first rank of a later page.
 */
package com.obvovik.lanling.feature.board.data

import com.obvovik.lanling.event.board.BoardListEvent
import com.obvovik.lanling.event.board.BoardTop3Event
import com.obvovik.lanling.feature.board.model.BoardItem
import app.core.base.request.RequestBuilder
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

/**
 * roomId is added to the query on every load, including when its default is used.
 */
class BoardListViewData(
    private val requestTag: Any,
    private val url: String,
    private val boardType: String,
    private val timeType: String,
    private val roomId: String = ""
) : ListData<BoardItem, Any>() {
    /**
     * Both events this class posts, BoardTop3Event and BoardListEvent, are built with this same
     * requestTag.
     */
    override fun getEventSourceTag(): Any {
        return requestTag
    }

    override fun load() {
        val eventRequest = RequestBuilder.create(BoardListEvent::class.java)
        eventRequest.requestData.apply {
            requestUrl = url
            addQueryData("boardType", boardType)
            addQueryData("timeType", timeType)
            addQueryData("roomId", roomId)
        }
        // Paging parameters are added before the "start" offset, so a later page sends both.
        pageInfo.addPageParams(eventRequest.requestData)
        // The first page's top three are held outside the list, so a later page starts after them.
        if (!pageInfo.isFirstPage()) eventRequest.requestData.addQueryData("start", pageInfo.dataList.size + 3)
        eventRequest.request.setRequestHandler(object : RequestDefaultHandler<BoardListEvent, JsonData>() {
            override fun onRequestFinish(data: BoardListEvent) {
                // Runs after processOriginData, so updatePage has already been called when this
                // event is posted.
                data.post()
            }

            override fun processOriginData(originData: JsonData): BoardListEvent {
                val dataJson = originData.optJson("data")

                // The first-page check is made again when the response arrives, reading pageInfo
                // as it is at that moment.
                val needTop = this@BoardListViewData.pageInfo.isFirstPage()
                // Ranks start at 0 on the first page. A later page continues from the size of the
                // already loaded list plus the three top entries held outside it.
                var rank = if (needTop) 0 else this@BoardListViewData.pageInfo.dataList.size + 3
                val list = ArrayList<BoardItem>()
                for (data in dataJson.toList()) {
                    // The label is "ranking_list_attraction" only when boardType is exactly
                    // "girl"; any other value gets "ranking_list_wealth". Example: 17 items
                    // already loaded gives ranks 20, 21 and so on for the next page.
                    list.add(BoardItem(rank++,
                            data,
                            if (boardType == "girl") "ranking_list_attraction" else "ranking_list_wealth", boardType))
                }
                val finalList: List<BoardItem>
                // On the first page the top three are posted separately
                if (needTop) {
                    val top3 = ArrayList<BoardItem>()
                    // Example: a first page of 2 entries posts both of them as the top three, and
                    // finalList is empty.
                    val topCount = Math.min(3, list.size)
                    if (topCount > 0) {
                        for (i in 0 until topCount) {
                            top3.add(list[i])
                        }
                    }
                    BoardTop3Event(requestTag,top3).post()
                    finalList = if (list.size > 3) {
                        // subList is a view backed by list and holds entries from index 3 onward.
                        list.subList(3, list.size)
                    } else {
                        ArrayList()
                    }
                } else {
                    finalList = list
                }
                // updatePage receives the raw "data" JSON together with the list after the top
                // three are removed.
                this@BoardListViewData.updatePage(dataJson, finalList)
                return BoardListEvent(requestTag)
            }
        })
        eventRequest.request.enqueue()
    }


}
