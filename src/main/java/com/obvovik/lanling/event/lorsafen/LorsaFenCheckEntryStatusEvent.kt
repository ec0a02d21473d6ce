package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseJsonEvent
import app.dialog.entry.model.ExtraEntry
import `in`.srain.cube.request.JsonData

/**
 * 匹配页面查询入口状态的回调
 */
class LorsaFenCheckEntryStatusEvent(requestTag: Any, jsonData: JsonData, val from: String) : BaseJsonEvent(requestTag, jsonData) {

    /**
     * Entry is built from the lorsaFen child object; from passes through unchanged.
     */
    val entry: ExtraEntry = ExtraEntry(jsonData.optJson("lorsaFen"))
}
