/*
 * Loads the room list page by page. request() sends the pager's page parameters to the room list
 * URL. processOriginData reads data.list, wraps each entry as a RoomItem numbered after the items
 * already held, passes the data object and the new items to processPagerData and returns a
 * RoomListEvent with the count received. onRequestFinish posts that event; on failure the loading
 * flag is cleared and a failed event with count 0 is posted. Every event carries the reqTag given
 * to the constructor.
 */
package app.room.enter

import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.list.ListData
import app.list.ListPageInfo
import base.common.request.RequestCallback
import com.obvovik.lanling.event.room.RoomListEvent
import com.obvovik.lanling.feature.room.model.RoomItem
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData

/**
 * 房间列表数据加载器
 */
class RoomListLoader(private val reqTag: Any) : ListData<RoomItem, Any>() {
    /** The paging state and items held (the fragments reset it when their view goes). */
    val listData: ListPageInfo<RoomItem> get() = listPageInfo

    override fun getRequestTag(): Any {
        return reqTag
    }

    override fun request() {
        val builder = RequestBuilder.ofEvent(RoomListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.LANLING_ROOM_LIST)
        // 添加分页参数
        pager.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestCallback<RoomListEvent> {
            override fun onRequestFinish(event: RoomListEvent) {
                event.post()
            }

            override fun onRequestFail(fail: FailData) {
                isLoading = false
                RoomListEvent(reqTag, 0).fail().post()
            }

            override fun processOriginData(originData: JsonData): RoomListEvent {
                val data = originData.optJson("data")
                val list = arrayListOf<RoomItem>()
                val notifyList = data.optJson("list").toList();
                val isRefresh = pager.isFirstPage
                // For example, with 10 rooms held and 10 more arriving, the indices are 10 to 19;
                // on the first page they start at 0.
                val preCount =
                    if (isRefresh) 0 else pager.items.size
                for ((index, item) in notifyList.withIndex()) {
                    val roomItem = RoomItem(index + preCount, item)
                    list.add(roomItem)
                }
                // The inner data object, not the whole response, goes to processPagerData.
                processPagerData(data, list)
                return RoomListEvent(reqTag, list.size)
            }
        })
        builder.request.enqueue()
    }

}
