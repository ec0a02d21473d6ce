/*
 * Parses a depth display response into score, image URL, sex, group, privilege items and message
 * lines. The vals have no initializers, so Kotlin requires the init block to assign each of them
 * exactly once before construction ends.
 */
package com.obvovik.lanling.event.chat.intimacy

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class DepthShowBetweenFollowEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val score: String
    val privilegeImageUrl: String
    val sex: String
    val privilege: ArrayList<Privilege>
    val showMsg: List<String>
    val group: String

    class Privilege(jsonData: JsonData) {
        val icon = jsonData.optString("icon")
        val title = jsonData.optString("title")
    }

    init {
        score = jsonData.optString("score")
        privilegeImageUrl = jsonData.optString("privilegeImageUrl")
        sex = jsonData.optString("sex")
        // Privilege items are read from their own nested key, like
        // showMsg below.
        privilege = jsonData.optJson("privilege").asList { Privilege(it) }
        // With no mapper given, the showMsg array is read as a list of plain strings.
        showMsg = jsonData.optJson("showMsg").asList()
        group = jsonData.optString("group")
    }
}
