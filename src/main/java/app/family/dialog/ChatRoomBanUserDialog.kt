/*
 * Offers a ban-duration picker for a chat-room user and passes the choice to the router's report
 * screen rather than calling an API here. execute builds six duration labels and shows them as a
 * list dialog. A tap is tracked, the tapped index is mapped to a duration code, and openReport
 * receives the user id, room id and that code.
 */
package app.family.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.moment.photo.CollectionUtils
import app.room.useraction.UserAction
import app.track.ClickTracker
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.router.Router

class ChatRoomBanUserDialog(
    private val requestTag: Any,
    context: Context,
    private val chatRoomId: String,
    private val uid: String
) : UserAction(context) {

    override fun getTitle(): CharSequence {
        return context.getString(R.string.family_action_ban)
    }

    override fun execute() {
        // This label order is the index contract with the when below; the third label (which = 2)
        // becomes "twelveHour".
        val list = CollectionUtils.asList(
            CommonUtils.getStringRes(R.string.family_ban_user_time_10_minute),
            CommonUtils.getStringRes(R.string.family_ban_user_time_1_hour),
            CommonUtils.getStringRes(R.string.family_ban_user_time_12_hour),
            CommonUtils.getStringRes(R.string.family_ban_user_time_1_day),
            CommonUtils.getStringRes(R.string.family_ban_user_time_7_day),
            CommonUtils.getStringRes(R.string.family_ban_user_time_forever)
        )
        AlertDialog.Builder(context)
            .setItems(list.toTypedArray(), DialogInterface.OnClickListener { dialog, which ->
                ClickTracker.trackDialog(dialog, which)
                // An index outside 0..5 yields an empty code, which is passed on unchanged.
                val day = when (which) {
                    0 -> {
                        "tenMinutes"
                    }
                    1 -> {
                        "oneHour"
                    }
                    2 -> {
                        "twelveHour"
                    }
                    3 -> {
                        "oneDay"
                    }
                    4 -> {
                        "sevenDays"
                    }
                    5 -> {
                        "forever"
                    }
                    else -> ""
                }
                // The fixed arguments "user" and "ChatRoom" sit beside uid, chatRoomId and the
                // chosen code.
                Router.getInstance().openReport(mContext, "user", uid, "", "ChatRoom", "", true, chatRoomId, day)
            })
            .show()
    }

}
