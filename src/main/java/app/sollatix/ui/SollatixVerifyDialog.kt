/*
 * Shows a full-screen verify dialog whose cancel behaviour comes from companion fields that
 * SollatixDialogLauncher writes before show(). onViewReady wires the close and open buttons. It
 * then applies isDialogCancelable both to back and outside cancelling and to the close button's
 * visibility. Finally it records in the user store that the dialog has been shown.
 */
package app.sollatix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import app.base.dialog.PriorityDialogFragment
import app.storage.MmkvStore
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.sollatix.fragment.VerifyOpenClickListener
import com.obvovik.lanling.feature.sollatix.fragment.VerifyDismissClickListener

class SollatixVerifyDialog : PriorityDialogFragment() {

    companion object {
        val TAG: String = SollatixVerifyDialog::class.java.simpleName

        /**
         * Set by SollatixDialogLauncher just before show(). A later launch overwrites them for every
         * instance.
         */
        var fromSource: String? = null
        /**
         * Defaults to true, so a dialog shown without going through the launcher can be cancelled
         * and keeps its close button.
         */
        var isDialogCancelable: Boolean = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.sollatix_verify_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val close = requireView().findViewById<View>(LanlingR.id.close)
        CommonUtils.setOnClickListener(close, VerifyDismissClickListener(this))

        val button = requireView().findViewById<View>(LanlingR.id.button)
        CommonUtils.setOnClickListener(button, VerifyOpenClickListener(this))

        // Applied to the Dialog rather than the fragment, whose isCancelable the launcher sets to
        // false. When the flag is false, the close button is hidden as well.
        dialog?.setCancelable(isDialogCancelable)
        requireView().findViewById<ImageButton>(LanlingR.id.close).visibility =
            if (isDialogCancelable) View.VISIBLE else View.GONE

        // getUserKv may return null, and in that case the shown flag is not recorded.
        MmkvStore.MmkvFactory.getUserKv()?.putBoolean(
            "key_has_show_full_verify_and_vice_dialog",
            true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }
}
