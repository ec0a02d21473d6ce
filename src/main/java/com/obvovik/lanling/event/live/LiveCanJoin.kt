/*
 * Maps a fastjson reply holding two flags, a message, a nested LiveInfo, a url and an attach flag,
 * all nullable.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
data class LiveCanJoin(
        @JSONField(name = "play")
        val play: Boolean?,
        @JSONField(name = "result")
        val result: Boolean?,
        @JSONField(name = "message")
        val message: String?,
        @JSONField(name = "liveInfo")
        val liveInfo: LiveInfo?,
        @JSONField(name = "url")
        val url: String?,
        @JSONField(name = "onAttach")
        val onAttach: Boolean?
)
