package com.obvovik.lanling.event.live

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every field is nullable, so callers must check which push or pull URL is present.
 */
@Keep
data class LiveStreamInfo(
    @JSONField(name = "pushUrl") val pushUrl: String?,// 推流地址	String
    @JSONField(name = "httpPullUrl") val httpPullUrl: String?,// http播流地址	String
    @JSONField(name = "hlsPullUrl") val hlsPullUrl: String?,// hls播流地址	String
    @JSONField(name = "rtmpPullUrl") val rtmpPullUrl: String?, //rtmp播流地址	String
    @JSONField(name = "channelId") val channelId: Int?// 频道id	Integer
)
