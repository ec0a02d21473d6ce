/*
 * Loads one page of prize records. It requests PRIZE_RECORD_LIST with the current page parameters
 * and turns each entry of the JSON data.list into a numbered PrizeRecord. It hands those records
 * and the page data to processPagerData and returns a PrizeRecordListEvent, which onRequestFinish
 * then posts. A failed request posts nothing.
 */
package chat.intimacy

import `in`.srain.cube.request.RequestHandler

import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.chat.intimacy.PrizeRecord
import com.obvovik.lanling.event.chat.intimacy.PrizeRecordListEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import app.list.ListData

class PrizeRecordLoader : ListData<PrizeRecord?, Any?>() {
    /**
     * This object serves as the loader's request tag and as the tag inside each returned event, so
     * subscribers can match events to this loader instance.
     */
    val lock = Any()
    override fun loadData() {
        val builder = RequestBuilder.create(PrizeRecordListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.PRIZE_RECORD_LIST)
        listPageInfo.addPageParams(builder.requestData)
        val handler = object : RequestHandler<Any, Any> {
            override fun onRequestFinish(o: Any) {
                (o as PrizeRecordListEvent).post()
            }

            override fun onRequestFail(failData: FailData) {

            }

            override fun processOriginData(o: Any): Any {
                val data = o as JsonData
                val d = data.optJson("data")
                val list = ArrayList<PrizeRecord?>()
                val l = d.optJson("list").toList()
                // Whether this is the first page is read while the response is being processed, so
                // it reflects the page state at that moment.
                val isRefresh = listPageInfo.isFirstPage()
                // Numbering restarts at 0 when isRefresh is true and otherwise continues after
                // listPageInfo.dataList.size. For example, 20 held plus 3 new gives 20, 21, 22.
                val index = if (isRefresh) 0 else listPageInfo.dataList.size
                for ((i, data) in l.withIndex()) {
                    list.add(PrizeRecord(i + index, data))
                }

                var listEmpty = false
                // This is true only when the server sets filterListEmpty and the list is empty; an
                // empty list without that flag reports false.
                if (d.optBoolean("filterListEmpty") && l.isEmpty()) {
                    listEmpty = true
                }
                processPagerData(d, list)
                return PrizeRecordListEvent(lock, isRefresh, listEmpty)
            }
        }
        builder.request.setRequestHandler(handler)
        builder.request.enqueue()
    }

    override fun getRequestTag(): Any {
        return lock
    }
}
