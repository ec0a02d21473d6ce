/*
 * Two nullable string lists that fastjson reads from the JSON keys content and times.
 */
package com.obvovik.lanling.feature.room.data.auction

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
data class AuctionItem(
    @JSONField(name = "content")
    val contentList: List<String>?,
    @JSONField(name = "times")
    val timesList: List<String>?
)
