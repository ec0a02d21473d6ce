/*
 * Wraps a system blind-date invitation, turning the whole payload into one SystemBlindDateInfo.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * A fresh Object serves as request tag, so it equals no caller's tag.
 */
class BlindDateSystemInviteEvent(jsonData: JsonData) : BaseJsonEvent(Object(), jsonData) {

    val systemBlindDateInfo = SystemBlindDateInfo(jsonData)

}
