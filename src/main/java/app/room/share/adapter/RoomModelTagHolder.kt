/*
 * Shows one RoomModel as a selectable tag chip and posts a RoomModelClickEvent when a tag that is
 * not yet enabled is tapped. createView must run before showData because it fills the lateinit
 * views that showData writes to. showData stores the model on the root view so the shared click
 * listener can read it back later.
 */
package app.room.share.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.track.ClickTracker
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.room.RoomModelClickEvent
import com.obvovik.lanling.feature.room.model.RoomModel
import app.list.ViewHolderBase

class RoomModelTagHolder : ViewHolderBase() {
    override fun showData(position: Int, itemData: Any) {
        // An item that is not a RoomModel throws ClassCastException at this cast.
        itemData as RoomModel
        mTagDesc.text = itemData.model.decs
        mTagDesc.isSelected = itemData.enabled
        mTagDesc.setTextColor(CommonUtils.getColorRes(if (itemData.enabled) R.color.cpColorWhite else R.color.cpColorPrimaryText))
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
        /**
         * One listener in the companion serves every holder, so it reads its data from the clicked
         * view's tag instead of from holder fields.
         */
        private val tagClickListener = View.OnClickListener {
            onTagClick(it)
        }
        private fun onTagClick(view:View) {
            ClickTracker.trackClick(view)
            val roomTag = CommonUtils.getTagOfType(view, RoomModel::class.java) ?: return
            if (roomTag.enabled) {
                return
            }
            RoomModelClickEvent(roomTag).post()
        }
    }
}
