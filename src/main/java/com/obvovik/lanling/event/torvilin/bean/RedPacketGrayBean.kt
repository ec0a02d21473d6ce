package com.obvovik.lanling.event.torvilin.bean

/**
 * A room red packet waiting to be grabbed, as listed by the server (parsed with fastjson) or made
 * from a room message. isShowed marks one already handled.
 */
class RedPacketGrayBean {
    var userId: String? = null
    var isShowed: Boolean = false
    var redPacketInfo: RedPacketInfoBean? = null
    /** The sender, when the list gives the whole user rather than userId. */
    var user: User? = null

    class User {
        var id: String? = null
    }
}
