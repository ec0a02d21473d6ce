/*
 * Shows a non-cancelable summary of super-invite earnings. When billData is set before the view is
 * created, its invite count and income fill two labels, and each billList entry becomes one
 * inflated row in llRoot. The button sends billData.inviteUrl through LinkRouter and then
 * dismisses.
 */
package app.invite.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.router.LinkRouter
import app.base.dialog.PriorityDialogFragment
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.invite.InviteSuperBillData

class InviteSuperBillDialog: PriorityDialogFragment() {

    /**
     * The caller sets this before showing. If it is null, the labels keep their layout defaults
     * and no rows are built.
     */
    var billData: InviteSuperBillData? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)
        billData?.let {
            requireView().findViewById<TextView>(R.id.tvInviteNum).text = it.inviteNum
            requireView().findViewById<TextView>(R.id.tvAwardMoney).text = it.inviteIncome
            // Clearing first means llRoot ends up holding exactly one row per billList entry, in
            // list order.
            requireView().findViewById<LinearLayout>(R.id.llRoot).removeAllViews()
            for (item in it.billList) {
                val inflater = LayoutInflater.from(context)
                // Inflating against llRoot with attachToRoot false gives the row llRoot's layout
                // params, and addView below attaches it.
                val view = inflater.inflate(
                        R.layout.view_invite_super_bill,
                        requireView().findViewById(R.id.llRoot),
                        false
                )
                view.findViewById<TextView>(R.id.tvAwardTitle).text = item.content
                view.findViewById<TextView>(R.id.tvAwardMoney).text = item.income
                requireView().findViewById<LinearLayout>(R.id.llRoot).addView(view)
            }
        }
        requireView().findViewById<Button>(R.id.negative_button).setOnClickListener {
            onCopyLinkClick(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.invite_super_bill_dialog, container, false)
    }

    /**
     * Navigation needs both the data and an attached activity, while dismiss runs either way.
     */
    private fun onCopyLinkClick(view: View) {
        if (billData != null && activity != null) {
            LinkRouter.navigate(requireContext(), billData!!.inviteUrl)
        }
        dismiss()
    }
}
