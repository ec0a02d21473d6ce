/*
 * Binds one row in the list of family gift receivers and toggles its selection on click.
 * createView only inflates the layout and installs selectListener on the row. showData looks each
 * child view up by id on every call, fills it from a ReceiverItem and then tags the row with that
 * item. onSelectListener reads the tag, flips the item's selected flag and posts a
 * FamilyGiftReceiverItemChosenEvent. It does not touch the indicator view, so the new state
 * appears only when the row is bound again.
 */
package app.family.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.family.model.ReceiverItem
import app.image.AvatarBinder
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.family.FamilyGiftReceiverItemChosenEvent
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase
import com.obvovik.lanling.R as LanlingR

/**
 * 显示家族礼物接收者所在列表的列表项
 */
class FamilyGiftReceiverItemView : ViewHolderBase() {

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view =
            layoutInflater.inflate(R.layout.family_gift_receiver_list_item, parent, false)
        CommonUtils.setOnClickListener(view, selectListener)
        return view
    }

    /**
     * 显示用户信息
     * @param position 当前项位置
     * @param data 数据
     */
    override fun showData(position: Int, data: Any?) {
        (data as ReceiverItem).let {
            AvatarBinder.bind(mCurrentView.findViewById<UserAvatarDraweeView>(LanlingR.id.avatar), it.avatarConfig)
            mCurrentView.findViewById<UserNameTextView>(LanlingR.id.name).setUser(it.user)
            mCurrentView.findViewById<UserSexAgeTextView>(LanlingR.id.sex_and_age).bindUser(it.user)
            // The self badge appears only on the viewer's own entry.
            mCurrentView.findViewById<TextView>(LanlingR.id.self).visibility = if (it.user.isSelf()) View.VISIBLE else View.GONE
            // Visibility is reset to VISIBLE first because a recycled row may still have the badge
            // hidden from an earlier member with no role; the else branch below hides it again.
            mCurrentView.findViewById<TextView>(LanlingR.id.role).visibility = View.VISIBLE
            // roleName is compared with the role names of OWNER and CO_OWNER. For example, an
            // owner gets the owner background and text, while any other name, an unknown one
            // included, leaves the role badge hidden.
            when (it.roleName) {
                FamilyRole.OWNER.roleName -> {
                    mCurrentView.findViewById<TextView>(LanlingR.id.role)
                        .setBackgroundResource(R.drawable.family_member_list_role_owner_background)
                    mCurrentView.findViewById<TextView>(LanlingR.id.role)
                        .setText(R.string.family_role_owner)
                }
                FamilyRole.CO_OWNER.roleName -> {
                    mCurrentView.findViewById<TextView>(LanlingR.id.role)
                        .setBackgroundResource(R.drawable.family_member_list_role_co_owner_background)
                    mCurrentView.findViewById<TextView>(LanlingR.id.role)
                        .setText(R.string.family_role_co_owner)
                }
                else -> {
                    mCurrentView.findViewById<TextView>(LanlingR.id.role).visibility = View.GONE
                }
            }
            // verified drives both visibility and the selected state, so a visible verify badge is
            // always also selected.
            mCurrentView.findViewById<TextView>(LanlingR.id.verify).visibility =
                if (!it.verified) View.GONE else View.VISIBLE
            mCurrentView.findViewById<TextView>(LanlingR.id.verify).isSelected = it.verified
            // The indicator's selected state mirrors the item's flag, which onSelectListener flips
            // on each tap.
            mCurrentView.findViewById<ImageView>(LanlingR.id.member_select_indicator).isSelected = it.selected
            // This tag is the item that onSelectListener reads and changes, so it is set again on
            // every bind for recycled rows.
            CommonUtils.setViewTagSimple(mCurrentView, it)
        }
    }

    @JvmField
    val selectListener = View.OnClickListener { v: View -> onSelectListener(v) }

    companion object {
        @JvmStatic
        fun onSelectListener(v: View) {
            Tracker.onClick(v)
            // An untagged view is ignored: nothing is flipped and no event is posted.
            CommonUtils.getTagCached<ReceiverItem>(v)?.run {
                selected = !selected
                FamilyGiftReceiverItemChosenEvent().post()
            }
        }
    }
}
