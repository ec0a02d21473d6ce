/*
 * Binds one row of a family member list, which is either a member or an invite slot. When the item
 * has a user, the content block shows the name, the avatar (bound with 56) and a role badge, and
 * tapping it opens that user's profile. With no user, only the invite block is shown, and tapping
 * it runs the invite click listener for the item. Each bind looks up every child view again by id.
 */
package app.family.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.feature.family.viewholder.FamilyProfileMemberInviteClickListener
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import app.util.CommonUtils
import app.image.AvatarBinder
import app.family.model.FamilyMemberData
import e.i0.app.init.ActivityHolder
import app.list.DataRowHolder

class FamilyMemberViewHolder : DataRowHolder<FamilyMemberData>() {

    /**
     * Created once per holder. It reads the user from the tapped view's tag, so it needs no
     * reference to the bound item.
     */
    private val avatarClickListener = View.OnClickListener {
        onAvatarClick(it)
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.family_profile_member_item, parent, false)
    }

    private fun onAvatarClick(view: View) {
        // showData sets this tag on the content block. A null tag, or no current activity, ends
        // the click without opening anything.
        val user = CommonUtils.getTagCached(view) as User? ?: return
        val activity = ActivityHolder.getInstance().activity ?: return
        Router.getInstance().openUserActivity(activity, user, from = "family_ranking_list")
    }

    override fun showData(position: Int, itemData: FamilyMemberData) {
        val hasUser = itemData.user != null
        if (hasUser) {
            // let repeats the null check to get a non-null user for the calls below.
            itemData.user?.let { user ->
                mCurrentView.findViewById<UserNameTextView>(R.id.name).apply { this.user = user }
                AvatarBinder.bindUserAvatar(mCurrentView.findViewById<UserAvatarDraweeView>(R.id.avatar), user, 56)
                CommonUtils.setViewTagSimple(mCurrentView.findViewById<LinearLayout>(R.id.ll_profile_member_content), itemData.user)
            }

            // Role names are compared as strings with the roleName of OWNER and CO_OWNER. Any
            // other role, or none, clears the badge's text, background and icon.
            if (itemData.role != null) {
                if (itemData.role == FamilyRole.OWNER.roleName) {
                    mCurrentView.findViewById<AppCompatTextView>(R.id.role).apply {
                        setText(R.string.family_role_owner)
                        setTextColor(CommonUtils.getColorRes(R.color.family_role_owner))
                        setBackgroundResource(R.drawable.family_member_list_role_owner_background)
                        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.family_role_owner_icon, 0, 0, 0)
                    }
                } else if (itemData.role == FamilyRole.CO_OWNER.roleName) {
                    mCurrentView.findViewById<AppCompatTextView>(R.id.role).apply {
                        setText(R.string.family_role_co_owner)
                        setTextColor(CommonUtils.getColorRes(R.color.family_role_co_owner))
                        setBackgroundResource(R.drawable.family_member_list_role_co_owner_background)
                        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.family_role_co_owner_icon, 0, 0, 0)
                    }
                } else {
                    // Every attribute is reset because a recycled row may still carry an earlier
                    // badge's styling.
                    mCurrentView.findViewById<AppCompatTextView>(R.id.role).apply {
                        text = ""
                        setTextColor(CommonUtils.getColorRes(R.color.colorOnBackgroundDark))
                        setBackgroundResource(0)
                        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    }
                }
            } else {
                mCurrentView.findViewById<AppCompatTextView>(R.id.role).apply {
                    text = ""
                    setTextColor(CommonUtils.getColorRes(R.color.colorOnBackgroundDark))
                    setBackgroundResource(0)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
            // Reattached on every bind, but it is the same listener instance each time.
            CommonUtils.setOnClickListener(mCurrentView.findViewById<LinearLayout>(R.id.ll_profile_member_content), avatarClickListener)
        } else {
            // A new listener that captures this item is created on each bind, so a recycled invite
            // row acts on its latest item. It returns early when no activity is current.
            CommonUtils.setOnClickListener(mCurrentView.findViewById<LinearLayout>(R.id.ll_profile_member_invite), View.OnClickListener {
                val activity = ActivityHolder.getInstance().activity ?: return@OnClickListener
                FamilyProfileMemberInviteClickListener(itemData).invoke(it)
            })
        }

        // The content and invite blocks are mutually exclusive, so exactly one is visible for any
        // item.
        mCurrentView.findViewById<LinearLayout>(R.id.ll_profile_member_content).visibility =
            if (hasUser) View.VISIBLE else View.GONE
        mCurrentView.findViewById<LinearLayout>(R.id.ll_profile_member_invite).visibility =
            if (hasUser) View.GONE else View.VISIBLE
    }

}
