/*
 * Binds one family board ranking row. createView inflates the row layout, keeps its rank, avatar,
 * name, age/sex and description views in fields, and attaches a shared click listener to the whole
 * row. showData fills those views from a FamilyBoardItem and stores the item as the row's tag.
 * openUserProfile later reads that tag back to open the user's profile in the current activity.
 * createView must run before showData, since the lateinit fields are only assigned there.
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
import com.obvovik.lanling.feature.family.model.FamilyBoardItem
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase
import com.obvovik.lanling.R as LanlingR

/**
 * 家族榜榜单 列表项
 */
class FamilyBoardItemView : ViewHolderBase() {

    lateinit var rank: TextView
    lateinit var avatar: UserAvatarDraweeView
    lateinit var name: UserNameTextView
    lateinit var ageSex: UserSexAgeTextView
    lateinit var desc: TextView

    /**
     * Every row bound by this holder shares this one listener; which user it opens depends only on
     * the tag of the clicked view, not on holder state.
     */
    @JvmField
    val clickListener = View.OnClickListener { openUserProfile(it) }

    companion object {
        @JvmStatic
        fun openUserProfile(view: View) {
            Tracker.onClick(view)
            // The click ends quietly if the row has no FamilyBoardItem tag yet, if the item has no
            // user, or if no activity is currently held.
            val boardItem: FamilyBoardItem = CommonUtils.getTagCached(view) ?: return
            val user = boardItem.user ?: return
            val activity = ActivityHolder.getInstance().activity ?: return
            Router.getInstance().openUserActivity(activity, user)
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.family_board_list_item, parent, false)
        rank = view.findViewById(LanlingR.id.rank)
        avatar = view.findViewById(LanlingR.id.avatar)
        name = view.findViewById(LanlingR.id.name)
        ageSex = view.findViewById(LanlingR.id.ageSex)
        desc = view.findViewById(LanlingR.id.desc)
        CommonUtils.setOnClickListener(view, clickListener);
        return view
    }

    override fun showData(position: Int, itemData: Any?) {
        // A null itemData or one of another type makes this cast throw, so the adapter must pass
        // only FamilyBoardItem here.
        val item = itemData as FamilyBoardItem
        rank.text = item.rank
        AvatarBinder.bind(avatar, item.loadParam);
        name.setUser(item.user)
        ageSex.bindUser(item.user)
        desc.text = item.desc
        // The icon is chosen by exact string match: boardType "girl" gets the girl icon, and every
        // other value, null included, gets the boy icon. The three zeros clear the top, end and
        // bottom drawable slots.
        desc.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (item.boardType == "girl") R.drawable.family_girl_board_num_icon else R.drawable.family_boy_board_num_icon,
            0,
            0,
            0
        );

        // Tagging on every bind replaces whatever item a recycled row carried, so a click resolves
        // to the item currently shown.
        CommonUtils.setViewTagSimple(mCurrentView, item)
    }
}
