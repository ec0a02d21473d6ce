/*
 * Implements IALog with empty methods, so each debug, info or error message is discarded.
 */
package app.init

import com.tencent.qgame.animplayer.util.IALog

class NoOpLogger : IALog {
    override fun d(tag: String, msg: String) {}

    override fun e(tag: String, msg: String) {}

    override fun e(tag: String, msg: String, tr: Throwable) {}

    override fun i(tag: String, msg: String) {}
}
