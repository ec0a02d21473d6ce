/*
 * Holds the call-bubble fields parsed from one JsonData object and exposes them again under the
 * names the call menu reads.
 */
package app.videocall.model.bubble

import `in`.srain.cube.request.JsonData

/**
 * The constructor is private, so fromJson is the only way to build an instance.
 */
class CallBubbleInfo private constructor(
    val callDesc: String,
    val inSilentMode: Boolean,
    val bubbleUrl: String
) {

    // The names the call menu reads.
    val label: String get() = callDesc
    val isLocked: Boolean get() = inSilentMode
    val imageUrl: String get() = bubbleUrl

    companion object {

        /**
         * Missing keys fall back to the defaults of optString and optBoolean, with no validation.
         */
        fun fromJson(jsonData: JsonData): CallBubbleInfo {
            return CallBubbleInfo(
                jsonData.optString("callDesc"),
                jsonData.optBoolean("inSilentMode"),
                jsonData.optString("bubbleUrl")
            )
        }
    }
}
