// Replacement of VAP's IALog, written from the callers.
package com.tencent.qgame.animplayer.util

interface IALog {
    fun i(tag: String, msg: String) {}

    fun d(tag: String, msg: String) {}

    fun e(tag: String, msg: String) {}

    fun e(tag: String, msg: String, tr: Throwable) {}
}
