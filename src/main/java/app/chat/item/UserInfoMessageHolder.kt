/*
 * Binds the sender-info part that chat rows share: the avatar and its decoration, the name, and
 * two optional badge areas, one for chat room messages and one for family or group messages.
 * createView inflates the subclass's layout once and caches each optional view. bindItem fills
 * those views from the item's user and the message's extra JSON, and it hides each area the
 * message type does not use, because a holder can be bound again to a different item. It also
 * stores the item on the avatar and a ChatroomFamily on the family label, so the click handlers
 * here and in the subclasses can read them from the tags.
 */
package app.chat.item

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.chatroom.model.ChatroomFamily
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.view.DecorationLazyLayout
import com.obvovik.lanling.feature.vip.model.VipInfo
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import app.chat.message.item2.ChatMessageItem
import app.image.AvatarBinder
import app.track.ClickTracker
import e.i0.app.init.ActivityHolder
import `in`.srain.cube.request.JsonData
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.getStringRes
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewGoneOrVisible
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

/**
 * 包含用户信息的 holder，比如头像、姓名、扩展信息等
 */
abstract class UserInfoMessageHolder<T : ChatMessageItem<*>> : BaseLayoutChatItem() {

    /**
     * Every view is nullable because findViewById returns null when the layout for getLayoutId() lacks
     * that id; each bind step uses ?. so such layouts are skipped, not crashed.
     */
    var avatarView: UserAvatarDraweeView? = null
    var nameView: UserNameTextView? = null
    var decorationLayout: DecorationLazyLayout? = null

    // 家族用户额外信息
    var familyExtraInfoLayout: View? = null      // 额外信息外层
    var extraInfoLayout: View? = null      // 额外信息外层
    var sexAgeView: UserSexAgeTextView? = null        // 用户性别年龄
    var userVipIconView: SimpleDraweeView? = null     // 会员标识
    var familyRoleView: TextView? = null              // 用户家族角色
    var familyLevelView: TextView? = null             // 家族成员等级
    var sexAgeIconView: ImageView? = null             // 用户性别年龄图标，聊天室那种
    var generosityLevelView: TextView? = null         // 用户慷慨等级
    var chatroomVipIconView: SimpleDraweeView? = null // 用户会员图标，聊天室那种
    var locationDescView: TextView? = null            // 用户位置描述
    var familyInfoView: TextView? = null              // 用户家族信息
    var newUserIconView: ImageView? = null            // 家族新成员icon


    /**
     * Inflates getLayoutId() and looks up every optional view once, so bind never
     * searches the tree.
     */
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        // Passing parent with false gives the root view its layout params but leaves adding the
        // view to the caller.
        val view = layoutInflater.inflate(getLayoutId(), parent, false)
        avatarView = view.findViewById(R.id.chat_message_avatar)
        decorationLayout = view.findViewById(R.id.chat_message_avatar_decorate)
        nameView = view.findViewById(R.id.chat_message_name)
        // family
        familyExtraInfoLayout = view.findViewById(R.id.user_family_extra_info_layout)
        // chat room
        extraInfoLayout = view.findViewById(R.id.chatroom_user_extra_info)

        sexAgeView = view.findViewById(R.id.sex_and_age)
        userVipIconView = view.findViewById(R.id.user_vip_icon)
        familyRoleView = view.findViewById(R.id.user_family_role)
        familyLevelView = view.findViewById(R.id.user_family_generosity_level)
        generosityLevelView = view.findViewById(R.id.chatroom_user_generosity_level)
        sexAgeIconView = view.findViewById(R.id.chatroom_user_sex_and_age)
        locationDescView = view.findViewById(R.id.chatroom_user_location_desc)
        chatroomVipIconView = view.findViewById(R.id.chatroom_user_vip_icon)
        familyInfoView = view.findViewById(R.id.chatroom_message_family_info)
        newUserIconView = view.findViewById(R.id.iv_family_new_user)

