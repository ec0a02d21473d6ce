/*
 * Builds a text-game chat message from JSON. The sender and levels are read as in the other room
 * messages, and emoji playback fields come from the attrs "emoji_info" object. content holds only
 * the sender's name and colon, coloured by nickname color, while text is kept as a separate field.
 * The view type is 2.
 */
package app.room.message.data

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.vip.model.VipInfo

import app.span.GradientTextSpan
import app.user.UserManager
import app.util.CommonUtils
import call.signal.room.AVRoomMessage

import `in`.srain.cube.request.JsonData

class TextGameMessage(data: JsonData) : LorsaFenMessage(data) {
    val text: String
    val subtype: String
    val attrs: JsonData
    val senderUid: String
    val user: User
    val content: SpannableStringBuilder

    val generosityLevel: Int
    val charmLevel: Int
    val nicknameColor: String?
    val levelText: String
    val hasLevel: Boolean

    val emojiJson: JsonData
    val svgaKey: String
    val shouldLoop: Boolean
    var ready = false

    init {
        attrs = data.optJson(AVRoomMessage.KEY_ATTRS)
        text = data.optString("text")
        subtype = data.optString("subtype")
        senderUid = data.optString("senderUid")
        // ensureUser is called for senderUid before ensureAndGetUser returns that user.
        user = UserManager.instance.apply { ensureUser(senderUid) }.ensureAndGetUser(senderUid)
        val vipInfo = VipInfo(attrs.optJson("vipInfo"))
        generosityLevel = attrs.optInt("generosityLevel")
        charmLevel = attrs.optInt("charmLevel")
        nicknameColor = attrs.optString("nicknameColor")

        // Male senders show their generosity level and all others their charm level. hasLevel is
        // true if either level is above zero.
        val level = if (user.isMale()) generosityLevel else charmLevel
        levelText = "Lv." + level
        hasLevel = generosityLevel > 0 || charmLevel > 0
        if (generosityLevel > 0 || charmLevel > 0) {
            for (i in 0..levelText.length) {
            }
        }

        val contentSb = SpannableStringBuilder()

        // The builder is new, so nameStart is 0 and the span below covers the whole name and
        // colon.
        val nameStart = contentSb.length
        contentSb.append(user.name + "：")
        Log.w(
            "BuglyLogUtil",
            "class: RoomTextGameMessageItem  ,key: setSpan  ,line: 41"
        )
        // A nickname color of exactly "gold" gets a gradient between the two gold colours. Any
        // other value, including an empty one, gets the single highlight colour.
        if (nicknameColor == "gold") {
            val startColor = CommonUtils.getColorRes(R.color.gold_name_start)
            val endColor = CommonUtils.getColorRes(R.color.gold_name_end)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps anything appended later outside the coloured range.
            contentSb.setSpan(
                GradientTextSpan(startColor, endColor),
                nameStart,
                contentSb.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            val color = CommonUtils.getColorRes(R.color.chatroom_message_highlight)
            contentSb.setSpan(
                ForegroundColorSpan(color),
                nameStart,
                contentSb.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        content = contentSb
        // The emoji key and loop flag both come from the nested "emoji_info" object inside attrs.
        emojiJson = attrs.optJson("emoji_info")
        svgaKey = emojiJson.optString("svga_key")
        shouldLoop = emojiJson.optBoolean("should_loop")
        // ready is set last, after content and the emoji fields have been assigned.
        ready = true


    }

    override fun getViewType(): Int {
        return 2
    }
}
