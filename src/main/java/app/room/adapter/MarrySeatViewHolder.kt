/*
 * Binds one seat of a seat grid. showData draws the seat's avatar in a rounded square, along with
 * its decoration, mute badge, a label chosen by position, and the user's name and charm text.
 * showDataPartial applies two kinds of partial update without a full rebind. showData stores the
 * SeatInfo and a derived index as keyed tags on mCurrentView, and click reads both back to post
 * RoomClickSeatEvent. createView must run first, because every other method reads the lateinit
 * binding.
 */
package app.room.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.databinding.UserGroupBinding
import app.image.AvatarBinder
import app.util.CommonUtils
import com.airbnb.lottie.LottieAnimationView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.room.RoomClickSeatEvent
import com.obvovik.lanling.feature.room.model.SeatInfo
import com.obvovik.lanling.feature.view.DecorationLazyLayout
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

class MarrySeatViewHolder : ViewHolderBase() {

    lateinit var viewBinding: UserGroupBinding

    /**
     * Created per holder, it only forwards to the companion click function, which holds no state
     * of its own.
     */
    val clickListener = View.OnClickListener { v: View -> click(v) }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = layoutInflater.inflate(R.layout.room_seat_item_marry_bottom, parent, false)
        val avatarView = rootView.findViewById<UserAvatarDraweeView>(R.id.avatar)
                ?: throw NullPointerException("Missing required view with ID: avatar")
        val decorationView = rootView.findViewById<DecorationLazyLayout>(R.id.avatar_decoration)
                ?: throw NullPointerException("Missing required view with ID: avatarDecoration")
        val clRoot = rootView.findViewById<ConstraintLayout>(R.id.clRoot)
                ?: throw NullPointerException("Missing required view with ID: clRoot")
        val contentGroup = rootView.findViewById<Group>(R.id.groupUser)
                ?: throw NullPointerException("Missing required view with ID: groupUser")
        val badgeImage = rootView.findViewById<AppCompatImageView>(R.id.mute_icon)
                ?: throw NullPointerException("Missing required view with ID: muteIcon")
        val effectView = rootView.findViewById<LottieAnimationView>(R.id.ripple)
                ?: throw NullPointerException("Missing required view with ID: ripple")
        val nameText = rootView.findViewById<TextView>(R.id.tvCharmNum)
                ?: throw NullPointerException("Missing required view with ID: tvCharmNum")
        val levelText = rootView.findViewById<TextView>(R.id.tvNickName)
                ?: throw NullPointerException("Missing required view with ID: tvNickName")
        val dateText = rootView.findViewById<TextView>(R.id.tvSeatType)
                ?: throw NullPointerException("Missing required view with ID: tvSeatType")
        val vLine = rootView.findViewById<View>(R.id.vLine)
                ?: throw NullPointerException("Missing required view with ID: vLine")

        // Argument order must match UserGroupBinding's constructor. Several of these are
        // TextViews, so a swap would still compile but bind the wrong view.
        viewBinding = UserGroupBinding(rootView as ConstraintLayout, avatarView, decorationView, clRoot, contentGroup, badgeImage, effectView, nameText, levelText, dateText,vLine)

        CommonUtils.setOnClickListener(viewBinding.root, clickListener)