        // Attached once here; the family it opens comes from the tag set in bindItem, so it
        // follows each rebind.
        familyInfoView?.onClick(familyClickListener)

        return view
    }


    val familyClickListener = View.OnClickListener {
        openFamilyChat(it)
    }

    open fun bindItem(position: Int, itemData: T) {
        if (!itemData.isChatRoom) {  // 展示聊天室相关的头像、等级 ... 信息
            // Clearing the tag makes a tap on a leftover family label do nothing, because
            // openFamilyChat returns when the tag is null.
            extraInfoLayout?.setVisibility(View.GONE)
            familyInfoView?.setViewTagSimple(null)
        } else {
            extraInfoLayout?.setVisibility(View.VISIBLE)

            val messageExtraJson = itemData.message.extra
            val generosityLevel = messageExtraJson.optInt("generosity_level")
            val location = messageExtraJson.optString("location")
            val familyJson = messageExtraJson.optJson("family")
            val family = ChatroomFamily(familyJson)
            val vipIconJson = messageExtraJson.optJson("vip_icon")
            val vipInfo = VipInfo(vipIconJson)

            // The family label is shown only when the family has a non-empty id, but its text is
            // filled either way.
            val hasFamily = family.id != null && !family.id.isNullOrEmpty()
            familyInfoView?.visibility = if (hasFamily) View.VISIBLE else View.GONE
            familyInfoView?.text = getStringRes(R.string.chatroom_message_family_name, family.name)

            // A level of 0 hides the badge, and any other value shows as "Lv." plus the number, so
            // 12 becomes "Lv.12".
            generosityLevelView?.visibility = if (generosityLevel == 0) View.GONE else View.VISIBLE
            generosityLevelView?.text = "Lv.$generosityLevel"
            // Sex is carried by the selected state: selected for male users and not selected for
            // all others.
            sexAgeIconView?.setSelected(itemData.user.isMale)
            // An empty or null location hides the label instead of showing a blank one.
            if (!TextUtils.isEmpty(location)) {
                locationDescView?.setVisibility(View.VISIBLE)
                locationDescView?.text = location
            } else {
                locationDescView?.setVisibility(View.GONE)
            }
            // The icon is hidden when the VIP info has no icon, but AvatarBinder still gets the
            // load request in both cases.
            chatroomVipIconView?.visibility = if (vipInfo.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
            AvatarBinder.instance.bind(chatroomVipIconView, vipInfo.imageLoadParamWithIcon)

            // openFamilyChat reads this tag to open this family's profile when the label is
            // tapped.
            familyInfoView?.setViewTagSimple(family)
        }

        // This check is separate from the chat room one above, so a message can show both areas,
        // one of them or neither.
        if (!itemData.isFamilyOrGroup) {  // 展示家族 发言展示UI
            familyExtraInfoLayout?.setVisibility(View.GONE)
        } else {
            familyExtraInfoLayout?.setVisibility(View.VISIBLE)

            val user = itemData.user
            val messageExtraJson = itemData.message.extra
            // Unlike the chat room block, the level is read as a string that defaults to "1", so a
            // message without it shows "Lv.1", while "0" hides the badge.
            val generosityLevel = messageExtraJson.optString("generosity_level", "1")
            // A missing role defaults to FamilyRole.NONE's name.
            val role = messageExtraJson.optString("role", FamilyRole.NONE.roleName)
            val age = messageExtraJson.optString("age", "") ?: ""
            // Here vip_icon is read as a JSON string and parsed with JsonData.create, while the
            // chat room block reads it as a nested object.
            val vipIconJson = JsonData.create(messageExtraJson.optString("vip_icon", ""))
            val vipInfo = VipInfo(vipIconJson)
            val isFamilyNewUser = messageExtraJson.optBoolean("is_family_new_user")

            if (!TextUtils.isEmpty(generosityLevel) && generosityLevel.toInt() != 0) {
                familyLevelView?.setVisibility(View.VISIBLE)
                familyLevelView?.text = "Lv.$generosityLevel"
            } else {
                familyLevelView?.setVisibility(View.GONE)
            }

            // 会员
            val iconWithTip = vipInfo.iconWithTip
            // Whether the icon shows depends on iconWithTip, but the image that is loaded is
            // imageLoadParamWithIcon.
            if (iconWithTip.isNullOrBlank()) {
                userVipIconView?.visibility = View.GONE
            } else {
                userVipIconView?.setVisibility(View.VISIBLE)
                AvatarBinder.instance.bind(userVipIconView, vipInfo.imageLoadParamWithIcon)
            }
            // 身份与性别年龄
            sexAgeView?.bindUser(user, age)

            // Made visible before the role is checked, so a label hidden by an earlier bind comes
            // back; the else branch hides it again.
            familyRoleView?.setVisibility(View.VISIBLE)
            when (role) {
                FamilyRole.OWNER.roleName -> {
                    familyRoleView?.let {
                        it.setBackgroundResource(
                            R.drawable.chat_family_role_owner_background
                        )
                        // The drawable goes on the start side, which follows right-to-left
                        // layouts; the zeros leave the top, end and bottom empty.
                        it.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.family_role_owner_icon,
                            0,0,0
                        )
                        it.setText(R.string.family_role_owner)
                        it.setTextColor(getColorRes(R.color.family_role_owner))
                    }
                }
                FamilyRole.CO_OWNER.roleName -> {
                    familyRoleView?.let {
                        it.setBackgroundResource(
                            R.drawable.chat_family_role_co_owner_background
                        )
                        it.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.family_role_co_owner_icon,
                            0,0,0
                        )
                        it.setText(R.string.family_role_co_owner)
                        it.setTextColor(getColorRes(R.color.family_role_co_owner))
                    }
                }
                FamilyRole.GUEST.roleName -> {
                    familyRoleView?.let {
                        it.setBackgroundResource(
                            R.drawable.chat_family_role_guest_background
                        )
                        // Guests get no compound drawables, so an owner or co-owner icon from an
                        // earlier bind does not stay.
                        it.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,0,0,0
                        )
                        it.setText(R.string.family_role_guest)
                        it.setTextColor(getColorRes(R.color.colorPrimaryText))
                    }
                }
                else -> {
                    // Any role other than owner, co-owner or guest hides the label that was made
                    // visible above.
                    familyRoleView?.setVisibility(View.GONE)
                }
            }

           newUserIconView?.setViewGoneOrVisible(isFamilyNewUser)
        }

        // 通用的信息
        avatarView?.let {
            AvatarBinder.instance.bind(it, itemData.avatarOptions)
        }
        // A blank or missing avatarDecorationKey hides the decoration with INVISIBLE rather than
        // GONE, so it keeps its space in the layout.
        val decoKey = itemData.message.extra.optString("avatarDecorationKey", "")
        if (!decoKey.isNullOrBlank()) {
            decorationLayout?.setVisibility(View.VISIBLE)
            decorationLayout?.scheduleLoad(decoKey)
        } else {
            decorationLayout?.setVisibility(View.INVISIBLE)
        }
        // The click handlers in BaseChatItem and BaseSendChatItem read the item back from this
        // tag.
        avatarView?.setViewTagSimple(itemData)
        // Single chats hide the sender name, and all other chats show the item's remark.
        if (itemData.isSingleChat) {
            nameView?.setVisibility(View.GONE)
        } else {
            nameView?.setVisibility(View.VISIBLE)
            nameView?.setText(itemData.remark)
        }
    }

    companion object {

        @JvmStatic
        private fun openFamilyChat(view: View) {
            ClickTracker.onViewClick(view)

            // Reads the family stored by bindItem; a label whose tag was cleared for a row outside
            // a chat room stops here.
            val family = view.getTagCached() as ChatroomFamily? ?: return
            val activity = ActivityHolder.getInstance().activity ?: return

            // Opens the profile by the family's chatId, with "chatroom" as the source.
            Router.getInstance().openFamilyProfile(activity, family.chatId, "chatroom")
        }
    }
}
