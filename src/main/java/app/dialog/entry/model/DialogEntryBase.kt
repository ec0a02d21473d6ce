/*
 * Base for dialog entries: each field is read from the JSON once, at construction, and defaults
 * apply when keys are absent.
 */
package app.dialog.entry.model

import com.obvovik.base.utils.time.CountDown
import `in`.srain.cube.request.JsonData

abstract class DialogEntryBase(jsonData: JsonData) {
    /**
     * available and visible fall back to true when their keys are missing.
     */
    val available: Boolean = jsonData.optBoolean("available", true)
    val visible: Boolean = jsonData.optBoolean("visible", true)
    val dialogMessage: String? = jsonData.optString("dialogMessage")
    val countDown: CountDown = CountDown.createFromJson(jsonData.optJson("countDown"))
    val tip: String = jsonData.optString("tip", "")
    val free: Boolean = jsonData.optBoolean("free")
}
