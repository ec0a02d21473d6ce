/*
 * Renders one entry of the video list and handles its two tap targets. createView inflates the
 * row, caches its views and attaches one listener to the avatar and one to the video icon.
 * showData fills the texts and stores the current item as the tag of both tappable views. The
 * listeners hold no row data: they read the item back from the tapped view's tag, so a tap before
 * showData has run finds no tag and does nothing.
 */
package app.goddess.income.view

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import app.ui.debounce.DebouncedClickListener
import goddess.videolist.model.GoddessVideoListItem
import app.image.AvatarBinder
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.goddess.GoddessVideoClickEvent
import com.obvovik.lanling.router.Router

internal class GoddessVideoViewHolder : ViewHolderBase() {

    lateinit var avatar: SimpleDraweeView

    lateinit var name: TextView

    lateinit var desc: TextView

    lateinit var location: TextView

    lateinit var video: ImageView

    /**
     * Each holder creates its listeners once and reuses them across rebinds, which works because
     * the item comes from the view tag rather than from a field.
     */
    private val videoClickListener = VideoClickListener()

    private val avatarClickListener = AvatarClickListener()

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.item_goddess_list, parent, false).apply {

            avatar = findViewById(R.id.avatar)
            name = findViewById(R.id.name)
            desc = findViewById(R.id.desc)
            location = findViewById(R.id.location)
            video = findViewById(R.id.video)

            CommonUtils.setOnClickListener(avatar, avatarClickListener)
            CommonUtils.setOnClickListener(video, videoClickListener)
        }
    }

    override fun showData(position: Int, dataObject: Any) {
        val item = dataObject as GoddessVideoListItem

        AvatarBinder.bind(avatar, item.headPicConfig)
        name.text = item.user.name
        desc.text = item.priceDesc
        location.text = item.address

        // The tag is set on both views so that each listener can recover the same item.
        CommonUtils.setViewTagSimple(avatar, item)
        CommonUtils.setViewTagSimple(video, item)
    }

    /**
     * This listener is built with 750L. onFastClick shows a toast instead of posting a second call
     * event.
     */
    private class VideoClickListener : DebouncedClickListener(750L) {
        override fun onSingleClick(v: View) {
            val item = CommonUtils.getTagCached<GoddessVideoListItem>(v) ?: return

            // Only the item's user travels with the event.
            GoddessVideoClickEvent(item.user).post()
        }

        override fun onFastClick(v: View) {
            ToastHelper.getInstance().showToast("已经在拨打中了!", true)
        }
    }

    /**
     * This listener uses the default constructor and does not override onFastClick.
     */
    private class AvatarClickListener : DebouncedClickListener() {
        override fun onSingleClick(v: View) {
            val tag = CommonUtils.getTagCached<GoddessVideoListItem>(v) ?: return

            // When no activity is held, the tap is dropped without opening anything.
            ActivityHolder.getInstance().activity?.let {
                Router.getInstance().openUserActivity(it, tag.user, true)
            }
        }
    }
}
