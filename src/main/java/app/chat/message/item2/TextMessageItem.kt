/*
 * Holds a text message's body and reward badge, and can turn substrings of that body into links.
 * setClickableSpan finds every literal occurrence of a string in the text and attaches a link span
 * to the caller's builder. The link points to the given user's profile route, or is empty without
 * a user; message type 1002.
 */
package app.chat.message.item2

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.Log
import app.chat.message.item.message.BadgeInfo
import app.input.state.ChatMessage
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.view.span.URLSpanApp
import `in`.srain.cube.request.RequestData
import java.util.LinkedHashMap
import java.util.regex.Pattern

class TextMessageItem(message: ChatMessage) : BaseChatMessageItem<ChatMessage>(message) {

    val text: String = message.payload.text

    val rewardInfo: BadgeInfo = BadgeInfo(attrs.optJson("rewardInfo"))

    // Marks every occurrence of s in the text as a link to the user's profile
    fun setClickableSpan(builder: SpannableStringBuilder, s: String?, user: User?) {
        // Pattern.quote makes s match literally; a null s becomes the text "null".
        val mMatcher = Pattern.compile(Pattern.quote(s.toString()))
        // Matches against text, not the builder, so offsets are right only when the builder holds
        // the same text from its start.
        val m = mMatcher.matcher(text)
        // Each match gets its own span; with no match the builder is left unchanged.
        while (m.find()) {
            val start = m.start()
            val end = m.end()
            if (user != null) {
                // Appends the uid as a query parameter to the profile route to form the link URL.
                val attrs = LinkedHashMap<String, String>()
                attrs["uid"] = user.uid
                val url = RequestData.buildQueryString(attrs, "app://router.example/user/profile")
                Log.w("BuglyLogUtil", "class: " + "ChatMessageReceiveTextItem" + "  ,key: " + "setSpan" + "  ,line: " + 54)
                // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the link, but
                // text at its end does not.
                builder.setSpan(URLSpanApp(url, R.color.common_link), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                Log.w("BuglyLogUtil", "class: " + "ChatMessageReceiveTextItem" + "  ,key: " + "setSpan" + "  ,line: " + 62)
                // Without a user the span still gets the link color, but with an empty URL.
                builder.setSpan(URLSpanApp("", R.color.common_link), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

    override fun getMessageType(): Int {
        return 1002
    }
}
