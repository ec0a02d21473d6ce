/*
 * Wraps a text chat message and can mark every occurrence of a given prefix in its text, inside a
 * SpannableStringBuilder, as a link to a user's profile; getMessageType returns 1001.
 */
package chat.message.item

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log
import app.input.state.ChatMessage
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.view.span.URLSpanApp
import `in`.srain.cube.request.RequestData
import java.util.regex.Pattern

class ChatMessageTextItem(chatMessage: ChatMessage) : ChatMessageItem(chatMessage) {

    val text: String = chatMessage.payload.content

    override fun getMessageType(): Int {
        return 1001
    }

    fun setUserSpans(ssb: SpannableStringBuilder, prefix: String?, to: User?) {
        // Pattern.quote makes the prefix match literally; concatenating with "" turns a null
        // prefix into the four characters null.
        var m = Pattern.compile(Pattern.quote("" + prefix)).matcher(text)
        while (m.find()) {
            var tempSpan: URLSpanApp
            if (to != null) {
                var param_uid = LinkedHashMap<String, String>()
                val uid: String = to.uid
                param_uid.put("uid", uid)
                val action = "app://router.example/user/profile"
                // The uid becomes a query parameter on the profile route, and the result is the
                // link target for URLSpanApp.
                val targetUrl = RequestData.buildQueryString(param_uid, action)
                Log.w("BuglyLogUtil", "class: ChatMessageSendTextItem  ,key: setSpan  ,line: 50")
                tempSpan = URLSpanApp(targetUrl, R.color.common_link)
            } else {
                Log.w("BuglyLogUtil", "class: ChatMessageSendTextItem  ,key: setSpan  ,line: 58")
                tempSpan = URLSpanApp("", R.color.common_link)
            }

            // Match offsets come from text, so ssb must hold text at the same positions;
            // INCLUSIVE_EXCLUSIVE makes characters inserted at the span start join the link.
            ssb.setSpan(tempSpan, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
}
