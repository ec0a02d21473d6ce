/*
 * Lets the caller pick a ban duration for a user in a family chat and sends it to the server.
 * execute shows six duration labels in a list dialog. A tap is tracked first, then sendBanRequest
 * turns the tapped index into a duration code. It enqueues a JsonEventRequest tagged with
 * requestTag, with FamilyBanUserEvent as its event class.
 */
package app.family.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import e.i0.app.config.ApiUrls
import app.moment.photo.CollectionUtils
import app.room.useraction.UserAction
import app.track.ClickTracker
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.FamilyBanUserEvent

class FamilyBanUserDialog(private val requestTag: Any, context: Context, private val chatId: String, private val uid: String) : UserAction(context) {
    override fun getTitle(): CharSequence {
        return context.getString(R.string.family_action_ban)
    }

    override fun execute() {
        // The position of each label here must match the index mapping in sendBanRequest.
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
                sendBanRequest(which)
            })
            .show()
    }

    private fun sendBanRequest(which: Int) {
        // For example, tapping the fifth label gives which = 4, so type is "sevenDays"; any index
        // outside 0..5 sends an empty type.
        val type = when (which) {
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
        val request = JsonEventRequest(requestTag, FamilyBanUserEvent::class.java)
        // All three query parameters and the URL are set on requestData before enqueue, which is
        // the step that actually sends the request.
        request.requestData.apply {
            requestUrl = ApiUrls.FAMILY_BAN_USER
            addQueryData("type", type)
            addQueryData("chatId", chatId)
            addQueryData("uid", uid)
        }
        request.enqueue()
    }
}
