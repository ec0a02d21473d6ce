/*
 * Loads one page of the charm log. It adds the page parameters, fetches the log URL, turns the
 * response into numbered CharmingLogItem objects and posts a CharmingLogEvent, which
 * CharmingLogEventHandler delivers to the pager. dataLock links the request and its events,
 * serving both as the request tag and as each event's first argument.
 */
package charming.log.list

import `in`.srain.cube.request.RequestHandler

import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.charming.CharmingLogEvent
import com.obvovik.lanling.feature.charming.model.CharmingLogItem
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import app.list.ListData

class CharmingLogLoader : ListData<CharmingLogItem, Any?>() {
    val dataLock = Any()

    override fun loadData() {
        val requestBuilder = RequestBuilder.create(CharmingLogEvent::class.java)
        requestBuilder.requestData.setRequestUrl(ApiUrls.CHARMING_LOG)
        listPageInfo.addPageParams(requestBuilder.requestData)

        // processOriginData builds the event and onRequestFinish posts it. On failure, isLoading
        // is cleared and a failed event is posted with the second argument true, the same flag
        // position that carries isRefresh below.
        requestBuilder.request.setRequestHandler(object : RequestHandler<Any, Any> {
            override fun onRequestFinish(event: Any) {
                (event as CharmingLogEvent).post()
            }

            override fun onRequestFail(failData: FailData) {
                this@CharmingLogLoader.isLoading = false
                CharmingLogEvent(dataLock, true).fail().post()
            }

            override fun processOriginData(originData: Any): Any {
                val responseData = (originData as JsonData).optJson("data")
                val newItemList = ArrayList<CharmingLogItem>()
                val list = responseData.optJson("list").toList()
                // This single check decides both where item numbering starts and the refresh flag
                // on the returned event.
                val isRefresh = this@CharmingLogLoader.listPageInfo.isFirstPage()
                // A refresh numbers items from 0. A later page continues after the listPageInfo.dataList.size items
                // already held, so with 20 held the new items get 20, 21 and so on.
                var seed = if (isRefresh) 0 else this@CharmingLogLoader.listPageInfo.dataList.size
                for (item in list) {
                    newItemList.add(CharmingLogItem(seed++, item))
                }
                // processPagerData gets the raw data object together with the new items, and the
                // event returned here is what onRequestFinish posts.
                this@CharmingLogLoader.processPagerData(responseData, newItemList)
                return CharmingLogEvent(dataLock, isRefresh)
            }
        })
        requestBuilder.request.enqueue()
    }

    override fun getRequestTag(): Any {
        return dataLock
    }

}
