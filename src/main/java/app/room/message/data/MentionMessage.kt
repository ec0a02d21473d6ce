/*
 * Builds a mention chat message from JSON. The sender is resolved by uid, levels and nickname
 * color come from the attrs object, and the mentioned users come from its mentionList array.
 * content is assembled in order from optional level padding, one space, the sender's name with a
 * full-width colon, and the text. start and end mark the name and colon inside content. The view
 * type is 1.
 */
package app.room.message.data

import android.text.SpannableStringBuilder

import com.obvovik.base.model.User
import com.obvovik.lanling.feature.vip.model.VipInfo

import app.user.UserManager
import app.util.CommonUtils
import call.signal.room.AVRoomMessage

import `in`.srain.cube.request.JsonData

import io.reactivex.functions.Function

class MentionMessage(data: JsonData) : LorsaFenMessage(data) {
    private val mentionKey = "mentionList"
    val text: String
    val subtype: String
    val attrs: JsonData
    val senderUid: String
    val sender: User
    val content: SpannableStringBuilder
    var start: Int = 0
    var end: Int = 0
    val generosityLevel: Int
    val charmLevel: Int
    val nicknameColor: String?
    val levelText: String
    val hasLevel: Boolean
    var mentionList: MutableSet<User>

    override fun getViewType(): Int {
        return 1
    }

    init {
        attrs = data.optJson(AVRoomMessage.KEY_ATTRS)
        text = data.optString("text")
        subtype = data.optString("subtype")
        senderUid = data.optString("senderUid")
        // ensureUser is called for senderUid before ensureAndGetUser reads that same user back.
        sender = UserManager.instance.apply { ensureUser(senderUid) }.ensureAndGetUser(senderUid)
        val vipInfo = VipInfo(attrs.optJson("vipInfo"))
        generosityLevel = attrs.optInt("generosityLevel")
        charmLevel = attrs.optInt("charmLevel")
        nicknameColor = attrs.optString("nicknameColor")

        val mentionListJson = attrs.optJson(mentionKey)
        mentionList = CommonUtils.mapToSet(mentionListJson.toList(), Function<JsonData, User> { User.fromJson(it) })

        // Male senders show their generosity level and all other senders their charm level.
        // hasLevel is true if either level is above zero.
        val level = if (sender.isMale()) generosityLevel else charmLevel
        levelText = "Lv.$level"
        hasLevel = generosityLevel > 0 || charmLevel > 0
        content = SpannableStringBuilder()
        if (generosityLevel > 0 || charmLevel > 0) {
            // Leading spaces sized from the level text
            val count = (levelText.length * 1.7).toInt()
            for (i in 0..count) {
                content.append(" ")
            }
        }
        content.append(" ")
        // start and end bracket the name and colon only, so the appended text lies outside that
        // range.
        start = content.length
        content.append(sender.name + "：")
        end = content.length
        content.append(text)
    }
}
