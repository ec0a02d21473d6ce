/*
 * Describes one call invitation between two users and round-trips it through JSON: fromJson reads
 * invitation content or a payload object, and toJson writes the same keys back, with the extra
 * payload held as a JSON string. Missing type or channelId yields the shared INVALID, and a
 * missing uid or token yields the shared NOBODY user, which isInvalid and isNobody detect.
 * getFuser and getFuid pick the other party relative to the logged-in user. scenario is mutable
 * and not part of the JSON form.
 */
package com.obvovik.lib_av.datamodel

import app.user.UserSession
import display.ArrayUtils
import `in`.srain.cube.request.JsonData
import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation
import java.io.Serializable

/**
 * @desc: 呼叫对方&收到呼叫对方邀请 的传输参数
 *
 */
class CallParams(
    val type: String,
    val channelId: String,
    val fromUser: CallUser,
    val toUser: CallUser,
    val payload: String = EMPTY
) : Serializable {

    var scenario: String? = null

    /**
     * Parses the payload string anew on each call and reads one field, for example
     * PAYLOAD_SCENARIO.
     */
    fun getPayloadStringParams(key: String): String = JsonData.create(payload).optString(key)

    /**
     * When the logged-in user is fromUser this returns toUser, otherwise fromUser, so either side
     * gets its counterpart.
     */
    fun getFuser(): CallUser =
            if (UserSession.CurrentUserHolder.isCurrentUser(fromUser.uid)) toUser else fromUser

    fun getFuid() = getFuser().uid

    /**
     * The JvmName keeps this getter's JVM name apart from isInvalid(), whose signature it would
     * otherwise clash with; fuid below does the same with getFuid().
     */
    val isInvalid: Boolean
        @JvmName("isInvalidValue") get() = isInvalid()

    val fuid: String
        @JvmName("fuidValue") get() = getFuid()

    /**
     * CallParams does not override equals, so this is a reference check, true only for the INVALID
     * instance itself.
     */
    fun isInvalid(): Boolean {
        return INVALID == this
    }

    fun toJson(): JsonData {
        return JsonData.newMap().let {
            it.put("type", type)
            it.put("channelId", channelId)
            it.put("fromUser", fromUser.toJson())
            it.put("toUser", toUser.toJson())
            // Re-parsing nests the payload as a JSON object rather than a quoted string, matching
            // fromJson, which reads it with optJson.
            it.put("payload", JsonData.create(payload))
            it
        }
    }

    override fun toString(): String {
        return "CallParams(type='$type', channelId='$channelId', fromUser=$fromUser, toUser=$toUser, payload='$payload"
    }


    class CallUser(val uid: String, val token: String) : Serializable {
        override fun toString(): String {
            return "CallUser(uid='$uid', token='$token"
        }

        fun toJson(): JsonData {
            return JsonData.newMap().let {
                it.put("uid", uid)
                it.put("token", token)
                it
            }
        }

        /**
         * A reference check, so only the NOBODY instance returned by fromJson counts, not another
         * CallUser with empty fields.
         */
        fun isNobody(): Boolean {
            return this == NOBODY
        }

        companion object {
            @JvmField
            val NOBODY: CallUser = CallUser("", "")

            fun fromJson(jsonData: JsonData): CallUser {
                val uid = jsonData.optString("uid")
                val token = jsonData.optString("token")
                return if (ArrayUtils.isAnyEmpty(uid, token)) {
                    NOBODY
                } else {
                    CallUser(uid, token)
                }

            }
        }
    }


    companion object {
        const val PAYLOAD_SCENARIO = "scenario"//场景，lorsaFen，videoMatch等

        const val VOICE_CALL = "voiceCall"
        const val VIDEO_CALL = "videoCall"
        const val VOICE_MATCH = "lorsaFen"
        const val VIDEO_MATCH = "rallaLia"
        const val VIDEO_TRIAL = "videoTrial"
        //视频搭讪
        const val VIDEO_CALL_SOLLATIX = "videoCallSollatix"


        const val VIDEO_CALL_SCENARIO = "videoCall"

        const val EMPTY = ""

        @JvmField
        val INVALID = CallParams(EMPTY, EMPTY, CallUser.NOBODY, CallUser.NOBODY)

        /**
         * Local and remote invitations both carry the toJson layout in their content string.
         */
        fun fromLocalInvitation(localInvitation: LocalInvitation): CallParams {
            val content = localInvitation.content
            return fromJson(JsonData.create(content))
        }

        fun from(localInvitation: LocalInvitation): CallParams = fromLocalInvitation(localInvitation)

        fun from(remoteInvitation: RemoteInvitation): CallParams = fromRemoteInvitation(remoteInvitation)

        fun fromRemoteInvitation(remoteInvitation: RemoteInvitation): CallParams {
            val content = remoteInvitation.content
            return fromJson(JsonData.create(content))
        }

        /** The call an audio state's payload describes (CallParams.toJson's keys). */
        fun fromPayload(jsonData: JsonData): CallParams = fromJson(jsonData)

        fun fromJson(jsonData: JsonData): CallParams {
            val type = jsonData.optString("type")
            val channelId = jsonData.optString("channelId")
            val fromUser = CallUser.fromJson(jsonData.optJson("fromUser"))
            val toUser = CallUser.fromJson(jsonData.optJson("toUser"))
            val payload = jsonData.optJson("payload").toString()
            // Only type and channelId decide validity; either user may still be NOBODY.
            return if (ArrayUtils.isAnyEmpty(type, channelId)) {
                INVALID
            } else {
                CallParams(type, channelId, fromUser, toUser, payload)
            }
        }
    }
}
