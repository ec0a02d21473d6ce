/*
 * Renders a MentionMessage as one chat row: avatar, optional level label and a spanned text.
 * showData colors the sender name range and turns each "@name " occurrence into a profile link.
 * Tapping the row posts RoomClickDownSeatEvent for the message stored in the row's tag.
 * Long-pressing the avatar goes to UserAtLongClickListener. createView must run before showData,
 * since it sets viewBinding.
 */
package app.room.message.holder

import app.list.ViewHolderBase

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import com.obvovik.lanling.view.span.URLSpanApp

import app.track.ClickTracker
import app.databinding.RoomTextMessageBinding
import app.image.AvatarBinder
import app.room.message.data.MentionMessage
import app.span.GradientTextSpan
import app.user.UserSession
import `in`.srain.cube.request.RequestData

import java.util.LinkedHashMap
import java.util.regex.Pattern
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

class RoomTextMessageViewHolder : ViewHolderBase() {

    private lateinit var viewBinding: RoomTextMessageBinding

    /**
     * Created once per holder and set on the root in createView; it only forwards to the
     * companion's onClickDownSeat.
     */
    private val clickListener = View.OnClickListener { onClickDownSeat(it) }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val root = layoutInflater.inflate(R.layout.room_message_text_item, parent, false)
        viewBinding = RoomTextMessageBinding.bind(root)

        viewBinding.rootLayout.onClick(clickListener)
        viewBinding.avatar.setOnLongClickListener(UserAtLongClickListener.listener)

        return viewBinding.rootLayout
    }

    override fun showData(position: Int, d: Any?) {
        d as MentionMessage

        AvatarBinder.bindAvatar(viewBinding.avatar, d.sender, 20)

        viewBinding.charmAndGenerosityLevel.text = d.levelText
        viewBinding.charmAndGenerosityLevel.visibility = if (d.hasLevel) View.VISIBLE else View.GONE

        val textView = viewBinding.textView

        Log.w("BuglyLogUtil", "class: RoomTextMessageItem  ,key: setSpan  ,line: 70")
        // The span range d.start..d.end indexes into this copy of d.content; if it falls outside
        // the text, setSpan throws and the message is shown without the name color.
        val spannableString = SpannableStringBuilder.valueOf(d.content.toString())
        try {
            Log.w("BuglyLogUtil", "class: RoomTextMessageItem  ,key: setSpan  ,line: 73")
            // A nicknameColor of "gold" draws the range as a two-color gradient; any other value,
            // null included, uses the single highlight color.
            spannableString.setSpan(
                when (d.nicknameColor) {
                    "gold" -> GradientTextSpan(getColorRes(R.color.gold_name_start), getColorRes(R.color.gold_name_end))
                    else -> ForegroundColorSpan(getColorRes(R.color.chatroom_message_highlight))
                },
                d.start, d.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (exception: Exception) {
        }
        if (d.mentionList.isNotEmpty()) {
            // Link every "@name " occurrence to the mentioned user's profile
            for (contributionListUser in d.mentionList) {
                val name = "@" + contributionListUser.name + " "
                // Pattern.quote makes regex characters in the name literal. The trailing space
                // means "@Ann " matches in "hi @Ann x" but not inside "@Anna ".
                val matcher = Pattern.compile(Pattern.quote("$name")).matcher(spannableString.toString())
                while (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()
                    val params: MutableMap<String, String> = LinkedHashMap()
                    params["uid"] = contributionListUser.uid
                    // Each match gets its own profile URL, carrying only the uid as a query
                    // parameter.
                    val url = RequestData.buildQueryString(params, "app://router.example/user/profile")
                    Log.w("BuglyLogUtil", "class: RoomTextMessageItem  ,key: setSpan  ,line: 105")
                    // Mentions of the current user use the common_link color and all others use
                    // white.
                    spannableString.setSpan(
                        URLSpanApp(
                            url,
                            if (UserSession.currentUserHolder.isCurrentUser(contributionListUser.uid)) R.color.common_link else R.color.colorWhite
                        ),
                        start,
                        end,
                        Spanned.SPAN_MARK_MARK
                    )
                }
            }
        }
        textView.text = spannableString

        // LinkMovementMethod makes the URL spans clickable. It is assigned on every bind, and is
        // null when there are no mentions, so a value from an earlier bind is replaced.
        viewBinding.textView.movementMethod = if (d.mentionList.isNotEmpty()) LinkMovementMethod.getInstance() else null

        // onClickDownSeat reads this tag back to find the sender.
        viewBinding.rootLayout.setViewTagSimple(d)
    }

    companion object {

        private fun onClickDownSeat(v: View) {
            ClickTracker.trackClick(v)
            // Returns without posting when the view has no tag.
            val mentionMessage = v.getTagCached() as MentionMessage? ?: return
            RoomClickDownSeatEvent(mentionMessage.sender).post()
        }

    }
}
