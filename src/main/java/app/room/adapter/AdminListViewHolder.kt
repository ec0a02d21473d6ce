/*
 * Renders one row of a room's admin list (avatar, name, sex and age, cancel button) and asks for
 * confirmation before revoking that user's admin role. createView attaches a single shared
 * listener to the cancel button, and showData stores the row's UserAvatarItem on that button.
 * Because of this, the listener knows nothing about rows and reads the item back from whichever
 * view was clicked. Confirming the dialog posts RoomAddCancelClickEvent with the item's user. The
 * removal itself is left to whatever handles that event.
 */
package app.room.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog.builder.NormalDialogBuilder
import app.image.AvatarBinder
import e.i0.app.init.ActivityHolder
import app.util.CommonUtils
import app.lantaren.match.UserAvatarItem
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.room.RoomAddCancelClickEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

class AdminListViewHolder : ViewHolderBase() {
    /**
     * Inflates with attachToRoot false so the list adds the view itself. The listener is set once
     * per created view, not on each bind, because the row's data is read from the tag at click
     * time.
     */
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.room_admin_list_item, parent, false)
        val cancel = view.findViewById<TextView>(R.id.cancel)
        CommonUtils.setOnClickListener(cancel, onCancelClickListener)
        return view
    }

    override fun showData(position: Int, data: Any) {
        // The cast is unchecked: any data that is not a UserAvatarItem throws ClassCastException,
        // so only such items may be routed to this holder.
        val item = data as UserAvatarItem
        val avatar = mCurrentView.findViewById<UserAvatarDraweeView>(LanlingR.id.avatar)
        AvatarBinder.bind(avatar, item.avatar)
        mCurrentView.findViewById<UserNameTextView>(LanlingR.id.name).setUser(item.user)
        mCurrentView.findViewById<UserSexAgeTextView>(LanlingR.id.sexAndAge).bindUser(item.user)

        // The cancel button carries the item so the shared listener knows which admin to remove
        CommonUtils.setViewTagSimple(mCurrentView.findViewById<TextView>(LanlingR.id.cancel), item)
    }

    companion object {
        /**
         * Kept in the companion so one instance serves every row. It must not capture row state
         * and has to take it from the clicked view's tag.
         */
        private val onCancelClickListener = View.OnClickListener { v ->
            Tracker.onClick(v)
            // A null tag ends the click before any dialog is built.
            val item = CommonUtils.getTagCached(v) as UserAvatarItem?
            item ?: return@OnClickListener
            // The dialog needs an activity's fragment manager. When ActivityHolder has no
            // activity, the click is dropped silently.
            val activity = ActivityHolder.getInstance().activity ?: return@OnClickListener

            val dialog = NormalDialogBuilder.create().apply {
                title = "是否确认取消？"
                setContent("是否已想好，确定取消该用户管理员权限？")
                contentGravity = Gravity.CENTER
                primaryText = "确认取消"
                secondaryText = "我在想想"
                // Only the primary (confirm) button acts. The secondary and close callbacks have
                // empty bodies, so declining posts nothing.
                setButtonClickListener(object : LanLingNormalDialog.DialogListener {
                    override fun onPrimaryClick() {
                        RoomAddCancelClickEvent(item.user).post()
                    }

                    override fun onSecondaryClick() {
                    }

                    override fun onCloseClick() {
                    }
                })
            }
            dialog.show(activity.supportFragmentManager)
        }
    }
}
