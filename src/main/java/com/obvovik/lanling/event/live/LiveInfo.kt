/*
 * Maps a JSON object of live-room ids, name, counts, cover url, status and type through fastjson;
 * LiveCanJoin nests it as liveInfo.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

/**
 * name is the only var, so it can be changed after parsing; status is Any? to accept any JSON
 * type, and tag becomes ROOM_TAG_PUBLIC when Kotlin code omits it.
 */
@Keep
data class LiveInfo(
        @JSONField(name = "chatroomId")
        val chatroomId: Int?,
        @JSONField(name = "coverUrl")
        val coverUrl: String?,
        @JSONField(name = "desc")
        val desc: String?,
        @JSONField(name = "id")
        val id: Int?,
        @JSONField(name = "name")
        var name: String?,
        @JSONField(name = "number")
        val number: Int?,
        @JSONField(name = "onlineCount")
        val onlineCount: Int?,
        @JSONField(name = "ownerId")
        val ownerId: Int?,
        @JSONField(name = "sort")
        val sort: Int?,
        @JSONField(name = "status")
        val status: Any?,
        @JSONField(name = "tag")
        val tag: String? = "ROOM_TAG_PUBLIC",
        @JSONField(name = "type")
        val type: String?
)
