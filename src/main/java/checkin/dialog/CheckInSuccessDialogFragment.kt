/*
 * Shows a full-screen dimmed dialog after a successful check-in, built from a CheckInSuccessModel
 * read from the arguments under "key_check_in_model". onCreate sets the style and onCreateView
 * inflates the layout. onViewReady fills in the day count, icon, amount and button label, then
 * makes the root, the close button and the mission button each dismiss the dialog. hasInviteHint
 * must be set before onViewReady runs, or it has no effect on the label.
 */
package checkin.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.checkin.datamodel.CheckInSuccessModel
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.R as LanlingR

class CheckInSuccessDialogFragment : PriorityDialogFragment() {
    /**
     * Takes effect only together with the new-user config flag, and only when both are true does
     * the mission button get the first label.
     */
    var hasInviteHint: Boolean = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = layoutInflater.inflate(R.layout.check_in_success_dialog, container, false)


    override fun onViewReady(contentView: View, savedInstanceState: Bundle?) {
        //set data
        run {
            // A missing or wrongly typed argument skips all data binding and leaves the layout's
            // defaults, but the click listeners below are still attached.
            val model = (arguments?.getSerializable("key_check_in_model") as? CheckInSuccessModel) ?: return@run
            (view?.findViewById<View>(LanlingR.id.check_in_days_desc) as TextView).apply {
                val days = model.continuousSignInDays.toString()
                val string = SpannableString(
                        getString(R.string.check_in_days_desc, days)
                )
                // The span covers the first occurrence of the day count in the formatted text. For
                // 7 days it colours the first "7" found, from startIndex to startIndex + 1.
                val startIndex = string.indexOf(days)
                val endIndex = startIndex + days.length
                Log.w("BuglyLogUtil", "class: CheckInSuccessDialogFragment  ,key: setSpan  ,line: 118")
                string.setSpan(ForegroundColorSpan(CommonUtils.getColorRes(R.color.colorSecondary)), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                text = string
            }
            AvatarBinder.bind(view?.findViewById<View>(LanlingR.id.icon) as SimpleDraweeView?, model.imageLoadParam)
            (view?.findViewById<View>(LanlingR.id.amount_desc) as TextView).apply {
                text = getString(R.string.check_in_success_dialog_amount_desc, model.amount)
            }
            (view?.findViewById<View>(LanlingR.id.mission_button) as Button).apply {
                text = if (UserExtra.getInstance().isNewUserConfig && hasInviteHint) {
                    "\u9080\u8bf7\u597d\u53cb\uff0c\u9886\u53d6\u66f4\u591a\u5956\u52b1"
                } else {
                    "\u786e\u8ba4\u9886\u53d6"
                }

            }
        }

        //set click listeners
        view?.let { root -> CommonUtils.setOnClickListener(root) { dismiss() } }
        (view?.findViewById<View>(LanlingR.id.close) as ImageButton?)?.let { close -> CommonUtils.setOnClickListener(close) { dismiss() } }
        (view?.findViewById<View>(LanlingR.id.mission_button) as Button?)?.let { mission -> CommonUtils.setOnClickListener(mission) { dismiss() } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    companion object {
        val TAG: String = CheckInSuccessDialogFragment::class.java.simpleName
    }
}
