package com.obvovik.lib_av.agora

import com.obvovik.lib_av.manager.RtcEventDispatcher
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

/**
 * Answer of joining a room's message channel: then the voice channel is joined, unless the voice
 * stay already runs in it (audioChannelId), and onJoined runs. A failed join tells the screen.
 */
class JoinChannelCallback(
    private val engine: AgoraEngine,
    private val channelId: String?,
    private val token: String?,
    private val audioChannelId: String,
    private val onJoined: Runnable
) : ResultCallback<Void> {

    override fun onSuccess(responseInfo: Void?) {
        if (audioChannelId != channelId) engine.joinChannel(token, channelId ?: "")
        onJoined.run()
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        RtcEventDispatcher.current.listener?.onJoinChannelFailed()
    }
}
