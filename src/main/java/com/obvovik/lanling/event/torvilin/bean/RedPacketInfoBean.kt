package com.obvovik.lanling.event.torvilin.bean

/**
 * A red packet's id, title and the server time (ms) from which it can be grabbed; 0 means now.
 */
class RedPacketInfoBean {
    var id: String? = null
    var title: String? = null
    var canGrabTimestamp: Long = 0L
}
