package app.storage

import n.b.c0.b

/**
 * 定时器控制器
 */
internal object PollGate {
    var timer: b? = null

    var enabled = true

    fun onTick(tick: Long?) {
        enabled = true
        timer?.dispose()
    }
}
