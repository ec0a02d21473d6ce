/*
 * Unlike the other events here, it extends BaseEvent and takes no request tag. Its duration falls
 * back to 1000 when absent.
 */
package com.obvovik.lanling.event.videocall

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class VideoShieldEvent(
        jsonData: JsonData
    ) : BaseEvent() {
        val duration = jsonData.optLong("duration", 1000)
        val toast = jsonData.optString("toast")
    }
