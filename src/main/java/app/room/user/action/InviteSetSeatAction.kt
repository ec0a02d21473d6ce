/*
 * Lets a room user action invite userId up to a seat in roomId: execute shows a confirmation
 * dialog and, on its primary click, enqueues a request to INVITE_SET_SEAT tied to
 * InviteSetSeatEvent. requestTag is passed to the request unchanged.
 */
package app.room.user.action

import android.content.Context
import e.i0.app.init.ActivityHolder
import e.i0.app.config.ApiUrls
import app.room.useraction.UserAction
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.action.InviteSetSeatEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class InviteSetSeatAction(
        private val requestTag:Any,
        context: Context,
        private val roomId:String,
        private val userId:String)
    : UserAction(context){

    /**
     * Shares its title and dialog text with InviteUpSeatAction; only the endpoint and event class
     * differ.
     */
    override fun getTitle(): CharSequence {
        return mContext.getString(R.string.family_room_user_bottom_dialog_action_invite_up_seat)
    }

    override fun execute() {
        // If no activity is held, execute returns without showing anything and no request is sent.
        ActivityHolder.getInstance().activity?.let {
            LanLingNormalDialog.showByText(
                it.supportFragmentManager,
                "", context.getString(R.string.family_room_user_bottom_dialog_more_action_invite_set_seat_dialog_title),
                CommonUtils.getStringRes(R.string.action_cancel), CommonUtils.getStringRes(R.string.action_confirm),
                object : LanLingNormalDialog.DialogListenerAdapter() {
                    override fun onPrimaryClick() {
                        val request = JsonEventRequest(requestTag, InviteSetSeatEvent::class.java)
                        val requestData = request.requestData
                        requestData.setRequestUrl(ApiUrls.INVITE_SET_SEAT)
                        // Both roomId and userId go as query parameters; neither is checked for
                        // empty before sending.
                        requestData.addQueryData("roomId", roomId)
                        requestData.addQueryData("userId", userId)
                        request.enqueue()
                    }
                }
            )
        }
    }
}
