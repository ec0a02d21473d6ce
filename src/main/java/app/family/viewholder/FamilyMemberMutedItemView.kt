/*
 * Binds one row of the family member mute list from a ReceiverItem. createView inflates the
 * layout, caches its child views in lateinit fields and gives the kick-out and mute buttons their
 * own listener instances, so showData can fill the row without lookups. showData sets the avatar,
 * the name, a sex-specific age badge, the self, owner and kick-out visibility and the online
 * state. It then tags the mute and kick-out buttons, not the row, with the item.
 */
package app.family.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.family.model.ReceiverItem
import app.image.AvatarBinder
import app.ui.debounce.DebouncedClickListener
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.view.OnlineView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import app.list.ViewHolderBase
import com.obvovik.lanling.R as LanlingR

/**
 * 显示家族成员禁言列表的列表项
 */
class FamilyMemberMutedItemView : ViewHolderBase() {

    lateinit var avatar: UserAvatarDraweeView
    lateinit var name: UserNameTextView
    lateinit var ageSex: TextView
    lateinit var memberLevelView: TextView
    lateinit var owner: TextView
    lateinit var verifiedView: ImageView
    lateinit var self: TextView
    lateinit var kickOut: TextView
    lateinit var online: OnlineView
    lateinit var mute: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.family_member_list_muted_item, parent, false)
        avatar = view.findViewById(LanlingR.id.avatar)
        name = view.findViewById(LanlingR.id.name)
        ageSex = view.findViewById(LanlingR.id.sex_and_age)
        memberLevelView = view.findViewById(LanlingR.id.member_level)
        owner = view.findViewById(LanlingR.id.family_owner)
        verifiedView = view.findViewById(LanlingR.id.verified)
        self = view.findViewById(LanlingR.id.self)
        kickOut = view.findViewById(LanlingR.id.kick_out)
        online = view.findViewById(LanlingR.id.online_status)
        mute = view.findViewById(LanlingR.id.mute_button)
        CommonUtils.setOnClickListener(kickOut, kickOutListener)
        mute.setOnClickListener(muteListener)
        return view
    }

    override fun showData(position: Int, itemData: Any?) {
        // A null itemData or one of another type makes this cast throw, so only ReceiverItem may
        // reach this holder.
        val item = itemData as ReceiverItem

        AvatarBinder.bind(avatar, item.avatarConfig)
        name.setUser(item.user)
        // The badge drawable follows isMale: male users get the male shape, and every other user
        // gets the female shape.
        val sexBackground = CommonUtils.getDrawableRes(
            if (item.user.isMale) R.drawable.shape_friend_sex_male
            else R.drawable.shape_friend_sex_female
        )
        ageSex.text = item.ageSexText
        // The badge goes in the start slot, so it sits on the left in left-to-right layouts and on
        // the right in right-to-left ones.
        ageSex.setCompoundDrawablesRelative(sexBackground, null, null, null)
        self.visibility = if (item.user.isSelf) View.VISIBLE else View.GONE
        // Kick-out and owner visibility are both set on every bind from the item's flags, so a
        // recycled row never keeps another member's state.
        kickOut.visibility = if (item.canKickOut) View.VISIBLE else View.GONE
        online.updateOnlineInfo(item.onlineInfo)
        owner.visibility = if (item.isOwner) View.VISIBLE else View.GONE
        // Only the two buttons carry the item as a tag; the row itself is not tagged, so any
        // handler that reads the tag must be attached to one of these buttons.
        CommonUtils.setViewTagSimple(mute, item)
        CommonUtils.setViewTagSimple(kickOut, item)
    }

    class FamilyMemberKickOutListener : DebouncedClickListener() {
        override fun onSingleClick(v: View){
            // 点击无操作
        }
    }

    class FamilyMemberMuteListener : DebouncedClickListener() {
        override fun onSingleClick(v: View){
            // 点击无操作
        }
    }

    @JvmField
    val kickOutListener = FamilyMemberKickOutListener()

    @JvmField
    val muteListener = FamilyMemberMuteListener()
}
