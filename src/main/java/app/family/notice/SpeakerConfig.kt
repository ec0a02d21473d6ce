/*
 * Holds pricing for two speaker kinds, world and family. Each is parsed from its own sub-object
 * into original price, current price and duration strings.
 */
package app.family.notice

import `in`.srain.cube.request.JsonData

class SpeakerConfig(jsonData: JsonData) {
    val worldSpeaker = SpeakerItem(jsonData.optJson("worldSpeaker"))
    val familySpeaker = SpeakerItem(jsonData.optJson("familySpeaker"))

    /**
     * Declared inner, so each item holds a reference to its enclosing SpeakerConfig.
     */
    inner class SpeakerItem(jsonData: JsonData) {
        /**
         * 原价
         */
        val originPrice = jsonData.optString("originPrice")
        /**
         * 现价
         */
        val price = jsonData.optString("price")
        // Duration is kept as a raw string, like both prices.
        val duration = jsonData.optString("duration")
    }
}
