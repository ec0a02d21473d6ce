/*
 * Shows a list of report reasons. When one is picked, it opens the report screen for this user
 * with the matching reason code, the from value and reasonDetail. The reason table lives in the
 * companion object and maps localized labels to fixed codes.
 */
package app.room.useraction

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.track.ClickTracker
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.router.Router

class ReportUserAction(context: Context, val user: User, val from: String, val reasonDetail: String?) : UserAction(context) {
    override fun execute() {
        // Labels keep the map's insertion order, so the index i the dialog returns maps back to
        // the same label and then to its code.
        val ss = reportReasons.keys.toTypedArray()
        AlertDialog.Builder(context).apply {
            setItems(ss, DialogInterface.OnClickListener { dlgInterface, i ->
                ClickTracker.onDialogClick(dlgInterface, i)
                Router.getInstance().openReport(this@ReportUserAction.context, "user", user.uid, reportReasons[ss[i]], from, reasonDetail, false, "", "")

            })
            show()
        }
    }

    override fun getTitle(): CharSequence {
        return context.getString(R.string.user_more_action_report)
    }

    companion object {
        /**
         * Built once from string resources when the companion is first used; two labels with equal
         * text would overwrite each other and leave fewer rows.
         */
        val reportReasons = mutableMapOf<String, String>().apply {
            put(CommonUtils.getStringRes(R.string.report_reason_rumor), "rumor")
            put(CommonUtils.getStringRes(R.string.report_reason_deraud), "defraud")
            put(CommonUtils.getStringRes(R.string.report_reason_harass), "harass")
            put(CommonUtils.getStringRes(R.string.report_reason_abuse), "abuse")
            put(CommonUtils.getStringRes(R.string.report_reason_gender_mismatch), "gender_mismatch")
            put(CommonUtils.getStringRes(R.string.report_reason_advertising), "advertising")
            put(CommonUtils.getStringRes(R.string.report_reason_others), "others")
        }
    }
}
