/*
 * Collects the fields of one outgoing chat message and turns them into a MessageRequest. Callers
 * get an instance from create, set fields directly or through the chaining setters, then call
 * sendLocalFiles, sendToFriends or dispatch. Some setters also choose the type. dispatch builds a
 * MessagePayload for that type and copies only the fields the type uses. It then adds sender
 * extras from UserExtra, the shared roomInfo and the conversation's role, and ends with
 * request.process().
 */
package app.chat.send

import app.user.UserManager
import app.user.UserSession
import app.chat.message.item.media.MediaModel
import app.chat.message.item.message.RedPacketInfo
import app.conversation.config.ConversationFlags
import app.family.model.FamilyInfo
import app.im.log.ChatToken
import app.im.request.MessageRequest
import app.input.state.ChatMessage
import app.input.state.MessagePayload
import app.room.effect.MessageFilter
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lib_av.datamodel.CallParams
import im.chat.message.ConversationManager
import `in`.srain.cube.request.JsonData

class ImMessageBuilder private constructor(val chatToken: ChatToken, val fromType: String) {
    /**
     * Selects the branch in dispatch; a value with no branch there still sends, carrying only the
     * common extras and mentions.
     */
    var type = 0
    var text: String? = null
    var gameId: String? = null
    var localFilePaths: List<String>? = null
    var localFilePath: String? = null
    var remoteUrl: String? = null
    var duration = 0
    var giftJson: JsonData? = null
    var airdropJson: JsonData? = null
    var intimacyGiftJson: JsonData? = null
    var callType: String? = null
    var callDuration: Long = 0
    var callParams: CallParams? = null
    var picture: MediaModel? = null
    var users: Set<User> = emptySet()
    var mentionAll = false

    var redPacket: RedPacketInfo? = null

    var isPrivate = false
    var isFriendsRoom = false
    var isLiveRoom = false
    /**
     * Written to the payload as the msg_scence extra, and only for type 1000.
     */
    var messageScene: String = "manual_entry"

    /**
     * Sets the global ConversationFlags.enabled before any send. With no localFilePaths, this
     * builder dispatches itself; otherwise one message goes out per path.
     */
    fun sendLocalFiles() {
        ConversationFlags.enabled = true
        if (localFilePaths == null) {
            dispatch()
        } else {
            // every local file goes out as its own picture message
            for (file in localFilePaths!!) {
                // Each per-file builder starts from defaults, so users, mentionAll and the room
                // flags set on this builder are not carried over. Only chatToken and fromType are.
                val builder = create(chatToken, fromType)
                builder.type = 1001
                builder.localFilePath = file
                builder.dispatch()
            }
        }
    }

    /**
     * The friends flag is set on this builder only, so it reaches dispatch only when
     * localFilePaths is null.
     */
    fun sendToFriends() {
        this.isFriendsRoom = true
        sendLocalFiles()
    }

