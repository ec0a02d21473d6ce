/*
 * Loads the rooms for one tag page by page, like RoomListLoader but against the tag list URL with
 * a tag query. request() adds tag and the pager's page parameters. processOriginData wraps the
 * entries of data.list as RoomItems numbered after those already held, passes them to
 * processPagerData and returns a RoomListEvent with the count received, which onRequestFinish
 * posts. On failure the loading flag is cleared and a failed RoomListEvent with count 0 is posted.
 * Both loaders post RoomListEvent, so reqTag is what tells their results apart.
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
class RoomTagListLoader(private val reqTag: Any, private val tag : String) : ListData<RoomItem, Any>() {
    /** The paging state and items held (the fragments reset it when their view goes). */
    val listData: ListPageInfo<RoomItem> get() = listPageInfo

    override fun getRequestTag(): Any {
        return reqTag
    }

    override fun request() {
        val builder = RequestBuilder.ofEvent(RoomListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.LANLING_ROOM_TAG_LIST)
        builder.requestData.addQueryData("tag", tag)
        // 添加分页参数
        pager.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestCallback<RoomListEvent> {
                    override fun processOriginData(originData: JsonData): RoomListEvent {
                        val data = originData.optJson("data")
                        val list = arrayListOf<RoomItem>()
                        val notifyList = data.optJson("list").toList();
                        val isRefresh = pager.isFirstPage;
                        // The first page numbers from 0; a later page after 30 held rooms numbers
                        // from 30.
                        val preCount = if (isRefresh) 0 else pager.items.size;
                        notifyList.forEachIndexed { index, jsonData ->
                            val roomItem = RoomItem(index + preCount, jsonData);
                            list.add(roomItem);
                        }
                        processPagerData(data, list)
                        // The count covers only this page's rooms, not the running total.
                        return RoomListEvent(reqTag, list.size);
                    }

                    override fun onRequestFail(fail: FailData) {
                        isLoading = false
                        RoomListEvent(reqTag, 0).fail().post()
                    }

                    override fun onRequestFinish(event: RoomListEvent) {
                        event.post()
                    }
                })
        builder.request.enqueue()

    }

}
