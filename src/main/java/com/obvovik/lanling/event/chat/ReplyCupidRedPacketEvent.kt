/*
 * Wraps JSON in an event by parsing it once, at construction, into a serializable info object
 * whose five text fields are each read by key from the same JsonData.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class ReplyCupidRedPacketEvent(jsonData: JsonData) : BaseEvent() {
    /**
     * This is built in the property initializer, so every field is read from jsonData when the
     * event is created, and later reads return those stored strings.
     */
    val replyCupidRedPacketInfo: ReplyCupidRedPacketInfo = ReplyCupidRedPacketInfo(jsonData);
    class ReplyCupidRedPacketInfo(jsonData: JsonData) : Serializable {
        val otherUid: String? = jsonData.optString("otherUid");
        val title: String? = jsonData.optString("title");
        val content: String = jsonData.optString("content");
        val describe: String? = jsonData.optString("describe");
        val buttonContent: String? = jsonData.optString("buttonContent");
    }
}
