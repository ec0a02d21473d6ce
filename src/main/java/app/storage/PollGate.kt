/*
 * Sets enabled back to true on a timer tick and disposes that timer, so ticks stop after it; the
 * tick value is ignored.
 */
package app.storage

import io.reactivex.disposables.Disposable

/**
 * 定时器控制器
 */
internal object PollGate {
    var timer: Disposable? = null

    var enabled = true

    fun onTick(tick: Long?) {
        enabled = true
        timer?.dispose()
    }
}
