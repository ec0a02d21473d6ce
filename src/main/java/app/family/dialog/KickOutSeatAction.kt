/*
 * Action for the user bottom dialog that kicks a user off a family room seat after confirmation.
 * Executing it shows a two-button dialog on the current activity. Only the confirm button sends a
 * request typed with KickOutSeatEvent and tagged with requestTag, passing the family and user ids
 * as query parameters.
 */
package app.family.dialog

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.action.KickOutSeatEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import app.room.useraction.UserAction
import app.util.CommonUtils
import e.i0.app.config.ApiUrls
import e.i0.app.init.ActivityHolder

class KickOutSeatAction(
    val requestTag: Any,
    context: Context,
    val familyId: String,
    val userId: String
) : UserAction(context) {
    override fun getTitle(): CharSequence {
        return mContext.getString(R.string.family_room_user_bottom_dialog_action_kick_out_seat)
    }

    override fun execute() {
        // Without a current FragmentActivity there is no fragment manager to host the dialog, so
        // the action quietly does nothing.
        val activity = ActivityHolder.getInstance().activity as? FragmentActivity ?: return
        LanLingNormalDialog.showByText(
            activity.supportFragmentManager,
            "",
            context.getString(R.string.family_room_user_bottom_dialog_more_action_kick_out_seat_dialog_title),
            CommonUtils.getStringRes(R.string.action_cancel),
            CommonUtils.getStringRes(R.string.action_confirm),
            object : LanLingNormalDialog.DialogListenerAdapter() {
                // Only the primary click is overridden. A new request is built and enqueued on
                // each press.
                override fun onPrimaryClick() {
                    JsonEventRequest(requestTag, KickOutSeatEvent::class.java)
                        .apply {
                            requestData.setRequestUrl(ApiUrls.FAMILY_ROOM_KICK_OUT_SEAT)
                            requestData.addQueryData("familyId", familyId)
                            requestData.addQueryData("userId", userId)
                        }
                        .enqueue()
                }
            }
        )
    }
}
