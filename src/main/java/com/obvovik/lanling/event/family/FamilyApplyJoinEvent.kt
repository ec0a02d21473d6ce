/*
 * Carries the outcome of a family join application together with the caller's role, and may push
 * the returned chat into the local conversations.
 */
package com.obvovik.lanling.event.family

import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import `in`.srain.cube.request.JsonData

class FamilyApplyJoinEvent(
    requestTag: Any,
    jsonData: JsonData,
    val role: FamilyRole
) : BaseJsonEvent(requestTag, jsonData) {

    val result = jsonData.optBoolean("result")
    val chatId = jsonData.optString("chatId")
    val chatInfo = jsonData.optJson("chatInfo")
    val joinFamilyStatus = jsonData.optBoolean("joinFamilyStatus")

    init {
        // The chatInfo sync runs during construction, and only when the result is true and the
        // role is a guest.
        if (result && role.isGuest()) CommonUtils.syncConversations(listOf(chatInfo))
    }
}
