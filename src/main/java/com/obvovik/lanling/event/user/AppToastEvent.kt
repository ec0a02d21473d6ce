/*
 * Reads scenario and text from the nested "toast" object; VIDEO_CHECK_WARNING is a scenario value
 * that listeners can compare against.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class AppToastEvent(jsonData: JsonData) : BaseEvent() {
    val toast = jsonData.optJson("toast")

    val scenario = toast.optString("scenario")
    val text = toast.optString("text")


    companion object {
        const val VIDEO_CHECK_WARNING = "video_check_warning"
    }

}
