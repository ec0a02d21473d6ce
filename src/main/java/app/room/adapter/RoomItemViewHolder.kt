/*
 * Binds one room card in a room list: cover, room name, owner, headcount, tag label, red packet
 * and auction animations, and for wedding rooms the two partners' avatars and names. Tapping the
 * card does not open the room directly. It reads the RoomItem tagged on itemRoot and hands its
 * roomId, the "room_list" source and the red-packet flag to RoomEntryChecker. Most visibilities
 * are set on every bind, so a reused card drops the previous room's state.
 */
package app.room.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ItemAvRoomBinding
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.room.enter.RoomEntryChecker
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.room.model.RoomItem
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

class RoomItemViewHolder : ViewHolderBase() {
    /**
     * Assigned only in createView. Reading it earlier throws UninitializedPropertyAccessException,
     * so showData must follow createView.
     */
    lateinit var itemBinding: ItemAvRoomBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        itemBinding = ItemAvRoomBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        CommonUtils.setOnClickListener(itemBinding.itemRoot, onRoomClickListener)
        return itemBinding.root
    }

    override fun showData(position: Int, data: Any?) {
        val item = data as RoomItem
        // The cover is requested at 156 by 156 rather than at the view's measured size.
        val imageRequestConfig = ImageRequestConfig.Builder().apply {
            setUrl(item.coverUrl)
            setWidth(156)
            setHeight(156)
        }.build()
        AvatarBinder.bind(itemBinding.roomBgView, imageRequestConfig)

        itemBinding.roomName.text = item.roomName
        itemBinding.roomOwnerName.text = item.nickName
        // The headcount is showNumber followed by the 人 suffix, for example "12" becomes "12人".
        itemBinding.roomDesc.text = item.showNumber + "人"
        itemBinding.roomName.isSelected = true

        itemBinding.roomTagIconText.visibility = View.VISIBLE
        itemBinding.roomTagIconText.text = item.tag.desc

        // The red-packet animation is started only when showRedPacket is true. Otherwise the view
        // is just hidden.
        if (item.showRedPacket) {
            itemBinding.chatRoomLottieTorviLin.visibility = View.VISIBLE
            itemBinding.chatRoomLottieTorviLin.playAnimation()
        } else {
            itemBinding.chatRoomLottieTorviLin.visibility = View.GONE
        }

        // Starts from the label layout. Only the wedding branch swaps it for the couple group.
        itemBinding.groupWedding.visibility = View.GONE
        itemBinding.groupLabel.visibility = View.VISIBLE

        // Matches on the tag's name string. Any name not listed here clears the tag icon's
        // background.
        when (item.tag.name) {
            "ROOM_TAG_TALK" -> {
                itemBinding.roomTagIcon.setBackgroundResource(R.drawable.shape_item_av_room_tag1)
            }
            "ROOM_TAG_FRIEND" -> {
                itemBinding.roomTagIcon.setBackgroundResource(R.drawable.shape_item_av_room_tag2)
            }
            "ROOM_TAG_AUCTION" -> {
                itemBinding.roomTagIcon.setBackgroundResource(R.drawable.shape_item_av_room_tag3)
            }
            "ROMANTIC_WEDDING" -> {
                // Wedding rooms show the couple's avatars and names instead of the tag label
                itemBinding.groupLabel.visibility = View.INVISIBLE
                itemBinding.groupWedding.visibility = View.VISIBLE

                // Index 0 binds avatarMan and index 1 binds avatarWoman, both at width 48 with an
                // 8 dp border. Further entries are ignored. Each entry is cast to User, so a
                // payload element of another type throws ClassCastException.
                item.payload?.forEachIndexed { index, user ->
                    when (index) {
                        0 ->  AvatarBinder.bindAvatar(
                                itemBinding.avatarMan,
                                user as User,
                                width = 48,
                                shape = 1,
                                roundingBorder = R.color.colorWhiteEightyOpacity,
                                roundingBorderWidth = CommonUtils.dpToPx(8))
                        1 -> AvatarBinder.bindAvatar(
                                itemBinding.avatarWoman,
                                user as User,
                                width = 48,
                                shape = 1,
                                roundingBorder = R.color.colorWhiteEightyOpacity,
                                roundingBorderWidth = CommonUtils.dpToPx(8))
                        else -> {
                        }
                    }
                }

                // The title is set only when there are exactly two partners. For example, users
                // named A and B give "A & B". With any other count the title is left unchanged.
                if (item.payload.size == 2) {
                    itemBinding.tvWeddingTitle.text = "${(item.payload[0] as User).name} & ${(item.payload[1] as User).name}"
                }

            }
            else -> {
                itemBinding.roomTagIcon.background = null
            }
        }

        // Only "AUCTION_GAME" shows and starts the auction animation. "COMMON_GAME" and every
        // other value hide it.
        if(item.roomGame.equals("COMMON_GAME")) {
            itemBinding.chatRoomLottieAuction.visibility = View.GONE
        } else if(item.roomGame.equals("AUCTION_GAME")) {
            itemBinding.chatRoomLottieAuction.visibility = View.VISIBLE
            itemBinding.chatRoomLottieAuction.playAnimation()
        } else {
            itemBinding.chatRoomLottieAuction.visibility = View.GONE
        }

        CommonUtils.setViewTagSimple(itemBinding.itemRoot, item)
    }

    companion object {
        private val onRoomClickListener = View.OnClickListener { v ->
            Tracker.onClick(v)
            // Untagged views are ignored; a tag of another type fails the cast.
            val item = CommonUtils.getTagCached(v) as RoomItem? ?: return@OnClickListener
            RoomEntryChecker.getInRoomCheck(Any(), item.roomId, "room_list", item.showRedPacket)
        }
    }
}
