/*
 * Pages sticker search results for one keyword on top of ListData, whose query methods the aliases
 * below forward to. loadMembers sends the search with the keyword and the page parameters from
 * listPageInfo, then hands the parsed items to processPagerData. The resulting
 * ChatSearchStickerEvent carries the accumulated dataList and hasMore and is posted under
 * requestTag when the request finishes.
 */
package com.obvovik.lanling.feature.chat.data

import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.chat.ChatSearchStickerEvent
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import com.obvovik.net.request.RequestWithJsonDataReturn
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class ChatSearchStickerData(@JvmField val requestTag: Any) : ListData<ChatSearchStickerItem, Any>() {
    /**
     * Read when the request is built and again when its response is parsed, so set it before
     * starting a search.
     */
    @JvmField
    var keyword = ""

    override fun loadMembers() {
        val request =
            RequestWithJsonDataReturn<ChatSearchStickerEvent, JsonData>()
        val requestData = request.requestData
        requestData.requestUrl = ApiUrls.SEARCH_STICKER
        requestData.addQueryData("keyWord", keyword)
        listPageInfo.addPageParams(requestData)

        request.setRequestHandler(object : RequestDefaultHandler<ChatSearchStickerEvent, JsonData>() {

            override fun processOriginData(originData: JsonData): ChatSearchStickerEvent {
                val jsonData = originData.optJson("data")
                val data = ArrayList<ChatSearchStickerItem>()
                val infoList = jsonData.optJson("list").toList()
                // Indexes continue from the loaded list unless refreshing: with 20 items already
                // loaded, the next page's first item gets index 20.
                val add = if (listPageInfo.isRefresh) 0 else listPageInfo.dataList.size
                infoList.forEachIndexed { index, item ->
                    data += ChatSearchStickerItem(index + add, item, keyword, requestTag)
                }
                processPagerData(jsonData, data)
                return ChatSearchStickerEvent(requestTag, keyword, listPageInfo.hasMore, listPageInfo.dataList)
            }

            override fun onRequestFinish(event: ChatSearchStickerEvent) {
                event.post()
            }

        })
        request.enqueue()
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    /** A new search for keyword from its first page (the family/chat room screens' names). */
    fun reloadSearch() = queryFirstPage()

    fun requestSearch() = queryFirstPage()

    fun loadNextPage() = queryNextPage()

    fun loadMore() = queryNextPage()
}
