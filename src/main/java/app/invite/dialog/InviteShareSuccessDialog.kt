/*
 * Shows a non-cancelable dialog after an invite share, with the current user's uid from
 * UserSession displayed as an invite code. Tapping the code text copies that uid to the clipboard
 * and shows a confirmation toast. The button closes the dialog.
 */
package app.invite.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R

class InviteShareSuccessDialog : PriorityDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)
        // The label is filled once, when the view is created.
        requireView().findViewById<TextView>(R.id.tvCopyCode).text =
            "我的邀请码：${UserSession.getInstance().uid} (点击复制)"
        requireView().findViewById<Button>(R.id.negative_button).setOnClickListener {
            onCloseClick(it)
        }
        requireView().findViewById<TextView>(R.id.tvCopyCode).setOnClickListener {
            onCopyCodeClick(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.invite_share_success_dialog, container, false)
    }

    /**
     * The copy step reads the uid from UserSession again rather than parsing it from the label,
     * and does nothing while detached from a context.
     */
    private fun onCopyCodeClick(view: View) {
        if (context != null) {
            val uid = UserSession.getInstance().uid
            CommonUtils.copyToClipboard(context!!, uid)
            ToastHelper.getInstance().showToastRes(R.string.invite_copy_success_toast)
        }
    }

    /**
     * Uses the dismiss variant that tolerates state loss, so closing does not throw after the host
     * has saved its instance state.
     */
    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

}
