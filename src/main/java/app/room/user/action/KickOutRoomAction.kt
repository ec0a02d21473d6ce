/*
 * Unlike the seat actions, this one keeps requestTag, roomId and userId as public properties and
 * attaches its own handler to the request; execute confirms through a dialog before anything is
 * sent to KICK_OUT_ROOM.
 */
package app.room.user.action

import android.content.Context
import e.i0.app.init.ActivityHolder
import e.i0.app.config.ApiUrls
import app.room.useraction.UserAction
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.action.KickOutRoomEvent
import com.obvovik.lanling.feature.room.data.KickOutRoomHandler
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

/**
 * Removes a user from the room after confirmation; the response is handled by
 * KickOutRoomHandler.
 */
class KickOutRoomAction(
        val requestTag: Any,
        context: Context,
        val roomId: String,
        val userId: String
) : UserAction(context) {

    /**
     * The title comes from mContext, which is inherited from UserAction rather than declared here.
     */
    override fun getTitle(): CharSequence {
        return mContext.getString(R.string.family_room_user_bottom_dialog_action_kick_out_room)
    }

    override fun execute() {
        // No current activity means no dialog and no request; the confirmation text is a fixed
        // Chinese literal rather than a string resource.
        ActivityHolder.getInstance().activity?.let {
            LanLingNormalDialog.showByText(
                    it.supportFragmentManager, "",
                    "确定移出房间？", CommonUtils.getStringRes(R.string.action_cancel), CommonUtils.getStringRes(R.string.action_confirm), object : LanLingNormalDialog.DialogListenerAdapter() {
                override fun onPrimaryClick() {
                    // A new request is made per primary click, typed by KickOutRoomEvent, with
                    // roomId and userId as query parameters.
                    val request = JsonEventRequest(requestTag, KickOutRoomEvent::class.java)
                    val requestData = request.requestData
                    requestData.setRequestUrl(ApiUrls.KICK_OUT_ROOM)
                    requestData.addQueryData("roomId", roomId)
                    requestData.addQueryData("userId", userId)
                    // Must be set before enqueue so the response goes to KickOutRoomHandler,
                    // which also gets requestTag for matching.
                    request.setRequestHandler(KickOutRoomHandler(requestTag))
                    request.enqueue()
                }
            }
            )
        }
    }

}
