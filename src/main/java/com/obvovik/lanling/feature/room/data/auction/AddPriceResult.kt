/*
 * Fastjson-mapped reply to a price request: a nullable success flag and message, and a non-null
 * count.
 */
package com.obvovik.lanling.feature.room.data.auction

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
data class AddPriceResult(
    @JSONField(name = "result")
    val result: Boolean?,
    @JSONField(name = "msg")
    val msg: String?,
    @JSONField(name = "count")
    val count: Int
)
