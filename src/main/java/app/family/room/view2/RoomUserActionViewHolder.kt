/*
 * Draws one action entry of a room user panel as an icon and a label, with the whole row
 * clickable. showData tags the row with its FamilyUserAction. The static onActionClick reads that
 * tag and posts a RoomUserPanelActionClickEvent carrying the action's requestTag and action.
 */
package app.family.room.view2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.family.action.FamilyUserAction
import app.track.ClickTracker
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.family.room.RoomUserPanelActionClickEvent
import app.list.ViewHolderBase

class RoomUserActionViewHolder : ViewHolderBase() {
    lateinit var iconView: ImageView
    lateinit var textView: TextView
    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.family_room_user_action_item, parent, false)
        iconView = view.findViewById(R.id.icon)
        textView = view.findViewById(R.id.text)
        CommonUtils.setOnClickListener(view, clickListener)
        return view
    }

    val clickListener = View.OnClickListener {
        onActionClick(it)
    }

    override fun showData(position: Int, data: Any?) {
        data as FamilyUserAction
        iconView.setImageResource(data.iconRes)
        textView.text = data.text
        // The click handler reads the tag from the view the listener was set on in createView.
        // mCurrentView therefore has to be that root view for a click to post anything.
        CommonUtils.setViewTagSimple(mCurrentView, data)
    }

    companion object {
        @JvmStatic
        fun onActionClick(view: View) {
            ClickTracker.trackClick(view)
            val data = CommonUtils.getTagCached<Any?>(view)
            (data as FamilyUserAction?)?.apply {
                RoomUserPanelActionClickEvent(requestTag, action).post()
            }
        }
    }
}
