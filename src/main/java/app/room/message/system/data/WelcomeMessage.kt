/*
 * Builds a room welcome line: the sender's name, a space, then a suffix resource, with view type
 * 200. Only the name is styled, according to the nicknameColor attribute.
 */
package app.room.message.system.data

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.user.UserManager
import call.signal.room.AVRoomMessage
import app.room.message.data.LorsaFenMessage
import app.span.GradientTextSpan
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class WelcomeMessage(json: JsonData) : LorsaFenMessage(json) {

    val subtype: String = json.optString("subtype")
    private val senderUid: String = json.optString("senderUid")
    /**
     * Calls ensureUser and then getUser for senderUid on the same UserManager, where GiftMessage
     * uses the single ensureAndGetUser call instead.
     */
    val sender: User = run {
        val userManager = UserManager.getInstance()
        userManager.ensureUser(senderUid)
        userManager.getUser(senderUid)
    }
    private val nicknameColor: String = json.optJson(AVRoomMessage.KEY_ATTRS).optString("nicknameColor")

    /**
     * 昵称颜色是金色时，昵称使用金色渐变，否则使用高亮颜色
     */
    val content: CharSequence = run {
        val str = sender.name + ' ' + CommonUtils.getStringRes(R.string.room_message_system_welcome_suffix)
        val spannable = SpannableString(str)

        // Only the exact string "gold" selects the two-color gradient; any other value, including
        // empty, falls back to the highlight color. Both spans cover 0 until sender.name.length,
        // e.g. name "Amy" styles chars 0 to 3 and leaves the space and suffix plain.
        when (nicknameColor) {
            "gold" -> spannable.setSpan(
                GradientTextSpan(
                    CommonUtils.getColorRes(R.color.gold_name_start),
                    CommonUtils.getColorRes(R.color.gold_name_end)
                ), 0, sender.name.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            else -> spannable.setSpan(
                ForegroundColorSpan(CommonUtils.getColorRes(R.color.chatroom_message_highlight)),
                0,
                sender.name.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        spannable
    }

    override fun getViewType(): Int {
        return 200
    }
}
