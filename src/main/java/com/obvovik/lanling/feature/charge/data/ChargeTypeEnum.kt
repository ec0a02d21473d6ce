package com.obvovik.lanling.feature.charge.data

/** What a charge price applies to; [type] is the server's "chargeType" value. */
enum class ChargeTypeEnum(val type: String) {
    CHAT("chat"),
    VOICE_CALL("voice_call"),
    VIDEO_CALL("video_call")
}
