/*
 * Builds a red-packet chat message from JSON. The sender is resolved by uid, and the packet id,
 * type and title are read from the attrs object. content is the sender's name and colon, coloured
 * by nickname color, followed by a fixed string resource in a secondary colour; the message text
 * is not appended. flagged is the only mutable field. The view type is 600.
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

class TorviLinMessage(data: JsonData) : LorsaFenMessage(data) {
    val text: String
    val subtype: String
    val attrs: JsonData
    val senderUid: String
    val sender: User
    val title: String
    val packetId: String
    val packetType: String
    val content: SpannableStringBuilder
    val nicknameColor: String
    val generosityLevel: Int
    val charmLevel: Int
    val levelText: String
    val hasLevel: Boolean
    /**
     * Starts false and is never changed here.
     */
    var flagged = false

    override fun getViewType(): Int {
        return 600
    }

    init {
        attrs = data.optJson(AVRoomMessage.KEY_ATTRS)
        text = data.optString("text")
        subtype = data.optString("subtype")
        senderUid = data.optString("senderUid")
        // ensureUser is called for senderUid before ensureAndGetUser returns that user.
        sender = UserManager.instance.apply { ensureUser(senderUid) }.ensureAndGetUser(senderUid)
        val vipInfo = VipInfo(attrs.optJson("vipInfo"))
        title = attrs.optString("title")
        packetId = attrs.optString("red_packet_id")
        packetType = attrs.optString("red_packet_type")
        nicknameColor = attrs.optString("nicknameColor")
        generosityLevel = attrs.optInt("generosityLevel")
        charmLevel = attrs.optInt("charmLevel")
        // Male senders show their generosity level and all others their charm level. hasLevel is
        // true if either level is above zero.
        val level = if (sender.isMale()) generosityLevel else charmLevel
        levelText = "Lv.$level"
        hasLevel = generosityLevel > 0 || charmLevel > 0
        content = SpannableStringBuilder()
        // content is empty here, so nameStart is 0.
        val nameStart: Int = content.length
        content.append(sender.name + "：")
        Log.w(
            "BuglyLogUtil",
            "class: RoomTorviLinMessageItem  ,key: setSpan  ,line: 43"
        )
        // Exactly "gold" selects the gradient name span; any other value, including an empty one,
        // selects the highlight colour.
        if (nicknameColor == "gold") {
            val startColor = CommonUtils.getColorRes(R.color.gold_name_start)
            val endColor = CommonUtils.getColorRes(R.color.gold_name_end)
            content.setSpan(
                GradientTextSpan(startColor, endColor),
                nameStart,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            val color = CommonUtils.getColorRes(R.color.chatroom_message_highlight)
            content.setSpan(
                ForegroundColorSpan(color),
                nameStart,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // textStart sits just past the colon, so the second span starts right where the name span
        // ends.
        val textStart: Int = content.length
        // The appended text comes from a string resource, not from the message's text field.
        content.append(CommonUtils.getStringRes(R.string.red_paper_send_one_red_paper))
        Log.w(
            "BuglyLogUtil",
            "class: RoomTorviLinMessageItem  ,key: setSpan  ,line: 52"
        )
        val textColor = CommonUtils.getColorRes(R.color.colorSecondaryLight)
        // This span is also exclusive at both ends, so it covers only the resource string.
        content.setSpan(
            ForegroundColorSpan(textColor),
            textStart,
            content.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
