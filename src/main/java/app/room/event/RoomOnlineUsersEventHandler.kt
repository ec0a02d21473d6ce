/*
 * Shows a fresh online user list when a reply with the dialog's request tag arrives. The dialog
 * title is set from the list size, and the user list gets the new data and is refreshed.
 */
package app.room.event

import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.RoomDownSetUsersEvent
import com.obvovik.lanling.feature.room.fragment.RoomOnlineUsersDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomOnlineUsersEventHandler(val dialog: RoomOnlineUsersDialog) :
    SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomDownSetUsersEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        val newCount = event.list.size
        // The count is formatted into the title string resource. For example, a list of 5 users
        // puts 5 in the title.
        dialog.viewBinding.title.text =
            CommonUtils.getStringRes(R.string.room_online_users_dialog_title, newCount)

        val measureFreeUserList = dialog.userList
        measureFreeUserList.setData(event.list)
        dialog.userList.notifyDataSetChanged()
    }
}
