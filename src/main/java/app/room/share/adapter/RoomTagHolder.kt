/*
 * Renders one RoomTagsEvent.RoomTag as a tag chip whose selected look and text color follow
 * isSelected, and posts a RoomTagClickEvent when an unselected tag is tapped. createView fills the
 * lateinit fields and installs the shared listener before showData runs. showData stores the tag
 * on the root view so that listener can find it.
 */
package app.room.share.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.track.ClickTracker
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.room.RoomTagClickEvent
import com.obvovik.lanling.event.room.RoomTagsEvent
import app.list.ViewHolderBase

class RoomTagHolder : ViewHolderBase() {
    override fun showData(position: Int, itemData: Any) {
        itemData as RoomTagsEvent.RoomTag
        mTagDesc.text = itemData.desc
        mTagDesc.isSelected = itemData.isSelected
        mTagDesc.setTextColor(CommonUtils.getColorRes(if(itemData.isSelected) R.color.cpColorWhite else R.color.cpColorPrimaryText))
        CommonUtils.setViewTagSimple(mView, itemData)
    }
    lateinit var mView:View
    lateinit var mTagDesc: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val viewItem = layoutInflater.inflate(R.layout.item_av_room_edit_tag_name, parent, false)
        mTagDesc = viewItem.findViewById(R.id.tag_name)
        CommonUtils.setOnClickListener(viewItem, tagClickListener)
        mView = viewItem
        return viewItem
    }
    companion object {
        private val tagClickListener = View.OnClickListener {
            onTagClick(it)
        }
        private fun onTagClick(view:View) {
            ClickTracker.trackClick(view)
            // When getTagOfType returns null, the click ends without posting, although the click
            // has already been tracked.
            val roomTag = CommonUtils.getTagOfType(view, RoomTagsEvent.RoomTag::class.java) ?: return
            // Tapping a tag that is already selected does nothing, so the event only fires when
            // the choice changes.
            if (roomTag.isSelected) {
                return
            }
            RoomTagClickEvent(roomTag).post()
        }
    }
}
