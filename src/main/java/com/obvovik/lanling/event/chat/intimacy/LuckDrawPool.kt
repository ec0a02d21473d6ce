/*
 * Reads one draw pool's name, icon, description and background colour from a single JSON object.
 */
package com.obvovik.lanling.event.chat.intimacy

import `in`.srain.cube.request.JsonData

class LuckDrawPool (jsonData: JsonData) {
    val name = jsonData.optString("name")
    val icon = jsonData.optString("icon")
    val desc = jsonData.optString("desc")
    /**
     * bgcolor falls back to an explicit empty string when the key is absent.
     */
    val bgcolor: String = jsonData.optString("bgcolor", "")
}
