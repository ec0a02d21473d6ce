/*
 * Binds a compact family-profile entry for a member's voice room or live room, showing a bordered
 * cover, title, player count, a background chosen by room tag, and an entry animation. createView
 * builds the binding, throwing if a view is missing, and attaches the shared clickListener to the
 * whole row. showData tags the root with the item, and the listener reads that tag back to start a
 * room entry check. The room entry check runs only when roomId is non-empty.
 */
package app.family.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.FamilyProfileMemberLantaRenItemBinding
import app.family.model.FamilyLantaRenItem
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.room.enter.RoomEntryChecker
import app.track.ClickTracker
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.airbnb.lottie.LottieAnimationView
import app.list.ViewHolderBase

class FamilyProfileMemberLantaRenItem: ViewHolderBase() {

    lateinit var itemBinding: FamilyProfileMemberLantaRenItemBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        // The layout root must be a ConstraintLayout, because the binding constructor below casts
        // it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.family_profile_member_voice_room_item, parent, false)
        val animIcon = view.findViewById<LottieAnimationView>(R.id.anim_icon)
            ?: throw NullPointerException("Missing required view with ID: animIcon")
        val bg = view.findViewById<ImageView>(R.id.bg)
            ?: throw NullPointerException("Missing required view with ID: bg")
        val cover = view.findViewById<SimpleDraweeView>(R.id.cover)
            ?: throw NullPointerException("Missing required view with ID: cover")
        val name = view.findViewById<TextView>(R.id.name)
            ?: throw NullPointerException("Missing required view with ID: name")
        val roomTagIconText = view.findViewById<TextView>(R.id.room_tag_icon_text)
            ?: throw NullPointerException("Missing required view with ID: roomTagIconText")
        // The view with id voice_room_anim is held in the binding as lantaRenAnim.
        val lantaRenAnim = view.findViewById<LottieAnimationView>(R.id.voice_room_anim)
            ?: throw NullPointerException("Missing required view with ID: lantaRenAnim")
        itemBinding = FamilyProfileMemberLantaRenItemBinding(
            view as ConstraintLayout,
            animIcon,
            bg,
            cover,
            name,
            roomTagIconText,
            lantaRenAnim
        )
        // The listener sits on the root, so a tap anywhere on the row triggers it. The item comes
        // from the root tag set at the end of showData.
        CommonUtils.setOnClickListener(itemBinding.root, clickListener)
        return itemBinding.root
    }

    override fun showData(position: Int, data: Any?) {
        // Any data that is not a FamilyLantaRenItem throws here, and so does null, because the
        // cast is non-nullable.
        val item = data as FamilyLantaRenItem
        // The cover is loaded at 56x56 with radius 4, and a border of width 2 in cpColorPrimary.
        AvatarBinder.instance.bind(itemBinding.cover, ImageRequestConfig.Builder().apply {
            setUrl(item.cover)
            borderColor = CommonUtils.getColorRes(R.color.cpColorPrimary)
            borderWidth = 2
            setRadius(4f)
            setWidth(56)
            setHeight(56)
        }.build())
        itemBinding.name.text = item.title
        itemBinding.roomTagIconText.text = item.statusText + "人在玩"
        // The background follows roomInfo.name whatever sceneSource is. An unknown tag falls back
        // to the live background when liveId is non-empty, and to no background otherwise.
        when (item.roomInfo.name) {
            "ROOM_TAG_FRIEND" -> {
                itemBinding.bg.setBackgroundResource(R.drawable.shape_item_av_room_tag22)
            }
            "ROOM_TAG_TALK" -> {
                itemBinding.bg.setBackgroundResource(R.drawable.shape_item_av_room_tag11)
            }
            "ROOM_TAG_AUCTION" -> {
                itemBinding.bg.setBackgroundResource(R.drawable.shape_item_av_room_tag33)
            }
            else -> {
                if (item.liveId.isNotEmpty()) {
                    itemBinding.bg.setBackgroundResource(R.drawable.shape_item_live_room_tag)
                } else {
                    itemBinding.bg.background = null
                }
            }
        }
        // roomId takes priority over liveId, so a row with both set shows the voice room
        // animation. The animation file is set on every bind, so a recycled row switches to the
        // right one.
        if (item.roomId.isNotEmpty()) {
            itemBinding.lantaRenAnim.visibility = View.VISIBLE
            itemBinding.lantaRenAnim.setAnimation("airbnb_loader/voice_room_enter_text_label.json")
        } else if (item.liveId.isNotEmpty()) {
            itemBinding.lantaRenAnim.visibility = View.VISIBLE
            itemBinding.lantaRenAnim.setAnimation("airbnb_loader/live_room_enter_text_label.json")
        } else {
            itemBinding.lantaRenAnim.visibility = View.GONE
        }

        CommonUtils.setViewTagSimple(itemBinding.root, item)
    }

    companion object {
        /**
         * 语聊房点击事件
         */
        val clickListener = View.OnClickListener { v ->
            ClickTracker.trackViewClick(v)
            // A view with no cached tag ends the click with nothing done.
            val item = CommonUtils.getTagCached(v) as FamilyLantaRenItem? ?: return@OnClickListener
            // A non-empty roomId goes to RoomEntryChecker with the source "family_click_room".
            if (item.roomId.isNotEmpty()) {
                RoomEntryChecker.getInRoomCheck(Any(), item.roomId, "family_click_room")
            } else if (item.liveId.isNotEmpty()) {
            }
        }
    }
}
