/*
 * Parses the sky-light index response into plain fields read once at construction: notice texts,
 * remaining wish count and coins, four page links, the broadcast switch, a toast, a special count
 * and a group. The selectable wish amounts are not read from the response at all; every instance
 * gets the same three options.
 */
package com.obvovik.lanling.event.family.belvovex

import com.obvovik.base.event.BaseJsonEvent

import app.moment.photo.CollectionUtils

import `in`.srain.cube.request.JsonData

class AVRoomSkyLightIndexEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    class Wish(val times: Int)

    val noticeList: List<String> = jsonData.optJson("noticeList").asList()

    val remainWishCount: Int = jsonData.optInt("remainCount")
    val remainCoin: Int = jsonData.optInt("remainCoin")

    val rank_list_url: String = jsonData.optString("rankListUrl")
    val award_pool_url: String = jsonData.optString("prizePoolUrl")
    val award_record_url: String = jsonData.optString("prozeRecordUrl")
    val rule_url: String = jsonData.optString("ruleUrl")

    // 是否开启广播
    val didAwardNotice: Boolean = jsonData.optBoolean("noticeSwitch")
    val toast: String = jsonData.optString("toast")
    val specialCount: Int = jsonData.optInt("specialCount")

    val group: String = jsonData.optString("group")

    // 固定可选许愿项
    val optionList: ArrayList<Wish> = CollectionUtils.asList(*arrayOf(
        Wish(1),
        Wish(10),
        Wish(100)
    ))
}
