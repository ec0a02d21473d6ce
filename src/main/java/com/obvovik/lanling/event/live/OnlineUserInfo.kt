package com.obvovik.lanling.event.live

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.obvovik.lanling.event.SimpleUser

/**
 * 任务所需人数实体
 */
@Keep
data class OnlineUserInfo(val onlineCount: Int?,
                          @JSONField(name = "hasNext")
                          val hasNext: Boolean?,
                          @JSONField(name = "lastObjectId")
                          val lastObjectId: Any?,
                          @JSONField(name = "list")
                          val list: List<SimpleUser>?,
                          @JSONField(name = "num")
                          val num: Int?,
                          @JSONField(name = "start")
                          val start: Int?)
