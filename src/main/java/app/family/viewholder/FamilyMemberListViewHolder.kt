/*
 * Renders one family member row and handles its three click targets. createView inflates the row
 * and wires the kick-out button, the action button and the whole row to listeners held by this
 * holder. showData then fills the views from a ReceiverItem and stores that item, or its user, as
 * view tags. When clicked, the listeners read those tags back and return early if getTagCached
 * yields null. The management actions open confirm dialogs that call FamilyData to remove a member
 * or change a role.
 */
package app.family.viewholder

import app.list.ViewHolderBase

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.FamilyMemberClickEvent
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.view.OnlineView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import e.i0.app.init.ActivityHolder
import app.dialog.builder.NormalDialogBuilder
import app.family.model.ReceiverItem
import app.track.ClickTracker
import app.image.AvatarBinder
import androidx.appcompat.app.AlertDialog
import app.util.CommonUtils.getStringRes
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

/**
 * Each instance holds its own listener of each kind, unlike the shared companion listener in the
 * prestige board holder; row data reaches them only through tags.
 */
class FamilyMemberListViewHolder() : ViewHolderBase() {

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.family_member_list_item, parent, false).apply {
            // Listeners are attached once at inflation; which member they act on is decided later
            // by the tags that showData writes.
            findViewById<AppCompatTextView>(R.id.kick_out_button).onClick(kickOutClickListener)
            findViewById<AppCompatTextView>(R.id.action_button).onClick(actionClickListener)
            onClick(memberClickListener)
        }
    }

    override fun showData(position: Int, data: Any?) {
        // The cast throws if data is null or not a ReceiverItem, so only ReceiverItem rows may be
        // bound here.
        data as ReceiverItem
        AvatarBinder.instance.bind(mCurrentView.findViewById<UserAvatarDraweeView>(id.avatar), data.avatarUrl)
        mCurrentView.findViewById<DecorationLayout>(id.avatar_decoration).apply {
            setTag(R.id.user_icon_update_tag_id, data.user)
            UserDecorateIconUpdateEvent(data.user).postSticky()
        }
        mCurrentView.findViewById<UserNameTextView>(id.name).setUser(data.user)


        // Level 0 hides the badge; any other level shows as text, e.g. level 3 gives "Lv.3".
        if (data.generosityLevel == 0) {
            mCurrentView.findViewById<TextView>(id.user_family_generosity_level).visibility = View.GONE
        } else {
            mCurrentView.findViewById<TextView>(id.user_family_generosity_level).visibility = View.VISIBLE
            mCurrentView.findViewById<TextView>(id.user_family_generosity_level).setText("Lv.${data.generosityLevel}")
        }
        mCurrentView.findViewById<TextView>(id.generosityLevel).setText("总贡献值：${data.generosityValue}")

        mCurrentView.findViewById<UserSexAgeTextView>(id.sex_and_age).apply {
            bindUser(data.user)
        }
        mCurrentView.findViewById<TextView>(id.self).visibility = if (data.user.isSelf) View.VISIBLE else View.GONE
        // Visibility is reset on every bind because the else branch below hides the role view; if
        // the same view is bound again for an owner, it would otherwise stay hidden.
        mCurrentView.findViewById<TextView>(id.role).visibility = View.VISIBLE
        mCurrentView.findViewById<TextView>(id.verify).visibility = if (data.verified) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mCurrentView.findViewById<TextView>(id.verify).isSelected = data.verified
        // Roles are matched by roleName string; any name other than owner or co-owner hides the
        // role badge.
        when (data.roleName) {
            FamilyRole.OWNER.roleName -> {
                mCurrentView.findViewById<TextView>(id.role).setBackgroundResource(R.drawable.family_member_list_role_owner_background)
                mCurrentView.findViewById<TextView>(id.role).setText(R.string.family_role_owner)
            }

            FamilyRole.CO_OWNER.roleName -> {
                mCurrentView.findViewById<TextView>(id.role).setBackgroundResource(R.drawable.family_member_list_role_co_owner_background)
                mCurrentView.findViewById<TextView>(id.role).setText(R.string.family_role_co_owner)
            }

            else -> {
                mCurrentView.findViewById<TextView>(id.role).visibility = View.GONE
            }
        }

        // isManager switches the row between management mode (action and kick buttons, no online
        // status) and viewing mode (online status, no buttons).
        if (data.isManager) {
            // roleLevelValid is false only when data.role is OWNER, so the action button appears
            // only on another user's row whose role is OWNER.
            val roleLevelValid = data.role != FamilyRole.OWNER
            if (!data.user.isSelf && !roleLevelValid) {
                mCurrentView.findViewById<AppCompatTextView>(id.action_button).visibility = View.VISIBLE
            } else {
                mCurrentView.findViewById<AppCompatTextView>(id.action_button).visibility = View.GONE
            }
            // 踢人按钮
            mCurrentView.findViewById<AppCompatTextView>(id.kick_out_button).visibility = if (data.user.isSelf) {
                View.GONE
            } else {
                View.VISIBLE
            }

            //在线中不显示
            mCurrentView.findViewById<OnlineView>(id.online_status).visibility = View.GONE
        } else {
            // Online info is updated before the view is shown, so it does not briefly show a
            // previous member's status.
            mCurrentView.findViewById<OnlineView>(id.online_status).updateOnlineInfo(data.online)
            mCurrentView.findViewById<OnlineView>(id.online_status).visibility = View.VISIBLE

            // 设置按钮
            mCurrentView.findViewById<AppCompatTextView>(id.action_button).visibility = View.GONE
            // 踢人按钮
            mCurrentView.findViewById<AppCompatTextView>(id.kick_out_button).visibility = View.GONE
        }

        // The buttons carry the whole ReceiverItem because their dialogs need familyId, role and
        // uid, while the row root carries only the User for the member click event.
        mCurrentView.findViewById<AppCompatTextView>(id.kick_out_button).setViewTagSimple(data)
        mCurrentView.findViewById<AppCompatTextView>(id.action_button).setViewTagSimple(data)
        mCurrentView.setViewTagSimple(data.user)
    }

    private val memberClickListener = MemberClickListener()



    /**
     * Asks for confirmation before removal, and cancel only records the click; with no
     * ReceiverItem tag no dialog opens.
     */
    private val kickOutClickListener = View.OnClickListener {
        ClickTracker.trackViewClick(it)
        val item: ReceiverItem = it.getTagCached() ?: return@OnClickListener
        val context = it.context
        AlertDialog.Builder(context).apply {
            setMessage(R.string.family_kick_out_confirm_dialog)
                .setPositiveButton(R.string.action_confirm) { dialog, which ->
                    ClickTracker.trackDialogClick(dialog, which)
                    // removeMember takes the family id before the user id, the reverse of the
                    // changeRole calls below.
                    FamilyData.removeMember(Any(), item.familyId, "", item.user.uid)
                }
                .setNegativeButton(R.string.action_cancel) {
                    dialog, which -> ClickTracker.trackDialogClick(dialog, which)
                }
        }.show()
    }

    /**
     * Shows a two-option menu: position 0 toggles co-owner and position 1 transfers ownership. It
     * needs a current activity from ActivityHolder, otherwise nothing is shown.
     */
    private val actionClickListener = View.OnClickListener { view ->
        ClickTracker.trackViewClick(view)
        val item: ReceiverItem = view.getTagCached() ?: return@OnClickListener
        val context = view.context
        val activity = ActivityHolder.getInstance().activity ?: return@OnClickListener
        AlertDialog.Builder(context).apply {
            // The first label depends on the current role, offering unset on a co-owner row and
            // set on any other. The second option is the fixed text for transferring the family
            // head.
            setAdapter(OptionsAdapter(activity, arrayOf(
                    if (item.roleName == FamilyRole.CO_OWNER.roleName) {
                        R.string.family_manage_co_owner_unset.getStringRes()
                    } else {
                        R.string.family_manage_co_owner_set.getStringRes()
                    },
                    "转移族长"
            ))) { dialog, position ->
                ClickTracker.trackDialogClick(dialog, position)
                when (position) {
                    0 -> {
                        val isCoOwner = item.roleName == FamilyRole.CO_OWNER.roleName
                        // This inner activity shadows the outer one and is looked up again when
                        // the option is picked; if none is current, the pick does nothing.
                        val activity = ActivityHolder.getInstance().activity
                        if (activity != null) {
                            val msg1 = activity.getString(if (isCoOwner) {
                                R.string.family_disappoint_co_owner_message
                            } else {
                                R.string.family_appoint_co_owner_message
                            })
                            // The appointment description is appended after a blank line only when
                            // appointing; unsetting shows msg1 alone.
                            val msg2 = if (isCoOwner) {
                                ""
                            } else {
                                "\n\n" + activity.getString(R.string.family_appoint_co_owner_desc)
                            }
                            val spannable = SpannableString(msg1 + msg2)
                            Log.w("BuglyLogUtil", "class: FamilyMemberViewHolder  ,key: setSpan  ,line: 154")
                            // Everything after msg1 is shrunk to 75% size; e.g. msg1 of 12 chars
                            // and msg2 of 30 gives a span over 12..42. When msg2 is empty the span
                            // has zero length, which SPAN_EXCLUSIVE_INCLUSIVE allows while
                            // SPAN_EXCLUSIVE_EXCLUSIVE would throw.
                            spannable.setSpan(RelativeSizeSpan(0.75F), msg1.length, spannable.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                            AlertDialog.Builder(activity)
                                .setMessage(spannable)
                                .setPositiveButton(R.string.action_confirm) { dialog, which ->
                                    ClickTracker.trackDialogClick(dialog, which)
                                    // Confirm flips the role: a co-owner becomes MEMBER, anyone
                                    // else becomes CO_OWNER.
                                    val role = if (isCoOwner) FamilyRole.MEMBER else FamilyRole.CO_OWNER
                                    FamilyData.changeRole(Any(), item.user.uid, item.familyId, role.roleName)
                                }
                                .setNegativeButton(R.string.action_cancel) { dialog, which ->
                                   ClickTracker.trackDialogClick(dialog, which)
                                }.show()
                        }
                    }
                    1 -> {
                        // Transfer asks once more with an irreversible-action warning; only the
                        // primary button sends the change.
                        NormalDialogBuilder.create().apply {
                            title = "转移族长确认"
                            message = "转移族长后，不可撤回，请您谨慎操作"
                            confirmText = "确认"
                            cancelText = "取消"
                            setButtonClickListener(object : LanLingNormalDialog.DialogListenerAdapter() {
                                override fun onPrimaryClick() {
                                    // Unlike the co-owner toggle, this request passes
                                    // FamilyData.requestTag instead of a new Any().
                                    FamilyData.changeRole(FamilyData.requestTag, item.user.uid, item.familyId, FamilyRole.OWNER.roleName)
                                }

                                // The cancel handler is empty, so declining sends no request.
                                override fun onSecondaryClick() {
                                }
                            })
                        }.show(activity.supportFragmentManager)
                    }
                }


            }
        }.show()
    }

    /**
     * Reads the User tag that showData set on the row root and posts a FamilyMemberClickEvent for
     * it; views without that tag are ignored.
     */
    class MemberClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackViewClick(v)
            val user = v.getTagCached<User>() ?: return
            FamilyMemberClickEvent(user).post()
        }
    }
}
