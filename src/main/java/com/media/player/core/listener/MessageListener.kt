package com.media.player.core.listener

import com.media.player.core.Message
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener

/** The animation player's listener, under the names the app's listeners use. */
interface MessageListener : IAnimListener {
    fun onResult(code: Int, message: Message)

    fun onBackPressed(message: Message): Boolean

    fun onStart()

    fun onReady()

    fun onEnd()

    fun onError(code: Int, reason: String)

    override fun onVideoConfigReady(config: AnimConfig): Boolean = onBackPressed(config)

    override fun onVideoStart() = onStart()

    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
        if (config != null) onResult(frameIndex, config)
    }

    override fun onVideoComplete() = onReady()

    override fun onVideoDestroy() = onEnd()

    override fun onFailed(errorType: Int, errorMsg: String?) = onError(errorType, errorMsg ?: "")
}
