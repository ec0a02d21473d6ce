/*
 * Holds a JSON payload's online count and user info; either is null when its key is absent.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
data class LiveOnlineInfo(
    @JSONField(name = "onlineCount") val onlineCount: Int?,
    @JSONField(name = "userInfo") val userInfo: OnlineUserInfo?
)
