package app.chat.message.item.message

/**
 * redPacketType and canGrabTimestamp are optional and default to "" and 0.
 */
class RedPacketInfo constructor(
    val title: String,
    val redPacketId: String,
    val redPacketType: String = "",
    val canGrabTimestamp: Long = 0L,
)
