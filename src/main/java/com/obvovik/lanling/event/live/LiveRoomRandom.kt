/*
 * Carries one optional room name, parsed by Fastjson.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
data class LiveRoomRandom(
    @JSONField(name = "name") val name: String?
)
