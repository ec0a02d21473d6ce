/*
 * Wraps parsed LiveItemInfo entries with hasNext, lastObjectId, num and start. Every field is
 * nullable, and lastObjectId is left untyped.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
data class LiveListInfo(
    @JSONField(name = "hasNext")
    val hasNext: Boolean?,

    @JSONField(name = "lastObjectId")
    val lastObjectId: Any?,

    @JSONField(name = "list")
    val list: List<LiveItemInfo>?,

    @JSONField(name = "num")
    val num: Int?,

    @JSONField(name = "start")
    val start: Int?
)
