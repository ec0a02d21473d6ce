/*
 * Renders a room red-packet message with the sender's avatar, an optional level badge, the
 * content, a title and a card. The card's icon, background and subtitle switch between a received
 * look and a not-yet-received look based on flagged. The bound TorviLinMessage is stored as the
 * row's tag. A tap on the row reads it back and passes its packetId to
 * RedPacketChecker.checkRedPacket. Child views are looked up once in createView, which must run
 * before showData sets any of them.
 */
package app.room.message.holder

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.UserAvatarRowBinding
import app.image.AvatarBinder
import app.room.enter.RedPacketChecker
import app.room.message.data.TorviLinMessage
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

class RoomTorviLinMessageViewHolder : ViewHolderBase() {

    /**
     * Assembled by hand in createView from ID lookups, so every listed ID must exist in the
     * red-packet layout.
     */
    private lateinit var viewBinding: UserAvatarRowBinding

    override fun createView(inflater : LayoutInflater, parent : ViewGroup) : View {
        val root = inflater.inflate(R.layout.room_message_red_paper_item, parent, false)
        // Look up every child view; a missing one fails with the view's name
        val avatar = root.findViewById<UserAvatarDraweeView>(R.id.avatar)
            ?: throw NullPointerException("Missing required view with ID: avatar")
        val charmAndGenerosityLevel = root.findViewById<TextView>(R.id.charm_and_generosity_level)
            ?: throw NullPointerException("Missing required view with ID: charmAndGenerosityLevel")
        val icon = root.findViewById<ImageView>(R.id.icon)
            ?: throw NullPointerException("Missing required view with ID: icon")
        val redPacketLayout = root.findViewById<RelativeLayout>(R.id.red_packet_layout)
            ?: throw NullPointerException("Missing required view with ID: redPacketLayout")
        val textView = root.findViewById<TextView>(R.id.text_view)
            ?: throw NullPointerException("Missing required view with ID: textView")
        val title = root.findViewById<TextView>(R.id.title)
            ?: throw NullPointerException("Missing required view with ID: title")
        val tvSubTitle = root.findViewById<TextView>(R.id.tv_sub_title)
            ?: throw NullPointerException("Missing required view with ID: tvSubTitle")
        // The root must be a ConstraintLayout or this cast throws ClassCastException.
        viewBinding = UserAvatarRowBinding(
            root as ConstraintLayout, avatar, charmAndGenerosityLevel, icon, redPacketLayout, textView, title,
            tvSubTitle
        )
        CommonUtils.setOnClickListener(viewBinding.root, clickListener)

        // A long press on the avatar is handled apart from the row tap set above.
        viewBinding.avatar.setOnLongClickListener(UserAtLongClickListener)
        return viewBinding.root
    }

    override fun showData(index : Int, data : Any) {
        data as TorviLinMessage
        // The avatar comes from sender, not from a user field.
        AvatarBinder.bindAvatar(viewBinding.avatar, data.sender, 20)

        viewBinding.charmAndGenerosityLevel.text = data.levelText
        viewBinding.charmAndGenerosityLevel.visibility = if (data.hasLevel) View.VISIBLE else View.GONE

        Log.w("BuglyLogUtil", "class: RoomTorviLinMessageViewHolder  ,key: setSpan  ,line: 42")
        viewBinding.textView.text = data.content
        // A TextView must be selected for a marquee ellipsize to scroll, if the layout sets one.
        viewBinding.textView.isSelected = true
        // The tag is set on every bind so a tap on a recycled row reads the message it shows now.
        CommonUtils.setViewTagSimple(viewBinding.root, data)
        viewBinding.title.text = data.title


        // Both branches set the icon, the background and the subtitle, so a recycled row never
        // mixes the received look with the unreceived look.
        if (data.flagged) {
            viewBinding.tvSubTitle.setText(R.string.chat_message_red_packet_have_receive)
            viewBinding.icon.setImageResource(R.drawable.room_red_have_received_icon)
            viewBinding.redPacketLayout.setBackgroundResource(R.drawable.chat_message_red_packet_have_received_background)
        } else {
            viewBinding.icon.setImageResource(R.drawable.room_red_paper_icon)
            viewBinding.redPacketLayout.setBackgroundResource(R.drawable.chat_message_red_packet_receive_background)
            viewBinding.tvSubTitle.setText(R.string.chat_message_red_packet_check_detail)
        }
    }

    private val clickListener = View.OnClickListener {
        onRedPacketClick(it)
    }

    /**
     * Tracking happens first, so a tap is recorded even when no message is tagged.
     */
    private fun onRedPacketClick(view: View) {
        Tracker.onClick(view)
        // A null tag ends the handler without checking any packet.
        val torviLinMessage = CommonUtils.getTagCached(view) as TorviLinMessage? ?: return
        // A new, empty Any() is passed as the first argument on each tap, along with the message's
        // packetId.
        RedPacketChecker.checkRedPacket(Any(), torviLinMessage.packetId)
    }
}