    fun dispatch() {
        val payload = MessagePayload(type)

        // Friends and live rooms share one payload flag, which later decides whether type 1000
        // text is filtered.
        payload.setFriendsOrLiveRoom(this.isFriendsRoom || isLiveRoom)
        val builder = ChatMessage(chatToken, payload)

        val request = MessageRequest(builder)
        request.setTargetChatId(fromType)

        val conversation = ConversationManager.getConversation(chatToken.chatId())
        // The request is built before the payload is filled because uniqueKey is read from
        // request.pendingMessage.
        builder.payload.putExtra("uniqueKey", request.pendingMessage.uniqueKey)
        builder.payload.setUsers(users)
        builder.payload.mentionAll = mentionAll
        builder.payload.setIsPrivateRoom(isPrivate)

        when (type) {
            1000 -> {
                if (builder.payload.isFriendsOrLiveRoom) {
                    // Text that MessageFilter rejects ends dispatch here, before process(), so
                    // nothing is sent. Null text skips the filter.
                    if (text != null && !MessageFilter.allowMessage(text!!)) {
                        return
                    }
                }
                builder.payload.text = text
                builder.payload.putExtra("msg_scence", messageScene)
            }
            1001 -> builder.payload.setLocalFilePath(localFilePath)
            1002 -> {
                builder.payload.setLocalFilePath(localFilePath)
                builder.payload.setDuration(duration.toLong())
            }
            1003 -> builder.payload.putExtra("gift", giftJson)
            1004 -> {
                builder.payload.putExtra("type", callType)
                builder.payload.putExtra("callDuration", callDuration)
                builder.payload.putExtra("callParams", callParams?.toJson())
            }
            1005 -> {
                builder.payload.setLocalFilePath(localFilePath)
                builder.payload.setDuration(duration.toLong())
                // Type 1005 needs picture set; the !! throws otherwise. local_first_picture is
                // later read by VideoUploadListener to upload the cover.
                builder.payload.putExtra("local_first_picture", picture!!.localFirstPicture)
                builder.payload.putExtra("thumb_width", picture!!.thumbWidth)
                builder.payload.putExtra("thumb_height", picture!!.thumbHeight)
            }
            1006 -> {
                builder.payload.text = text
                builder.payload.putExtra("played", false)
            }
            1007 -> {
                builder.payload.setUrl(remoteUrl)
                builder.payload.setLocalFilePath(localFilePath)
            }
            1010 -> {
                builder.payload.putExtra("title", redPacket?.title)
                builder.payload.putExtra("red_packet_id", redPacket?.redPacketId)
                builder.payload.putExtra("red_packet_type", redPacket?.redPacketType)
            }
            1009 -> {
                builder.payload.putExtra("gameId", gameId)
            }

            10115 -> {
                builder.payload.putExtra("gift_airdrop", airdropJson)
            }

            10116 -> {
                builder.payload.putExtra("intimacy_gift", intimacyGiftJson)
            }
            10112 -> builder.payload.text = text
            else -> {}
        }

        builder.payload.putExtra("generosity_level", UserExtra.getInstance().generosityLevel)
        builder.payload.putExtra("charm_level", UserExtra.getInstance().charmLevel)
        builder.payload.putExtra("age", UserExtra.getInstance().age)
        builder.payload.putExtra("nicknameColor", UserExtra.getInstance().nicknameColor)
        // If both room flags are true, chat_room_type ends as "live" because that put comes later.
        if (this.isFriendsRoom) {
            builder.payload.putExtra("chat_room_type", "friends")
            // roomInfo is the shared companion value, so it is whatever was set last, not tied to
            // this chatToken.
            if (roomInfo != null) {
                builder.payload.putExtra("location", roomInfo!!.city)
                builder.payload.putExtra("family", roomInfo!!.family.jsonData)
            }
        }
        if (isLiveRoom) {
            builder.payload.putExtra("chat_room_type", "live")
        }
        builder.payload.putExtra("vip_icon", UserExtra.getInstance().vipInfo?.toJson())
        builder.payload.putExtra(
            "avatarDecorationKey",
            UserManager.getUserById(UserSession.currentUserId).decorateKey
        )
        if (conversation != null) {
            val extraJson = conversation.extData
            if (extraJson != null) {
                // The role extra is copied only when the conversation exists and has extData.
                val role: String? = extraJson.optString("role")
                if (role != null) {
                    builder.payload.putExtra("role", role)
                }
            }
        }
        // extra value
        builder.payload.putExtra("is_family_new_user", UserExtra.getInstance().newUser)

        // request
        request.process()
    }

    /**
     * Chaining setters that also set type, so the last such call decides the message type.
     */
    fun setRemoteUrl(remoteUrl: String): ImMessageBuilder {
        this.type = 1007
        this.remoteUrl = remoteUrl
        return this
    }

    fun setGiftJson(giftJson: JsonData): ImMessageBuilder {
        this.type = 1003
        this.giftJson = giftJson
        return this
    }

    fun setPlayed(played: Int): ImMessageBuilder {
        this.type = 1006
        // The played count travels as text, e.g. 3 becomes "3", and dispatch adds played=false for
        // type 1006.
        this.text = played.toString()
        return this
    }

    fun setUsers(users: Set<User>): ImMessageBuilder {
        this.users = users
        return this
    }

    /** Sets the type directly; 10115 sends airdropJson as a gift airdrop. */
    @JvmName("withType")
    fun setType(type: Int): ImMessageBuilder {
        this.type = type
        return this
    }

    @JvmName("withAirdropJson")
    fun setAirdropJson(airdropJson: JsonData): ImMessageBuilder {
        this.airdropJson = airdropJson
        return this
    }

    /** The chat room screen's names for setUsers and setPlayed. */
    fun mentionUsers(users: Set<User>) = setUsers(users)

    fun play(played: Int) = setPlayed(played)

    companion object {
        // Static and shared by every builder; read only when isFriendsRoom is true.
        @JvmField
        var roomInfo: FamilyInfo? = null

        @JvmStatic
        fun create(chatToken: ChatToken, fromType: String): ImMessageBuilder {
            return ImMessageBuilder(chatToken, fromType)
        }
    }
}
