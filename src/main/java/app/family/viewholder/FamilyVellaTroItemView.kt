/*
 * Binds one row of the family couple ranking, with the male user on the left and the female user
 * on the right. createView caches the row's views and puts a separate listener on each avatar.
 * showData fills the rank, both avatars and names, and the description, then tags the row and both
 * avatars with the same FamilyVellaTroItem. Tapping the left avatar reads that tag and opens the
 * male user's profile, and tapping the right avatar opens the female user's profile; both go
 * through the router in the currently held activity.
 */
package app.family.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import e.i0.app.init.ActivityHolder
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.family.model.FamilyVellaTroItem
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase
import com.obvovik.lanling.R as LanlingR

/**
 * 家族情侣榜榜单 列表项
 */
class FamilyVellaTroItemView : ViewHolderBase() {

    lateinit var rank: TextView
    lateinit var leftAvatar: UserAvatarDraweeView
    lateinit var leftName: UserNameTextView
    lateinit var rightAvatar: UserAvatarDraweeView
    lateinit var rightName: UserNameTextView
    lateinit var desc: TextView

    /**
     * Each listener forwards to a static companion method, so it reads no holder fields and
     * depends only on the clicked view's tag.
     */
    @JvmField
    val leftClickListener = View.OnClickListener { openMaleProfile(it) }

    @JvmField
    val rightClickListener = View.OnClickListener { openFemaleProfile(it) }

    companion object {
        @JvmStatic
        fun openMaleProfile(view: View) {
            Tracker.onClick(view)
            // Nothing happens when the clicked view has no FamilyVellaTroItem tag, when the male
            // user is null, or when there is no current activity.
            val boardItem: FamilyVellaTroItem = CommonUtils.getTagCached(view) ?: return
            val user = boardItem.maleUser ?: return
            val activity = ActivityHolder.getInstance().activity ?: return
            Router.getInstance().openUserActivity(activity, user)
        }

        /**
         * Mirrors openMaleProfile but reads femaleUser, so the right avatar opens the other user
         * of the pair.
         */
        @JvmStatic
        fun openFemaleProfile(view: View) {
            Tracker.onClick(view)
            val boardItem: FamilyVellaTroItem = CommonUtils.getTagCached(view) ?: return
            val user = boardItem.femaleUser ?: return
            val activity = ActivityHolder.getInstance().activity ?: return
            Router.getInstance().openUserActivity(activity, user)
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.family_board_love_list_item, parent, false)
        rank = view.findViewById(LanlingR.id.rank)
        leftAvatar = view.findViewById(LanlingR.id.leftAvatar)
        leftName = view.findViewById(LanlingR.id.leftName)
        rightAvatar = view.findViewById(LanlingR.id.rightAvatar)
        rightName = view.findViewById(LanlingR.id.rightName)
        desc = view.findViewById(LanlingR.id.desc)
        // Only the two avatars get listeners here; taps on names, rank or description open nothing
        // through this holder.
        CommonUtils.setOnClickListener(leftAvatar, leftClickListener);
        CommonUtils.setOnClickListener(rightAvatar, rightClickListener);
        return view
    }

    override fun showData(position: Int, itemData: Any?) {
        // A null itemData or one of another type makes this cast throw.
        val item = itemData as FamilyVellaTroItem
        rank.text = item.rank
        // The left slot is filled from the left load parameter and the male user, and the right
        // slot from the right parameter and the female user, matching the profile each avatar's
        // listener opens.
        AvatarBinder.bind(leftAvatar, item.leftLoadParam)
        leftName.setUser(item.maleUser)
        AvatarBinder.bind(rightAvatar, item.rightLoadParam)
        rightName.setUser(item.femaleUser)
        desc.text = item.desc

        // The item is tagged on the row and both avatars on every bind, so recycled rows never
        // keep a previous item.
        CommonUtils.setViewTagSimple(mCurrentView, item)
        CommonUtils.setViewTagSimple(leftAvatar, item)
        CommonUtils.setViewTagSimple(rightAvatar, item)
    }
}
