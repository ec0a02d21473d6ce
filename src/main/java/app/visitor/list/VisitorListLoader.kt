/*
 * Fetches visitors through the cube request API and reports each result as a posted event.
 * loadData requests one page of the paged visitor list, parses data.list into VisitorItems and
 * passes them to processPagerData. loadTopList requests the unpaged top list through
 * VisitorTopListHandler, which marks each item as top. Both post a failure event when their
 * request fails.
 */
package app.visitor.list

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.event.visitor.VisitorListEvent
import com.obvovik.lanling.event.visitor.VisitorTopListEvent
import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.visitor.item.VisitorItem
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestHandler

class VisitorListLoader : app.list.ListData<VisitorItem, Any>() {
    /**
     * The same object serves as the request tag and as the argument of every VisitorListEvent,
     * which ties both to this loader instance.
     */
    private val lock = Any()

    override fun loadData() {
        val request = RequestBuilder.create(VisitorListEvent::class.java)
        request.params.setRequestUrl(ApiUrls.VISITOR_LIST)
        listPageInfo.addPageParams(request.params)

        val callback: RequestHandler<Any, Any> = object : RequestHandler<Any, Any> {
            override fun onRequestFail(failData: FailData?) {
                isLoading = false
                VisitorListEvent(lock).fail().post()
            }
            override fun processOriginData(originData: Any?): Any {
                val data = originData as JsonData
                val dataSet = data.optJson("data")
                val arrayData = dataSet.optJson("list")
                val newList: MutableList<VisitorItem> = ArrayList()
                val jsonArray = arrayData.toList()
                for (jsonObjData in jsonArray) {
                    val item = VisitorItem(jsonObjData)
                    newList.add(item)
                }
                // Page state is updated from the whole data object, not just the list. For data =
                // {list: [a, b]}, two items reach processPagerData, and an empty list still passes
                // through with zero items.
                processPagerData(dataSet, newList)
                return VisitorListEvent(lock)
            }

            override fun onRequestFinish(event: Any?) {
                // The cast expects the VisitorListEvent that processOriginData returned.
                val baseEvent: BaseEvent = event as VisitorListEvent
                baseEvent.post()
            }
        }
        request.request.setRequestHandler(callback)
        request.request.enqueue()
    }

    override fun getRequestTag(): Any = lock

    fun loadTopList() {
        val request = RequestBuilder.create(VisitorTopListEvent::class.java)
        request.params.setRequestUrl(ApiUrls.VISITOR_TOP_LIST)

        // Unlike loadData(), this request adds no paging params.
        val callback = VisitorTopListHandler()
        request.request.setRequestHandler(callback)
        request.request.enqueue()
    }

    class VisitorTopListHandler : RequestHandler<Any, Any> {
        override fun onRequestFail(failData: FailData?) {
            // On failure the event carries a new empty list, so handlers get an empty list rather
            // than null.
            VisitorTopListEvent(ArrayList()).fail().post()
        }
        override fun processOriginData(originData: Any?): Any {
            val data = originData as JsonData
            // Here data is the array itself, with no list key and no paging. A response with three
            // entries yields three items, each with isTop set.
            val arrayData = data.optJson("data")
            val newList: MutableList<VisitorItem> = ArrayList()
            val jsonArray = arrayData.toList()
            for (jsonObjData in jsonArray) {
                val item = VisitorItem(jsonObjData)
                item.isTop = true
                newList.add(item)
            }
            return VisitorTopListEvent(newList)
        }

        override fun onRequestFinish(event: Any?) {
            val baseEvent: BaseEvent = event as VisitorTopListEvent
            baseEvent.post()
        }
    }
}
