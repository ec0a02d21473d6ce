/*
 * Collects the fields of an outgoing room chat message, turns them into an AVRoomMessage and sends
 * it over the RTM channel. Callers get an instance from create(), set type, subType, text, extra,
 * redPacket, params or mentionList, then call send(), which calls buildMessage(). buildMessage
 * first writes the sender's vip, generosity, charm and nickname-colour values from UserExtra into
 * params. It then picks which fields to copy by type and, for system messages, by subType.
 * Unmatched combinations yield AVRoomMessage.EMPTY.
 */
package app.room.enter

import app.av.agora.AgoraRoomEngine
import app.av.rtc.proxy.RtmMessageCallback
import app.chat.message.item.message.RedPacketInfo
import call.signal.room.AVRoomMessage
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData
import io.agora.rtm.SendMessageOptions

/**
 * Reachable only through create(), since the constructor is private.
 */
class ChatMessageBuilder private constructor() {

    companion object {
        fun create(): ChatMessageBuilder {
            return ChatMessageBuilder()
        }
    }

    /**
     * Chooses the branch in buildMessage; an empty or unmatched value gives AVRoomMessage.EMPTY.
     */
    internal var type: String = ""
    /**
     * Read only when type is system or action.
     */
    var subType: String = ""
    /**
     * Used only by action messages, where it becomes targetUid; every other message takes its body
     * from extra instead.
     */
    var text: String = ""
    var redPacket : RedPacketInfo? = null
    /**
     * Alias of redPacket, so reading or writing either one touches the same value.
     */
    var redPacketMessageModel: RedPacketInfo?
        get() = redPacket
        set(value) { redPacket = value }
    /**
     * Becomes the message text for text, red_paper and warning messages and for every system
     * subtype except welcome.
     */
    var extra: String = ""
    /**
     * Attributes attached through withAttrs. buildMessage adds the user-level keys and the
     * per-type keys to this same map, so a second build writes them again.
     */
    var params = JsonData.newMap()
    //@列表
    var mentionList = JsonData.newMap()

    fun buildMessage(): AVRoomMessage {
        params.put("vipInfo", UserExtra.getInstance().vipInfo?.toJson())
        params.put("generosityLevel", UserExtra.getInstance().generosityLevel)
        params.put("charmLevel", UserExtra.getInstance().charmLevel)
        params.put("nicknameColor", UserExtra.getInstance().nicknameColor)

        when (type) {
            "text" -> {
                // The mention map goes both into the attributes and into mentionUsers.
                params.put("mentionList", mentionList)
                return AVRoomMessage.create().apply {
                    type = this@ChatMessageBuilder.type
                    text = extra
                    mentionUsers = mentionList
                    withAttrs(params)
                }
            }
            "red_paper" -> {
                // With no redPacket set, the three values passed here are null.
                params.put("title", redPacket?.title)
                params.put("red_packet_id", redPacket?.redPacketId)
                params.put("red_packet_type", redPacket?.redPacketType)
                return AVRoomMessage.create().apply {
                    type = this@ChatMessageBuilder.type
                    text = extra
                    withAttrs(params)
                }
            }
            "system" -> {
                when (subType) {
                    "congratulation", "roomAnnouncement" , "gift", "html", "pity" -> {
                        return AVRoomMessage.create().apply {
                            type = this@ChatMessageBuilder.type
                            subtype = this@ChatMessageBuilder.subType
                            text = extra
                        }
                    }
                    "emoji" -> {
                        return AVRoomMessage.create().apply {
                            type = this@ChatMessageBuilder.type
                            subtype = this@ChatMessageBuilder.subType
                            text = extra
                            withAttrs(params)
                        }
                    }
                    "welcome" -> {
                        // welcome carries attributes but no text.
                        return AVRoomMessage.create().apply {
                            type = this@ChatMessageBuilder.type
                            subtype = this@ChatMessageBuilder.subType
                            withAttrs(params)
                        }
                    }
                    else -> {
                        return AVRoomMessage.EMPTY
                    }
                }
            }
            "action" -> {
                // An action is aimed at a user: the text field holds that user's uid.
                return AVRoomMessage.create().apply {
                    type = this@ChatMessageBuilder.type
                    subtype = this@ChatMessageBuilder.subType
                    targetUid = this@ChatMessageBuilder.text
                    withAttrs(params)
                }
            }
            "warning" -> {
                // warning sends type and text only, without attributes.
                return AVRoomMessage.create().apply {
                    type = this@ChatMessageBuilder.type
                    text = extra
                }
            }
            else -> {
                return AVRoomMessage.EMPTY
            }


        }
    }

    /**
     * Nothing is sent when the engine has no state, and no send happens when rtmChannel is null.
     * The RTM message body is the built message's JSON as text.
     */
    fun send() {
        val message = buildMessage()
        val engineState = AgoraRoomEngine.instance.engineState
        if (engineState != null) {
            val rtmMessage = engineState.rtmClient?.createMessage()
            rtmMessage?.text = message.jsonData.toString()
            val options = SendMessageOptions()
            options.enableHistoricalMessaging = true
            // RtmMessageCallback receives the engine state and the built message so it can deal
            // with the send result.
            engineState.rtmChannel?.sendMessage(rtmMessage, options, RtmMessageCallback(
                engineState, message))
        }
    }
}
