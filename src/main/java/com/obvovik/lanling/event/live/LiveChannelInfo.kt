/*
 * Maps a JSON object of ids, cid, scene and status through fastjson; every field is nullable, so a
 * missing key is left null.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
data class LiveChannelInfo(
        @JSONField(name = "id")
        val id: Int?,
        @JSONField(name = "channelId")
        val channelId: Int?,
        @JSONField(name = "cid")
        val cid: String?,
        @JSONField(name = "scene")
        val scene: String?,
        @JSONField(name = "status")
        val status: String?
)
