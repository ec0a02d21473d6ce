/*
 * Parses a home-entry settings response into one typed entry object per feature, plus greeting
 * titles, a family flag, floating-item data and a store product id. All parsing happens in the
 * init block, and each value is assigned exactly once there because every property is a val. Each
 * entry type is built from its own nested object, looked up by its key in the response.
 */
package com.obvovik.lanling.event.main

import com.obvovik.base.event.BaseJsonEvent
import app.core.module.data.entry.RoomEntry
import app.dialog.entry.model.ChatroomEntry
import app.dialog.entry.model.DefaultEntry
import app.dialog.entry.model.ExtraEntry
import app.dialog.entry.model.OptionEntry
import app.dialog.entry.model.RedPacketTipEntry
import app.dialog.entry.model.TipEntry
import `in`.srain.cube.request.JsonData
import java.util.ArrayList

class EntrySettingEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val lorsaFenEntry: ExtraEntry
    val rallaLiaEntry: OptionEntry
    val familyEntry: DefaultEntry
    val chatroomEntry: ChatroomEntry
    val inviteFriend: TipEntry
    val roomEntry: RoomEntry //语聊房
    val liveRoomEntry: RoomEntry //我的直播

    val congruenceFateEntry:RedPacketTipEntry
    val mainTitle: String

    val subTitle: String
    val joinedFamily:Boolean
    val buoyList:ArrayList<HomeBuoyItem>
    val listType:String
    val pointForBuoy:String
    val storeProductId: Long

    init {
        // 语音匹配
        val lorsaFenData = jsonData.optJson("lorsaFen")
        lorsaFenEntry = ExtraEntry(lorsaFenData)
        // 视频匹配
        val rallaLiaData = jsonData.optJson("rallaLia")
        rallaLiaEntry = OptionEntry(rallaLiaData)
        //家族
        val familyData = jsonData.optJson("family")
        familyEntry = DefaultEntry(familyData)
        //聊天室
        val chatroomData = jsonData.optJson("chatroom")
        chatroomEntry=ChatroomEntry(chatroomData)
        //邀请好友
        val inviteFriendData = jsonData.optJson("inviteFriend")
        inviteFriend = TipEntry(inviteFriendData)
        //语聊房
        val lantaRenData = jsonData.optJson("lantaRen")
        // Built from the "lantaRen" key; liveRoomEntry below uses the same RoomEntry type, fed
        // from the "liveRoom" key.
        roomEntry = RoomEntry(lantaRenData)
        //我的直播
        val liveRoomData = jsonData.optJson("liveRoom")
        liveRoomEntry = RoomEntry(liveRoomData)
        // The JSON key read here is "syngeneticFate", not the property's own name.
        val congruenceFateData = jsonData.optJson("syngeneticFate")
        congruenceFateEntry = RedPacketTipEntry(congruenceFateData)
        // Both titles come from the same nested "greetingInfo" object, which is looked up once for
        // each title.
        mainTitle=jsonData.optJson("greetingInfo").optString("mainTitle")
        subTitle=jsonData.optJson("greetingInfo").optString("subTitle")
        joinedFamily=jsonData.optBoolean("joinedFamily")
        // Each element of the "buoyList" array becomes one HomeBuoyItem.
        buoyList=jsonData.optJson("buoyList").asList { HomeBuoyItem(it) }
        listType=jsonData.optString("listType")
        pointForBuoy=jsonData.optString("pointForBuoy")
        // Falls back to 1 when "storeProductId" is absent from the response.
        storeProductId=jsonData.optLong("storeProductId",1)
    }
}
