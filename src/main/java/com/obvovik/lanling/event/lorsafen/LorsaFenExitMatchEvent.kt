package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 退出匹配的回调
 */
class LorsaFenExitMatchEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData)
