/*
 * Shows one seat in a voice seat row. Every empty seat gets the same placeholder, and an occupied
 * seat gets the user's avatar. Tapping a seat records the click and then posts a
 * FamilyLantaRenHangupUserClickEvent. The event is built with no arguments, so it does not carry
 * which seat or user was tapped.
 */
package app.room.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.RoomSimpleSeatBinding
import app.image.AvatarBinder
import app.lantaren.match.UserItem
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.room.FamilyLantaRenHangupUserClickEvent
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase
import app.util.CommonUtils

class FamilyVoiceSeatViewHolder : ViewHolderBase() {
    private lateinit var viewBinding: RoomSimpleSeatBinding

    override fun createView(inflater : LayoutInflater, parent : ViewGroup) : View {
        viewBinding = RoomSimpleSeatBinding.inflate(inflater, parent, false)
        CommonUtils.setOnClickListener(viewBinding.root, clickListener)
        return viewBinding.root
    }

    override fun showData(index : Int, data : Any) {
        // The cast throws ClassCastException for any data that is not a UserItem.
        data as UserItem
        // Unlike the family live seat, the placeholder does not depend on index here.
        if (data.user.isNobody) {
            viewBinding.avatar.setActualImageResource(R.drawable.icon_empty_seat)
        } else {
            AvatarBinder.bindAvatar(viewBinding.avatar, data.user, 32)
        }
    }

    private val clickListener = View.OnClickListener {
        onHangupClick(it)
    }

    /**
     * Tracking is recorded before the event is posted, so a tap is tracked even if handling the
     * event fails.
     */
    private fun onHangupClick(view: View) {
        Tracker.onClick(view)
        FamilyLantaRenHangupUserClickEvent().post()
    }
}
