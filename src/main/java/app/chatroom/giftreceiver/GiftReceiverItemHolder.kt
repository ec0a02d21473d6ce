/*
 * Renders one chat room member as a row of the gift receiver list and toggles that member as a
 * receiver on tap. createView inflates the row and attaches the shared click listener. showData
 * fills the avatar, name, sex/age, the self and verify badges and the select indicator, then
 * stores the MemberItem as the row's tag. A click reads that tag back in the companion's
 * onItemClick, flips selected and posts GiftReceiverItemChosenEvent, so a row acts on clicks only
 * after it has been shown.
 */
package app.chatroom.giftreceiver

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.AvatarBinder
import app.util.CommonUtils
import com.bytedance.applog.tracker.Tracker
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chatroom.gift.GiftReceiverItemChosenEvent
import com.obvovik.lanling.feature.chatroom.model.MemberItem
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView

class GiftReceiverItemHolder : app.list.DataRowHolder<MemberItem>() {

    /**
     * Forwards every click to the companion method, which needs no holder instance because it
     * reads everything from the clicked view.
     */
    val clickListener = View.OnClickListener { v ->
        onItemClick(v)
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(AppR.layout.chatroom_gift_receiver_list_item, parent, false)
        CommonUtils.setOnClickListener(view, clickListener)
        return view
    }

    override fun showData(position: Int, itemData: MemberItem) {
        AvatarBinder.instance.bind(mCurrentView.findViewById<UserAvatarDraweeView>(R.id.avatar), itemData.avatarLoadParam)

        mCurrentView.findViewById<UserNameTextView>(R.id.name).setUser(itemData.user)
        mCurrentView.findViewById<UserSexAgeTextView>(R.id.sex_and_age).bindUser(itemData.user)
        // The self badge appears only on the current user's row. The verify label below is both
        // shown and selected exactly when verified is true.
        mCurrentView.findViewById<TextView>(R.id.self).visibility = if (itemData.user.isSelf) View.VISIBLE else View.GONE
        mCurrentView.findViewById<TextView>(R.id.verify).visibility = if (itemData.verified) View.VISIBLE else View.GONE
        mCurrentView.findViewById<TextView>(R.id.verify).isSelected = itemData.verified
        mCurrentView.findViewById<ImageView>(R.id.member_select_indicator).isSelected = itemData.selected
        CommonUtils.setViewTagSimple(mCurrentView, itemData)
    }

    companion object {
        fun onItemClick(v: View) {
            Tracker.onClick(v)
            val memberItem: MemberItem? = CommonUtils.getTagCached(v)
            // A view that carries no MemberItem tag is ignored, so nothing toggles and no event is
            // posted.
            if (memberItem == null) return
            memberItem.selected = !memberItem.selected
            GiftReceiverItemChosenEvent().post()
        }
    }
}
