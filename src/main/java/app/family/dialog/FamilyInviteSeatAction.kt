/*
 * Invites a user onto a family room seat after a confirmation dialog. execute shows the dialog on
 * the current FragmentActivity. Confirming builds a JsonEventRequest to the invite endpoint with
 * familyId and userId, tagged with requestTag and typed as InviteSetSeatEvent, and enqueues it.
 */
package app.family.dialog

import android.content.Context
import androidx.fragment.app.FragmentActivity
import e.i0.app.config.ApiUrls
import e.i0.app.init.ActivityHolder
import app.room.useraction.UserAction
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.action.InviteSetSeatEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class FamilyInviteSeatAction(private val requestTag: Any, context: Context, private val familyId: String, private val userId: String) : UserAction(context) {
    override fun getTitle(): CharSequence {
        return mContext.getString(R.string.family_room_user_bottom_dialog_action_invite_up_seat)
    }

    override fun execute() {
        (ActivityHolder.getInstance().activity as? FragmentActivity)?.let {
            LanLingNormalDialog.showByText(
                it.supportFragmentManager,
                "",
                context.getString(R.string.family_room_user_bottom_dialog_more_action_invite_set_seat_dialog_title),
                CommonUtils.getStringRes(R.string.action_cancel),
                CommonUtils.getStringRes(R.string.action_confirm),
                object : LanLingNormalDialog.DialogListenerAdapter() {
                    override fun onPrimaryClick() {
                        // The request is built only inside the confirm callback, so cancelling
                        // sends nothing.
                        val request = JsonEventRequest(requestTag, InviteSetSeatEvent::class.java)
                        request.requestData.apply {
                            requestUrl = ApiUrls.FAMILY_INVITE_SET_SEAT
                            addQueryData("familyId", familyId)
                            addQueryData("userId", userId)
                        }
                        request.enqueue()
                    }
                })
        }
    }
}
