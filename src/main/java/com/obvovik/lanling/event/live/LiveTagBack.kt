package com.obvovik.lanling.event.live

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/**
 * 查TAG标签返回
 */
@Keep
data class LiveTagBack(
    @JSONField(name = "url")
    var url: String?,
    @JSONField(name = "tag")
    var tag: String?,
    @JSONField(name = "onAttach")
    var onAttach: Boolean? = false,
    @JSONField(name = "timestamp")
    var timestamp: Long?
)