        return viewBinding.root
    }

    override fun showData(pos: Int, data: Any?) {
        val item = data as SeatInfo
        AvatarBinder.bindAvatar(viewBinding.avatar,
                item.user,
                40,
                borderWidth = 1,
                borderColorRes = R.color.colorWhiteEightyOpacity,
                roundAsCircle = false,
                cornerRadius = CommonUtils.dpToPx(8),
                placeholderRes = R.drawable.wedding_room_seat_placeholder_icon)
        // A full bind always schedules a load and shows the decoration, whatever the key. Hiding
        // it for an empty key happens only in the 333 partial update.
        viewBinding.avatarDecoration.scheduleLoad(item.avatarDecorationKey)
        CommonUtils.showView(viewBinding.avatarDecoration)


        // Visibility is set in both states because a recycled holder keeps whatever the previous
        // seat left.
        viewBinding.muteIcon.visibility = if (item.muteStatus) View.VISIBLE else View.GONE
        // The label depends only on position. Positions 0 and 1 use one background and positions 2
        // and 3 another, all four with the same text. Any other position uses a third background
        // and different text.
        when (pos) {
            0 -> {
                viewBinding.tvSeatType.setBackgroundResource(R.drawable.room_marry_bestman_text_bg)
                viewBinding.tvSeatType.text = "助力团"
            }
            1 -> {
                viewBinding.tvSeatType.setBackgroundResource(R.drawable.room_marry_bestman_text_bg)
                viewBinding.tvSeatType.text = "助力团"
            }
            2 -> {
                viewBinding.tvSeatType.setBackgroundResource(R.drawable.room_marry_bridesmaid_text_bg)
                viewBinding.tvSeatType.text = "助力团"
            }
            3 -> {
                viewBinding.tvSeatType.setBackgroundResource(R.drawable.room_marry_bridesmaid_text_bg)
                viewBinding.tvSeatType.text = "助力团"
            }
            else -> {
                viewBinding.tvSeatType.setBackgroundResource(R.drawable.room_marry_visitant_text_bg)
                viewBinding.tvSeatType.text = "贵宾"
            }
        }

        viewBinding.tvNickName.text = item.user.name

        // An empty seat makes the user group INVISIBLE rather than GONE, so the group still keeps
        // its space in the layout.
        if (item.user.isNobody) {
            viewBinding.groupUser.visibility = View.INVISIBLE
        } else {
            viewBinding.groupUser.visibility = View.VISIBLE
            viewBinding.tvCharmNum.text = item.charmDesc
        }
        // Seat info and seat index are read back by the click listener
        CommonUtils.setTagWithKeyAndIndex(mCurrentView, 22, item)
        // The stored index is offset from the position: pos 0 is tagged 3 and pos 4 is tagged 7.
        // click posts this offset value, not the raw position.
        CommonUtils.setTagWithKeyAndIndex(mCurrentView, 23, pos + 3)
    }

    /**
     * Only the first matching payload is handled. If a list holds both 222 and 333, only the
     * speaking update runs, and any other payload does nothing.
     */
    override fun showDataPartial(pos: Int, data: Any?, payloads: List<Any?>) {
        val item = data as SeatInfo
        // 222: speaking state changed, 333: avatar decoration changed
        if (payloads.contains(222)) {
            // When the ripple is already playing for an occupied, speaking seat, the whole block
            // is skipped so the running animation is not restarted. Otherwise the ripple is
            // stopped and hidden for an empty or silent seat, or loaded from voice_active.json and
            // started for a speaking one.
            if (!viewBinding.ripple.isAnimating || item.user.isNobody || !item.speaking) {
                if (item.user.isNobody) {
                    viewBinding.ripple.cancelAnimation()
                    viewBinding.ripple.visibility = View.GONE
                } else {
                    if (item.speaking) {
                        viewBinding.ripple.visibility = View.VISIBLE
                        viewBinding.ripple.setAnimation("voice_active.json")
                        // A repeatCount of 1 plays the animation twice and then stops; a later 222
                        // payload starts it again if the user is still speaking.
                        viewBinding.ripple.repeatCount = 1
                        viewBinding.ripple.playAnimation()
                    } else {
                        viewBinding.ripple.cancelAnimation()
                        viewBinding.ripple.visibility = View.GONE
                    }
                }
            }
        } else if (payloads.contains(333)) {
            when {
                // The two branches cover every key, so the decoration is always either hidden or
                // reloaded and shown.
                item.avatarDecorationKey.isEmpty() -> CommonUtils.hideView(viewBinding.avatarDecoration)
                item.avatarDecorationKey.isNotEmpty() -> {
                    viewBinding.avatarDecoration.scheduleLoad(item.avatarDecorationKey)
                    CommonUtils.showView(viewBinding.avatarDecoration)
                }
            }
        }

    }

    companion object {
        fun click(v: View) {
            Tracker.onClick(v)
            // Both tags are required; a view missing either one posts no event.
            val seatInfo = CommonUtils.getTagWithKeyAndIndex(v, 22) as SeatInfo? ?: return
            val index = CommonUtils.getTagWithKeyAndIndex(v, 23) as Int? ?: return
            RoomClickSeatEvent(index, seatInfo).post()
        }
    }
}
