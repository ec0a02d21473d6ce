/*
 * Loads one page of a chat room's member list and publishes it on the event bus as a
 * ChatroomMemberListEvent tagged with this object's lock. loadMembers builds a request from the
 * page parameters plus chatroomId and type, then sends it. The response callback turns each JSON
 * entry into a MemberItem, passes the page to processPagerData and returns the event that
 * onRequestFinish posts. On failure it clears isLoading and posts a failed event.
 */
package app.chatroom.member

import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.chatroom.ChatroomMemberListEvent
import com.obvovik.lanling.feature.chatroom.model.MemberItem
import app.util.CommonUtils
import app.shared.base.request.RequestBuilder
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import network.RequestCallback
import app.list.ListData

class MemberListRequest(val chatroomId: String, val type: String) : ListData<MemberItem, Any>() {

    /**
     * The lock is both the request tag and the tag on every event posted here, so listeners can
     * tell this list's events apart from others.
     */
    private val lock = Any()

    override fun getRequestTag(): Any {
        return lock
    }

    override fun loadMembers() {
        val requestBuilder = RequestBuilder.create(ChatroomMemberListEvent::class.java)

        requestBuilder.request.setRequestUrl(ApiUrls.chatroomMemberList)

        listPageInfo.addPageParams(requestBuilder.request)

        requestBuilder.request.addQueryData("chatroomId", chatroomId)
        requestBuilder.request.addQueryData("type", type)

        val callback: RequestCallback = object : RequestCallback {
            override fun processOriginData(originData: Any): Any {

                val jsonData = originData as JsonData
                val dataJson = jsonData.optJson("data")
                val isRefresh = listPageInfo.isRefresh
                // positions continue after the members that are already loaded
                val indexStart = if (isRefresh) 0 else listPageInfo.items.size

                val members = CommonUtils.mapListIndexed(dataJson.optJson("list")) { memberJson, index ->
                    MemberItem(index + indexStart, memberJson, chatroomId)
                }
                // processPagerData runs before the event is built, so the page state has been
                // updated by the time the event is posted.
                processPagerData(dataJson, members)
                return ChatroomMemberListEvent(lock, isRefresh)
            }

            override fun onRequestFinish(result: Any) {
                val event = result as ChatroomMemberListEvent
                event.post()
            }

            override fun onRequestFail(requestData: FailData) {
                isLoading = false
                // The failure event is always marked as a refresh, whichever page was requested.
                ChatroomMemberListEvent(lock, true).fail().post()
            }
        }

        requestBuilder.sender.setRequestHandler(callback)

        requestBuilder.sender.enqueue()
    }
}
