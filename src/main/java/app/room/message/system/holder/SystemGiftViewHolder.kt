/*
 * Renders a gift notice in the room chat: avatar, optional level label and one spanned line built
 * piece by piece in showData. The line reads sender, "送给 ", recipient, then count, gift name and a
 * trailing "图标". An asynchronously loaded gift icon is drawn over that "图标", and "supplication"
 * gifts get an extra reward suffix. Each piece is appended first and then spanned over the
 * start..end range taken from builder.length. The message is stored as the root's tag so that a
 * tap can post RoomClickDownSeatEvent for its sender.
 */
package app.room.message.system.holder

import app.list.ViewHolderBase

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent

import app.track.ClickTracker
import app.databinding.SystemGiftBinding
import app.dialog.list.DrawableHolder
import app.image.AvatarBinder
import app.room.effect.AsyncIconTarget
import app.room.message.holder.UserAtLongClickListener
import app.room.message.system.data.GiftMessage
import app.span.GradientTextSpan
import app.span.VerticalImageSpan
import app.user.UserManager
import app.util.CommonUtils.dpToPx
import app.util.CommonUtils.getAppContext
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

class SystemGiftViewHolder : ViewHolderBase() {

    private lateinit var viewBinding: SystemGiftBinding

    private val clickListener = View.OnClickListener { onClickDownSeat(it) }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val root = layoutInflater.inflate(R.layout.room_message_system_gift_item, parent, false)
        viewBinding = SystemGiftBinding.bind(root)

        viewBinding.rootLayout.onClick(clickListener)
        viewBinding.avatar.setOnLongClickListener(UserAtLongClickListener.listener)

        return viewBinding.rootLayout
    }

    override fun showData(position: Int, d: Any?) {
        d as GiftMessage

        AvatarBinder.bindAvatar(viewBinding.avatar, d.sender, 20)

        viewBinding.charmAndGenerosityLevel.text = d.levelLabel
        viewBinding.charmAndGenerosityLevel.visibility = if (d.hasLevel) View.VISIBLE else View.GONE

        // The tag is set before the text is built, so the click handler finds this message even if
        // building below throws.
        viewBinding.rootLayout.setViewTagSimple(d)

        Log.w("BuglyLogUtil", "class: RoomSystemGiftMessageViewHolder  ,key: setSpan  ,line: 54")
        val builder = SpannableStringBuilder()
        // Padding is length+1 spaces because 0..length is inclusive. A 5-character label gives
        // (5*1.7).toInt() = 8, so 9 spaces, plus the single space appended after.
        if (d.generosityLevel > 0 || d.charmLevel > 0) {
            // Pad with spaces in proportion to the level label's length
            val length = (d.levelLabel.length * 1.7).toInt()
            for (i in 0..length) {
                builder.append(" ")
            }
        }
        builder.append(" ")
        var start: Int = builder.length
        // The sender name here comes from UserManager by the gift's fromUid, while the avatar uses
        // d.sender; the full-width colon falls inside the colored range.
        builder.append(UserManager.getUserById(d.giftInfo.optString("fromUid")).name + "：")
        var end = builder.length
        Log.w("BuglyLogUtil", "class: RoomSystemGiftMessageViewHolder  ,key: setSpan  ,line: 69")
        builder.setSpan(
            when (d.nicknameColor) {
                "gold" -> GradientTextSpan(getColorRes(R.color.gold_name_start), getColorRes(R.color.gold_name_end))
                else -> ForegroundColorSpan(getColorRes(R.color.chatroom_message_highlight))
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // This literal gets no span, so it takes the TextView's own color.
        builder.append("送给 ")
        start = builder.length
        builder.append(d.toUser.name)
        end = builder.length
        Log.w("BuglyLogUtil", "class: RoomSystemGiftMessageViewHolder  ,key: setSpan  ,line: 80")
        builder.setSpan(
            when ("") {
                "gold" -> GradientTextSpan(getColorRes(R.color.gold_name_start), getColorRes(R.color.gold_name_end))
                else -> ForegroundColorSpan(getColorRes(R.color.chatroom_message_highlight))
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Count and gift name take the hint color. The text must end in "图标" because the icon span
        // below covers its last two characters.
        start = builder.length
        builder.append(" " + d.giftInfo.optString("productCount") + " 个" + d.giftInfo.optString("name") + "图标")
        end = builder.length
        Log.w("BuglyLogUtil", "class: RoomSystemGiftMessageViewHolder  ,key: setSpan  ,line: 90")
        builder.setSpan(ForegroundColorSpan(getColorRes(R.color.colorDanMuHint)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val textView = viewBinding.textView
        // Icon size is the text size in pixels plus 4dp; for example, 42px text at 3x density
        // gives 42 + 12 = 54.
        val task = AsyncIconTarget(
            textView, getAppContext(), (viewBinding.textView.textSize + dpToPx(4)).toInt()
        )
        val giftIcon = d.giftInfo.optString("icon")
        // The icon is loaded asynchronously into the holder shown by the span
        val drawableHolder = DrawableHolder()
        // The same DrawableHolder goes to the load task and to VerticalImageSpan, which is how the
        // loaded icon reaches the span.
        task.IconLoadTask(task.context, giftIcon, drawableHolder).execute(task.textView)
        // The span must be set here, before the supplication text is appended, while
        // length-2..length still covers "图标".
        Log.w("BuglyLogUtil", "class: RoomSystemGiftMessageViewHolder  ,key: setSpan  ,line: 104")
        // The icon replaces the last two characters of the text
        builder.setSpan(VerticalImageSpan(drawableHolder, 1), builder.length - 2, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Only "supplication" gifts get the reward suffix. Its four pieces alternate between hint
        // and highlight colors, with drawCoin inserted as given before "金币".
        if (d.giftInfo.optString("giftType") == "supplication") {
            start = builder.length
            builder.append(" ， ")
            end = builder.length
            Log.w("BuglyLogUtil", "class: RoomSystemGiftMessageViewHolder  ,key: setSpan  ,line: 117")
            builder.setSpan(ForegroundColorSpan(getColorRes(R.color.colorDanMuHint)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = builder.length
            builder.append("获得")
            end = builder.length
            Log.w("BuglyLogUtil", "class: RoomSystemGiftMessageViewHolder  ,key: setSpan  ,line: 128")
            builder.setSpan(ForegroundColorSpan(getColorRes(R.color.chatroom_message_highlight)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = builder.length
            builder.append(d.giftInfo.optString("drawCoin") + "金币")
            end = builder.length
            Log.w("BuglyLogUtil", "class: RoomSystemGiftMessageViewHolder  ,key: setSpan  ,line: 138")
            builder.setSpan(ForegroundColorSpan(getColorRes(R.color.colorDanMuHint)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = builder.length
            builder.append("奖励")
            end = builder.length
            Log.w("BuglyLogUtil", "class: RoomSystemGiftMessageViewHolder  ,key: setSpan  ,line: 150")
            builder.setSpan(ForegroundColorSpan(getColorRes(R.color.chatroom_message_highlight)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The text is assigned last, after every span is in place.
        viewBinding.textView.text = builder
    }

    companion object {

        private fun onClickDownSeat(v: View) {
            ClickTracker.trackClick(v)
            // Returns without posting when the view carries no tag.
            val mentionMessage = v.getTagCached() as GiftMessage? ?: return
            RoomClickDownSeatEvent(mentionMessage.sender).post()
        }

    }
}
