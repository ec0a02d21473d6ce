/*
 * Loads one page of family voice room items and hands it to the list base class, then signals
 * completion by posting an event tagged with requestTag. doQueryData builds and enqueues the
 * request. The handler maps each entry of the response's "data.list" into an item and calls assign
 * with the page data. onRequestFinish posts the event the handler returned, and the play flag
 * chooses which of two endpoints is called.
 */
package com.obvovik.lanling.feature.family.data

import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import com.obvovik.lanling.event.family.FamilyLantaRenHangupListEvent
import app.core.base.request.RequestBuilder
import app.family.model.FamilyLantaRenItem as FamilyVoiceRoomItem
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class FamilyLantaRenHangupListData(@JvmField val requestTag: Any, val familyId: String, val type: String, val play: Boolean):
    ListData<FamilyVoiceRoomItem, Any?>(){

    override fun doQueryData() {
        val builder = RequestBuilder.create(FamilyLantaRenHangupListEvent::class.java)
        builder.requestData.setRequestUrl(if (play) ApiUrls.FAMILY_VOICE_ROOM_PLAY_LIST else ApiUrls.FAMILY_VOICE_ROOM_HANGUP_LIST)
        builder.requestData.addQueryData("familyId", familyId)
        // The "type" query is sent only to the hangup endpoint; when play is true, the type value
        // is never used.
        if (!play) {
            builder.requestData.addQueryData("type", type)
        }
        page.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<FamilyLantaRenHangupListEvent, JsonData>(){

            override fun processOriginData(originData: JsonData): FamilyLantaRenHangupListEvent {
                val data = originData.optJson("data")
                val list = CommonUtils.mapList(data.optJson("list").toList()) {
                    FamilyVoiceRoomItem(it)
                }

                assign(data, list)
                return FamilyLantaRenHangupListEvent(requestTag)
            }

            override fun onRequestFinish(event: FamilyLantaRenHangupListEvent) {
                event.post()
            }

        })
        builder.request.enqueue()
    }

    override fun getTag(): Any = requestTag

}
