package com.obvovik.lib_av.agora

import android.os.Handler
import android.os.Looper
import app.av.agora.SingletonHolder
import app.user.UserSession
import app.util.AppContext
import com.obvovik.base.AppConfig
import com.obvovik.lib_av.manager.LantaRenManager
import com.obvovik.lib_av.manager.RtcEventDispatcher
import com.obvovik.lib_av.message.ChannelMessage
import `in`.srain.cube.request.JsonData
import io.agora.rtc.RtcEngine
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmImageMessage
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions

/**
 * One room's engine: the RTC voice channel and the RTM message channel (on the app's RTM client).
 * Channel events reach the room screen's listener on the main thread.
 */
class AgoraEngine {

    var rtcEngine: RtcEngine? = null
    var rtmClient: RtmClient? = null
    var rtmChannel: RtmChannel? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    val channelListener: RtmChannelListener = object : RtmChannelListener {
        override fun onMemberCountUpdated(memberCount: Int) {
            mainHandler.post { RtcEventDispatcher.current.listener?.onOnlineCountChanged(memberCount) }
        }

        override fun onAttributesUpdated(attributes: List<RtmChannelAttribute>) {}

        /** A kick out of the room aimed at the local user ends the stay; others go to the screen. */
        override fun onMessageReceived(message: RtmMessage, member: RtmChannelMember) {
            val channelMessage = ChannelMessage(JsonData.create(message.text))
            mainHandler.post {
                val listener = RtcEventDispatcher.current.listener ?: return@post
                if (channelMessage.subtype == "kickOutRoom" && UserSession.getInstance().isSelf(channelMessage.toUid)) {
                    listener.onKickedOut()
                } else {
                    listener.onChannelMessage(channelMessage)
                }
            }
        }

        override fun onImageMessageReceived(message: RtmImageMessage, member: RtmChannelMember) {}

        override fun onFileMessageReceived(message: RtmFileMessage, member: RtmChannelMember) {}

        override fun onMemberJoined(member: RtmChannelMember) {}

        override fun onMemberLeft(member: RtmChannelMember) {}
    }

    fun init() {
        rtcEngine = RtcEngine.create(AppContext.context(), AppConfig.agoraAppId(), RtcEventDispatcher.current).apply {
            // live broadcasting profile, starting as audience; speakers are reported every 500 ms
            setChannelProfile(1)
            setClientRole(2)
            enableAudioVolumeIndication(500, 3, true)
        }
        rtmClient = SingletonHolder.INSTANCE.rtmClient
    }

    fun joinChannel(token: String?, channelId: String) {
        rtcEngine?.joinChannel(token, channelId, "", UserSession.getInstance().uid.toIntOrNull() ?: 0)
    }

    /** keepAlive keeps the voice channel (the stay goes on elsewhere); the message channel is always left. */
    fun leaveChannel(channelId: String, keepAlive: Boolean) {
        if (!keepAlive) rtcEngine?.leaveChannel()
        rtmChannel?.leave(null)
        rtmChannel?.release()
        rtmChannel = null
    }

    /** Sends on the message channel; once sent, the screen shows it as its own. */
    fun sendMessage(message: ChannelMessage) {
        val rtmMessage = rtmClient?.createMessage() ?: return
        rtmMessage.text = message.content().toString()
        rtmChannel?.sendMessage(rtmMessage, SendMessageOptions(), object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                mainHandler.post { LantaRenManager.instance.lifecycleListener?.onMessageSent(message) }
            }

            override fun onFailure(errorInfo: ErrorInfo?) {}
        })
    }
}
