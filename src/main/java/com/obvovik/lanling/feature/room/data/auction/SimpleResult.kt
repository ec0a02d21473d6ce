/*
 * Fastjson-mapped reply carrying only a nullable result flag and a nullable message.
 */
package com.obvovik.lanling.feature.room.data.auction

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
data class SimpleResult(
    @JSONField(name = "result")
    val result: Boolean?,
    @JSONField(name = "msg")
    val msg: String?
)
