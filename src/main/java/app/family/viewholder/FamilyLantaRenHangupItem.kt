/*
 * Binds one family list row for a room or live scene, showing its cover, title, player count, a
 * scene tag and a toggle button that shows or hides the scene. createView builds the binding by
 * looking up each child view and then attaches the shared companion clickListener to the toggle
 * button. showData fills the views and stores the item as that button's tag. The listener reads
 * the tag back and sends a request asking for the opposite of the bound showStatus. showData
 * depends on createView having run first, because itemBinding is lateinit.
 */
package app.family.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import e.i0.app.config.ApiUrls
import app.databinding.ItemFamilyLantaRenHangupBinding
import app.family.model.FamilyLantaRenItem
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.track.ClickTracker
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.FamilyLantaRenHangupResultEvent
import com.airbnb.lottie.LottieAnimationView
import app.list.ViewHolderBase

class FamilyLantaRenHangupItem : ViewHolderBase() {

    /**
     * Assigned only in createView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemBinding: ItemFamilyLantaRenHangupBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        // The row is inflated with attachToRoot false, so the list attaches it later. The layout
        // root must be a ConstraintLayout, or the cast when building itemBinding throws
        // ClassCastException.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_family_voice_room_hangup, parent, false)
        // Each lookup throws a NullPointerException naming the missing view, so a layout without
        // one of these ids fails when the row is created rather than later, when it is bound.
        val animIcon = view.findViewById<LottieAnimationView>(R.id.anim_icon)
            ?: throw NullPointerException("Missing required view with ID: animIcon")
        val cover = view.findViewById<SimpleDraweeView>(R.id.cover)
            ?: throw NullPointerException("Missing required view with ID: cover")
        val desc = view.findViewById<TextView>(R.id.desc)
            ?: throw NullPointerException("Missing required view with ID: desc")
        val isShowing = view.findViewById<TextView>(R.id.is_showing)
            ?: throw NullPointerException("Missing required view with ID: isShowing")
        val name = view.findViewById<TextView>(R.id.name)
            ?: throw NullPointerException("Missing required view with ID: name")
        val roomTagIcon = view.findViewById<TextView>(R.id.room_tag_icon)
            ?: throw NullPointerException("Missing required view with ID: roomTagIcon")
        val roomTagIconText = view.findViewById<TextView>(R.id.room_tag_icon_text)
            ?: throw NullPointerException("Missing required view with ID: roomTagIconText")
        itemBinding = ItemFamilyLantaRenHangupBinding(
            view as ConstraintLayout,
            animIcon,
            cover,
            desc,
            isShowing,
            name,
            roomTagIcon,
            roomTagIconText
        )
        // A single listener serves every row. It finds the right item through the tag that
        // showData sets, not through the adapter position.
        CommonUtils.setOnClickListener(itemBinding.isShowing, clickListener)
        return itemBinding.root
    }

    override fun showData(position: Int, data: Any?) {
        val item = data as FamilyLantaRenItem
        // The cover is requested at 56x56 with a corner radius of 4.
        AvatarBinder.instance.bind(itemBinding.cover, ImageRequestConfig.Builder().apply {
            setUrl(item.cover)
            setRadius(4f)
            setWidth(56)
            setHeight(56)
        }.build())
        itemBinding.name.text = item.title
        // statusText is placed in front of a fixed suffix, so a statusText of "12" shows as
        // "12人在玩".
        itemBinding.desc.text = item.statusText + "人在玩"
        // The tag label and background come from sceneSource. For a value other than "room",
        // "liveAttach" or "live", roomTagIconText and roomTagIcon are cleared.
        when (item.sceneSource) {
            "room" -> {
                itemBinding.roomTagIconText.text = item.roomInfo.desc
                // Only for the room scene does roomInfo.name choose the tag background. An unknown
                // name clears the background but keeps the roomInfo.desc text.
                when (item.roomInfo.name) {
                    "ROOM_TAG_FRIEND" -> {
                        itemBinding.roomTagIcon.setBackgroundResource(R.drawable.shape_item_av_room_tag2)
                    }
                    "ROOM_TAG_TALK" -> {
                        itemBinding.roomTagIcon.setBackgroundResource(R.drawable.shape_item_av_room_tag1)
                    }
                    "ROOM_TAG_AUCTION" -> {
                        itemBinding.roomTagIcon.setBackgroundResource(R.drawable.shape_item_av_room_tag3)
                    }
                    else -> {
                        itemBinding.roomTagIcon.background = null
                    }
                }
            }
            "liveAttach" -> {
                itemBinding.roomTagIconText.text = "相亲直播"
                itemBinding.roomTagIcon.setBackgroundResource(R.drawable.shape_item_live_room_tag1)
            }
            "live" -> {
                itemBinding.roomTagIconText.text = "单人直播"
                itemBinding.roomTagIcon.setBackgroundResource(R.drawable.shape_item_live_room_tag1)
            }
            else -> {
                itemBinding.roomTagIconText.text = ""
                itemBinding.roomTagIcon.background = null
            }
        }

        // "disable" offers to show the room and leaves the button unselected, while "enable"
        // offers to hide it and marks the button selected. Any other value hides the button.
        if (item.showStatus.equals("disable")) {
            itemBinding.isShowing.visibility = View.VISIBLE
            itemBinding.isShowing.text = "展示房间"
            itemBinding.isShowing.isSelected = false
            itemBinding.isShowing.setTextColor(CommonUtils.getColorRes(R.color.colorPrimaryText))
        } else if (item.showStatus.equals("enable")) {
            itemBinding.isShowing.visibility = View.VISIBLE
            itemBinding.isShowing.text = "取消展示"
            itemBinding.isShowing.isSelected = true
            itemBinding.isShowing.setTextColor(CommonUtils.getColorRes(R.color.colorSecondaryText))
        } else {
            itemBinding.isShowing.visibility = View.GONE
        }
        // The tag is reset on every bind, so a recycled row always carries its current item for
        // the click listener.
        CommonUtils.setViewTagSimple(itemBinding.isShowing, item)
    }

    companion object {
        /**
         * 挂断点击事件
         */
        val clickListener = View.OnClickListener {v ->
            ClickTracker.trackViewClick(v)
            // A view with no cached tag returns early, and no request is sent.
            val item = CommonUtils.getTagCached(v) as FamilyLantaRenItem? ?: return@OnClickListener

            // Only the room scene sends roomId as relationId. Every other scene, including
            // liveAttach and live, sends liveId.
            val roomId = if (item.sceneSource == "room") item.roomId else item.liveId
            // The request asks for the opposite state. "disable" becomes "enable", and any other
            // value, including "enable", becomes "disable".
            val show = if (item.showStatus.equals("disable")) "enable" else "disable"
            val request = JsonEventRequest(Any(), FamilyLantaRenHangupResultEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.familyLantaRenHangupUrl)
            requestData.addQueryData("relationId", roomId)
            requestData.addQueryData("familyId", item.familyId)
            requestData.addQueryData("show", show)
            requestData.addQueryData("sceneSource", item.sceneSource)
            // The result comes back as FamilyLantaRenHangupResultEvent. This listener doesn't
            // change item.showStatus, so the button text stays as bound until the row is bound
            // again.
            request.enqueue()
        }
    }
}
