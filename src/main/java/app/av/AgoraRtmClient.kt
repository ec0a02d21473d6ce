package app.av

import app.av.agora.AgoraHub
import app.util.AppContext
import com.obvovik.base.AppConfig
import io.agora.rtm.RtmClient

/**
 * The hub's RTM client; its events go to the hub's forwarder.
 */
fun AgoraRtmClient(hub: AgoraHub): RtmClient =
    RtmClient.createInstance(AppContext.context(), AppConfig.agoraAppId(), hub.rtmListener)
