/*
 * Pages through a family's muted members and offers a companion call to lift a mute. doQueryData
 * sends familyId and paging parameters, maps each "data.list" entry into a MuteListItem and hands
 * the page to assign. It then posts a MuteMemberListEvent tagged with eventTag once the request
 * finishes. dismissMute needs no instance and reports its result through
 * MuteMemberDismissMuteEvent.
 */
package com.obvovik.lanling.feature.family.data.mutemember

import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.family.mutemember.MuteMemberDismissMuteEvent
import com.obvovik.lanling.event.family.mutemember.MuteMemberListEvent
import app.core.base.request.RequestBuilder
import app.family.mute.data.MuteMemberItem as MuteListItem
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class MuteMemberListData(val familyId: String): ListData<MuteListItem, Any>(){

    /**
     * Created once per instance, so every list event from this object carries the same tag and
     * getTag returns it, while events from different instances carry different tags.
     */
    @JvmField
    val eventTag: Any = Any()

    override fun doQueryData() {
        val builder = RequestBuilder.create(MuteMemberListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.FAMILY_MUTE_MEMBER_LIST)
        builder.requestData.addQueryData("familyId", familyId)
        listPageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<MuteMemberListEvent, JsonData>(){

            override fun processOriginData(originData: JsonData): MuteMemberListEvent {
                val data = originData.optJson("data")
                val list = data.optJson("list").toList()
                val appendList = ArrayList<MuteListItem>()
                list.forEach {
                    appendList.add(MuteListItem(familyId, it))
                }

                assign(data, appendList)
                return MuteMemberListEvent(eventTag)
            }

            override fun onRequestFinish(data: MuteMemberListEvent) {
                data.post()
            }

        })
        builder.request.enqueue()
    }

    override fun getTag(): Any {
        return eventTag
    }

    companion object {
        /** Lifts the mute of uid in the family; the answer is MuteMemberDismissMuteEvent. */
        fun dismissMute(familyId: String, uid: String) {
            // A new tag per call means each dismiss event carries its own tag, unrelated to any
            // list instance's eventTag.
            val requestTag = Any()
            val builder = RequestBuilder.create(MuteMemberDismissMuteEvent::class.java)
            builder.requestData.setRequestUrl(ApiUrls.FAMILY_DISMISS_MUTE)
            builder.requestData.addQueryData("familyId", familyId)
            builder.requestData.addQueryData("muteUid", uid)
            builder.request.setRequestHandler(object : RequestDefaultHandler<MuteMemberDismissMuteEvent, JsonData>() {
                // The event carries the response's "data" object together with the familyId and
                // uid that were sent in the request.
                override fun processOriginData(originData: JsonData): MuteMemberDismissMuteEvent =
                    MuteMemberDismissMuteEvent(requestTag, originData.optJson("data"), familyId, uid)

                override fun onRequestFinish(event: MuteMemberDismissMuteEvent?) {
                    event?.post()
                }
            })
            builder.request.enqueue()
        }
    }

}
