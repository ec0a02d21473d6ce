/*
 * Shows one seat in a compact seat row. An empty seat shows placeholder art picked by its
 * position, and an occupied seat shows the user's avatar. A tap is only recorded for click
 * tracking. createView has to run before showData, because the lateinit binding is first set
 * there.
 */
package app.room.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.RoomSimpleSeatBinding
import app.image.AvatarBinder
import app.lantaren.match.IndexedUserItem
import com.weldeto.haitangjiaoyou.R
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase
import app.util.CommonUtils

class FamilyLiveSeatViewHolder : ViewHolderBase() {
    private lateinit var viewBinding: RoomSimpleSeatBinding

    override fun createView(inflater : LayoutInflater, parent : ViewGroup) : View {
        viewBinding = RoomSimpleSeatBinding.inflate(inflater, parent, false)
        CommonUtils.setOnClickListener(viewBinding.root, clickListener)
        return viewBinding.root
    }

    override fun showData(index : Int, data : Any) {
        // The cast throws ClassCastException if the adapter passes anything other than an
        // IndexedUserItem.
        data as IndexedUserItem
        if (data.user.isNobody) {
            // Only indexes 0 and 1 have placeholder art; an empty seat at any other index gets no
            // image call at all.
            when (index) {
                0 -> viewBinding.avatar.setActualImageResource(R.drawable.family_live_man_empty_icon)
                1 -> viewBinding.avatar.setActualImageResource(R.drawable.family_live_woman_empty_icon)
            }
        } else {
            AvatarBinder.bindAvatar(viewBinding.avatar, data.user, 32)
        }
    }

    /**
     * Property initializers run at construction, so this listener already exists when createView
     * registers it.
     */
    private val clickListener = View.OnClickListener {
        Tracker.onClick(it)
    }
}
