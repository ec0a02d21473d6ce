/*
 * Binds one seat of a room's seat grid, sizes the cell by its position, and posts a click event
 * carrying that seat. showData does a full bind: it sets the avatar, decoration, mute icon, label,
 * name and charm, then applies position-specific sizes, and finally stores the seat and index as
 * view tags. showDataPartial handles payload-only refreshes of the speaking animation or the
 * decoration and touches nothing else. The static onSeatClick reads those tags back, so it acts
 * only on views that showData has bound.
 */
package app.room.adapter

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.track.ClickTracker
import app.util.CommonUtils
import app.databinding.UserInfoGroupBinding
import app.image.AvatarBinder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.room.RoomClickSeatEvent
import com.obvovik.lanling.feature.room.model.SeatInfo

class RoomSeatMarryViewHolder : ViewHolderBase() {

    /**
     * Set in createView; because it is lateinit, any access before createView has run throws.
     */
    lateinit var viewBinding: UserInfoGroupBinding

    /**
     * Shared listener that delegates to the static onSeatClick; createView attaches it to the
     * root.
     */
    val onClickListener = View.OnClickListener { onSeatClick(it) }

    /**
     * The avatar's own border flag and size as inflated. Index 0 restores them because a recycled
     * holder may still carry the index 1/2 settings.
     */
    private var defaultAlternateBorder = false
    private var defaultAvatarSize = 0

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        viewBinding = UserInfoGroupBinding.inflate(layoutInflater, parent, false)
        // Captured before any bind changes them, so they hold the layout's values.
        defaultAlternateBorder = viewBinding.avatar.useAlternateBorder
        defaultAvatarSize = viewBinding.avatar.avatarSize
        CommonUtils.setOnClickListener(viewBinding.root, onClickListener)
        return viewBinding.root
    }

    override fun showData(index: Int, itemData: Any) {
        val seat = itemData as SeatInfo
        // Index 0 asks for size 48 and every other index for 56, matching the 48dp and 56dp avatar
        // views set below. Corners are 8dp rounded squares rather than circles.
        AvatarBinder.bindAvatar(
            viewBinding.avatar,
            seat.user,
            if (index == 0) 48 else 56,
            borderWidth = 1,
            borderColorId = R.color.colorWhiteEightyOpacity,
            roundAsCircle = false,
            radius = CommonUtils.dpToPx(8),
            placeholderResId = R.drawable.wedding_room_seat_placeholder_icon
        )
        // Here the decoration is loaded and shown even when the key is empty; only the partial
        // update with payload 333 hides it for an empty key.
        viewBinding.avatarDecoration.scheduleLoad(seat.avatarDecorationKey)
        CommonUtils.showView(viewBinding.avatarDecoration)
        viewBinding.muteIcon.setVisibility(if (seat.muteStatus) View.VISIBLE else View.GONE)
        // Indexes 0, 1 and 2 each get their own background and label. For index 3 or higher no
        // branch runs, so a recycled view keeps its previous label.
        when (index) {
            0 -> {
                viewBinding.tvSeatType.setBackgroundResource(R.drawable.room_marry_host_text_bg)
                viewBinding.tvSeatType.text = "主持"
            }
            1 -> {
                viewBinding.tvSeatType.setBackgroundResource(R.drawable.room_marry_bridegroom_text_bg)
                viewBinding.tvSeatType.text = "男主角"
            }
            2 -> {
                viewBinding.tvSeatType.setBackgroundResource(R.drawable.room_marry_bride_text_bg)
                viewBinding.tvSeatType.text = "女主角"
            }
        }
        viewBinding.tvNickName.text = seat.user.name
        // INVISIBLE keeps the name/charm group's space, so empty seats keep the same height. Charm
        // text is updated only for a real user.
        if (seat.user.isNobody) {
            viewBinding.groupUser.visibility = View.INVISIBLE
        } else {
            viewBinding.groupUser.visibility = View.VISIBLE
            viewBinding.tvCharmNum.text = seat.charmDesc;
        }

        // The cast assumes the holder sits in a RecyclerView laid out by a GridLayoutManager;
        // another parent's params would throw ClassCastException here.
        val params = viewBinding.root.layoutParams as GridLayoutManager.LayoutParams
        val lottieParams = viewBinding.ripple.layoutParams
        val avatarParams = viewBinding.avatar.layoutParams
        val decorationParams = viewBinding.avatarDecoration.layoutParams
        // Index 0 gives an 82x104dp cell, a 48dp avatar, a 58dp decoration, a 72dp ripple and no
        // start margin. Index 1 or 2 gives 82x112dp, 56dp, 67dp, 84dp and an 8dp start margin.
        // Each params object is reassigned to its view so the new size is requested.
        when (index) {
            0 -> {
                params.width = CommonUtils.dpToPx(82).toInt()
                params.height = CommonUtils.dpToPx(104).toInt()
                params.marginStart = 0
                viewBinding.root.layoutParams = params
                avatarParams.width = CommonUtils.dpToPx(48).toInt()
                avatarParams.height = CommonUtils.dpToPx(48).toInt()
                viewBinding.avatar.layoutParams = avatarParams
                decorationParams.width = CommonUtils.dpToPx(58).toInt()
                decorationParams.height = CommonUtils.dpToPx(58).toInt()
                viewBinding.avatarDecoration.layoutParams = decorationParams
                lottieParams.width = CommonUtils.dpToPx(72).toInt()
                lottieParams.height = CommonUtils.dpToPx(72).toInt()
                viewBinding.ripple.layoutParams = lottieParams
                viewBinding.avatar.useAlternateBorder = defaultAlternateBorder
                viewBinding.avatar.avatarSize = defaultAvatarSize
            }
            1, 2 -> {
                params.width = CommonUtils.dpToPx(82).toInt()
                params.height = CommonUtils.dpToPx(112).toInt()
                params.marginStart = CommonUtils.dpToPx(8).toInt()
                viewBinding.root.layoutParams = params
                avatarParams.width = CommonUtils.dpToPx(56).toInt()
                avatarParams.height = CommonUtils.dpToPx(56).toInt()
                viewBinding.avatar.layoutParams = avatarParams
                decorationParams.width = CommonUtils.dpToPx(67).toInt()
                decorationParams.height = CommonUtils.dpToPx(67).toInt()
                viewBinding.avatarDecoration.layoutParams = decorationParams
                lottieParams.width = CommonUtils.dpToPx(84).toInt()
                lottieParams.height = CommonUtils.dpToPx(84).toInt()
                viewBinding.ripple.layoutParams = lottieParams
                viewBinding.avatar.useAlternateBorder = true
                viewBinding.avatar.avatarSize = 2
            }
        }

        // read back in onSeatClick
        CommonUtils.setTagWithKeyAndIndex(mCurrentView, 22, seat)
        // The index tag is what RoomClickSeatEvent receives, so the posted index is the one from
        // the last full bind.
        CommonUtils.setTagWithKeyAndIndex(mCurrentView, 23, index)
    }

    /**
     * Runs for payload updates. Payload 222 is checked first and returns, so a list carrying both
     * 222 and 333 never updates the decoration; payloads other than these two leave the view
     * unchanged.
     */
    override fun showDataPartial(index: Int, itemData: Any, payloads: List<Any>) {
        val seat = itemData as SeatInfo
        // payload 222: speaking state changed
        val shouldUpdateAnim = payloads.contains(222)
        if (shouldUpdateAnim){
            // An animation still running is left alone while the seat's user keeps speaking.
            if(viewBinding.ripple.isAnimating && !seat.user.isNobody && seat.speaking){
                return
            }
            // On an empty seat the animation is stopped and the ripple removed from layout,
            // whatever the speaking flag says.
            if(seat.user.isNobody){
                viewBinding.ripple.cancelAnimation()
                viewBinding.ripple.visibility = View.GONE
            }else{
                val visibility = if(seat.speaking) View.VISIBLE else View.GONE
                // When speech starts, voice_active.json is loaded and played with a repeat count
                // of 1; the early return above skips this while it is still running.
                if(seat.speaking){
                    viewBinding.ripple.visibility = visibility
                    viewBinding.ripple.setAnimation("voice_active.json")
                    viewBinding.ripple.repeatCount = 1
                    viewBinding.ripple.playAnimation()
                }else{
                    viewBinding.ripple.cancelAnimation()
                    viewBinding.ripple.visibility = visibility
                }
            }
            return
        }

        // payload 333: avatar decoration changed
        val shouldUpdateDecoration = payloads.contains(333)
        if(shouldUpdateDecoration){
            val avatarDecorationKey = seat.avatarDecorationKey
            // An empty key hides the decoration; any other key schedules a load and shows it.
            if (avatarDecorationKey.isEmpty()) {
                CommonUtils.hideView(viewBinding.avatarDecoration)
            } else if (avatarDecorationKey.isNotEmpty()) {
                viewBinding.avatarDecoration.scheduleLoad(avatarDecorationKey)
                CommonUtils.showView(viewBinding.avatarDecoration)
            }
        }
    }

    companion object {
        @JvmStatic
        fun onSeatClick(view: View) {
            ClickTracker.trackViewOnClick(view)
            val seat = CommonUtils.getTagWithKeyAndIndex(view, 22) as SeatInfo? ?: return
            val index = CommonUtils.getTagWithKeyAndIndex(view, 23) as Int? ?: return
            RoomClickSeatEvent(index, seat).post()
        }
    }
}
