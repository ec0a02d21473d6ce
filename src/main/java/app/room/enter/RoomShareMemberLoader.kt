/*
 * Loads, page by page, the friends a room can be shared to. request() sends type and the page
 * parameters. processOriginData maps data.list into MemberItems, each given a running index after
 * the items already held plus the loader's roomId, passes them to processPagerData and returns an
 * event marked with whether this was the first page. onRequestFinish posts that event;
 * onRequestFail clears the loading flag and posts a failed event marked as a refresh. Events carry
 * a tag object private to each loader.
 */
package app.room.enter

import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import app.list.ListData
import base.common.request.RequestCallback
import com.obvovik.lanling.event.room.RoomShareMemberListEvent
import com.obvovik.lanling.feature.chatroom.model.MemberItem
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData

/**
 * 房间分享好友列表数据加载器
 */
open class RoomShareMemberLoader(private val roomId: String,private val type: String) :
    ListData<MemberItem, Any>() {
    override fun getRequestTag(): Any {
        return requestTag
    }

    override fun request() {
        val builder = RequestBuilder.ofEvent(RoomShareMemberListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.LANLING_ROOM_SHARE_FRIEND_LIST)
        // 添加分页参数
        pager.addPageParams(builder.requestData)
        builder.requestData.addQueryData("type", type)
        builder.request.setRequestHandler(object : RequestCallback<RoomShareMemberListEvent> {

            override fun processOriginData(originData: JsonData): RoomShareMemberListEvent {
                val data = originData.optJson("data")
                val isRefresh = pager.isFirstPage
                // For a later page the index continues from pager.items.size. For example, with 15
                // members held, the first new member gets index 15.
                val preCount = if (isRefresh) 0 else pager.items.size
                // roomId goes into each MemberItem; it is not sent as a query parameter.
                val list = CommonUtils.mapListIndexed(data.optJson("list")) { jsonData: JsonData, index: Int ->
                    MemberItem(index + preCount , jsonData, roomId )
                }
                processPagerData(data,list)
                val event = RoomShareMemberListEvent(
                    requestTag,
                    isRefresh
                )
                return event
            }

            override fun onRequestFail(fail: FailData) {

                isLoading = false
                // The failure event is marked as a refresh (true), whichever page failed.
                RoomShareMemberListEvent(
                    requestTag,
                    true
                )
                    .fail().post()
            }

            override fun onRequestFinish(event: RoomShareMemberListEvent) {
                event.post()
            }
        })
        builder.request.enqueue()
    }



    private val requestTag = Object()

}
