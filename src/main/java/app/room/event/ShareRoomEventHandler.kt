/*
 * Applies share events to ShareRoomBottomDialog. The data event stores the family and chat room
 * ids on the fragment and shows each target only when its id is not blank. The result event closes
 * the dialog. The data handler also accepts every ShareRoomEvent without checking a tag.
 */
package app.room.event

import android.view.View
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.ShareRoomEvent
import com.obvovik.lanling.event.room.ShareRoomResultEvent
import e.i0.app.init.ToastHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShareRoomEventHandler(val fragment: ShareRoomBottomDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShareRoomEvent) {
        fragment.familyId = event.familId
        fragment.chatRoomId = event.chatRoomId
        // isNullOrBlank treats null and whitespace-only ids alike, so either one hides that
        // target's view.
        if (fragment.chatRoomId.isNullOrBlank()) {
            fragment.viewBinding.chatRoom.visibility = View.GONE
        } else {
            fragment.viewBinding.chatRoom.visibility = View.VISIBLE
        }

        if (fragment.familyId.isNullOrBlank()) {
            fragment.viewBinding.myFamily.visibility = View.GONE
        } else {
            fragment.viewBinding.myFamily.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShareRoomResultEvent) {
        // Runs for every share result, with no request tag check. It shows a toast, then calls dismissAllowingStateLoss
        // on the fragment.
        ToastHelper.getInstance().showToast("邀请成功", true)
        fragment.dismissAllowingStateLoss()
    }
}
