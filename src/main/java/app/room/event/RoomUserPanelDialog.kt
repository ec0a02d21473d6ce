/*
 * Extends UserPanelDialog by subscribing it to room actions on the event bus. bindEventHandler
 * registers two handlers with this dialog as their container: an EventHandler instance and an
 * anonymous handler whose methods run on the main thread. Depending on the event, the dialog
 * refreshes itself with requestUserPanel, dismisses itself, or shows a toast. Kick, role and
 * invite events are acted on only when their request tag matches the dialog's requestTag. Voice
 * changes, seat-down clicks and live-attach events are handled whatever request they came from.
 */
package app.room.event

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.live.LiveUserLiveAttach
import com.obvovik.lanling.event.room.OperateUserVoiceEvent
import com.obvovik.lanling.event.room.action.InviteSetSeatAuctionEvent
import com.obvovik.lanling.event.room.action.InviteSetSeatEvent
import com.obvovik.lanling.event.room.action.KickOutRoomEvent
import com.obvovik.lanling.event.room.action.KickOutSeatAuctionEvent
import com.obvovik.lanling.event.room.action.KickOutSeatEvent
import com.obvovik.lanling.event.room.action.RoomDownSeatActionClickEvent
import com.obvovik.lanling.event.room.action.SetRoleEvent
import com.obvovik.lanling.widget.UserPanelDialog
import e.i0.app.init.ToastHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomUserPanelDialog : UserPanelDialog() {

    companion object {}

    override fun bindEventHandler() {
        AppEventBus.bindContainerAndHandler(this, EventHandler())
        AppEventBus.bindContainerAndHandler(this, object :SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: OperateUserVoiceEvent) {
                // There is no tag check here, so any voice operation reloads this panel.
                this@RoomUserPanelDialog.requestUserPanel()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RoomDownSeatActionClickEvent) {
                // A seat-down click closes the panel, whichever request it came from.
                this@RoomUserPanelDialog.dismiss()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: KickOutRoomEvent) {
                // The tag check keeps this panel open when the kick came from another request.
                if (event.isNotFromThisRequestTag(this@RoomUserPanelDialog.requestTag)) {
                    return
                }
                this@RoomUserPanelDialog.dismiss()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: KickOutSeatEvent) {
                if (event.isNotFromThisRequestTag(this@RoomUserPanelDialog.requestTag)) {
                    return
                }
                this@RoomUserPanelDialog.dismiss()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: LiveUserLiveAttach) {
                // Live attach closes the panel with no tag check.
                this@RoomUserPanelDialog.dismiss()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: SetRoleEvent) {
                if (event.isNotFromThisRequestTag(this@RoomUserPanelDialog.requestTag)) {
                    return
                }
                // After the toast, the panel data is requested again.
                ToastHelper.getInstance().showToast("设置成功", true)
                this@RoomUserPanelDialog.requestUserPanel()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: InviteSetSeatEvent) {
                if (event.isNotFromThisRequestTag(this@RoomUserPanelDialog.requestTag)) {
                    return
                }
                // A successful invite leaves the dialog open and only shows a toast. The auction
                // invite below shows the same string.
                ToastHelper.getInstance().showToastRes(R.string.family_room_user_bottom_dialog_invite_set_seat_success_toast)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: KickOutSeatAuctionEvent) {
                if (event.isNotFromThisRequestTag(this@RoomUserPanelDialog.requestTag)) {
                    return
                }
                // An auction seat kick closes the panel, just as a plain seat kick does.
                this@RoomUserPanelDialog.dismiss()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: InviteSetSeatAuctionEvent) {
                if (event.isNotFromThisRequestTag(this@RoomUserPanelDialog.requestTag)) {
                    return
                }
                ToastHelper.getInstance().showToastRes(R.string.family_room_user_bottom_dialog_invite_set_seat_success_toast)
            }
        })
    }
}
