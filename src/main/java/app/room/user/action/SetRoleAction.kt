/*
 * Builds a room user menu entry that grants or removes administrator rights. The action string
 * drives all three choices: the menu label, the confirmation dialog title and the role sent.
 * execute shows a cancel/confirm dialog on the current activity. The SETUP_ROLE request is queued
 * only from the confirm button, with SetupRoleHandler attached to handle its reply.
 */
package app.room.user.action

import android.content.Context
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.action.SetRoleEvent
import com.obvovik.lanling.feature.room.data.SetupRoleHandler
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import e.i0.app.config.ApiUrls
import app.room.useraction.UserAction
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder

class SetRoleAction(
    val requestTag: Any,
    context: Context,
    val roomId: String,
    val userId: String,
    val action: String,
) : UserAction(context) {
    override fun getTitle() =
        mContext.getString(
            when (action) {
                "setAdministrator" -> R.string.room_user_bottom_dialog_more_action_setup_role_set_administrator
                else -> R.string.room_user_bottom_dialog_more_action_setup_role_cancel_administrator
            }
        )

    override fun execute() {
        // Without a current activity there is no fragment manager for the dialog, so the action
        // ends silently and nothing is sent.
        val activity = ActivityHolder.getInstance().activity ?: return

        val title = context.getString(
            when (action) {
                "setAdministrator" -> R.string.room_user_bottom_dialog_more_action_set_administrator_dialog_title
                else -> R.string.room_user_bottom_dialog_more_action_cancel_administrator_dialog_title
            }
        )

        // Asks for confirmation before the role change is sent
        LanLingNormalDialog.showByText(activity.supportFragmentManager, "", title,
            CommonUtils.getStringRes(R.string.action_cancel),
            CommonUtils.getStringRes(R.string.action_confirm),
            object : LanLingNormalDialog.DialogListenerAdapter() {
                override fun onPrimaryClick() {
                    // Only the exact string "setAdministrator" yields "administrator"; any other
                    // action string sends "member", matching the cancel titles chosen above.
                    val role = if (action == "setAdministrator") "administrator" else "member"
                    JsonEventRequest(requestTag, SetRoleEvent::class.java).apply {
                        requestData.requestUrl = ApiUrls.SETUP_ROLE
                        requestData.addQueryData("roomId", roomId)
                        requestData.addQueryData("userId", userId)
                        requestData.addQueryData("role", role)
                        setRequestHandler(SetupRoleHandler(requestTag))
                    }.enqueue()
                }
            })
    }
}
