/*
 * Builds a system announcement message whose content is the announcement text formatted into a
 * string resource, with the part before the text drawn in the highlight color; view type is 500.
 */
package app.room.message.system.data

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.user.UserManager
import app.room.message.data.LorsaFenMessage
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class SystemAnnouncementMessage(json: JsonData) : LorsaFenMessage(json) {

    private val senderUid: String = json.optString("senderUid")
    private val sender: User = UserManager.getInstance().ensureAndGetUser(senderUid)

    private val text: String = json.optString("text")

    /**
     * 公告内容之前的前缀部分使用高亮颜色
     */
    val content: CharSequence = run {
        val str = CommonUtils.getStringRes(R.string.room_message_system_announcement, text)
        val spannable = SpannableString(str)
        // The end offset assumes the formatted resource ends with text: e.g. a 14-char result with
        // 10-char text colors chars 0 to 4 and leaves the text plain.
        spannable.setSpan(
            ForegroundColorSpan(CommonUtils.getColorRes(R.color.chatroom_message_highlight)),
            0,
            spannable.length - text.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannable
    }

    override fun getViewType(): Int {
        return 500
    }
}
