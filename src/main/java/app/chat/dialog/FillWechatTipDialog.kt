/*
 * Shows a full-screen dimmed tip dialog that cannot be cancelled and has two text buttons, wired
 * to FillWechatTipClickJumpListener and FillWechatTipOpenChatListener. onCreateView binds the
 * inflated layout by hand into a FrameTwoTextBinding. onViewReady reads that binding, so it
 * depends on onCreateView having succeeded first.
 */
package app.chat.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import app.databinding.FrameTwoTextBinding
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.chat.dialog.FillWechatTipClickJumpListener
import com.obvovik.lanling.feature.chat.dialog.FillWechatTipOpenChatListener

class FillWechatTipDialog : PriorityDialogFragment() {
    /**
     * Set only in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: FrameTwoTextBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_fill_wechat, container, false)
        // Views are checked in order, tvDismiss then tvGoFill, and the first absent one is named
        // in the NullPointerException; for example, a layout lacking both reports tvDismiss.
        val missingId: String
        val tvDismiss = view.findViewById<TextView>(R.id.tvDismiss)
        if (tvDismiss != null) {
            val tvGoFill = view.findViewById<TextView>(R.id.tvGoFill)
            if (tvGoFill != null) {
                // The root of dialog_fill_wechat must be a FrameLayout, otherwise this cast
                // throws.
                viewBinding = FrameTwoTextBinding(view as FrameLayout, tvDismiss, tvGoFill)
                return viewBinding.rootLayout
            }
            missingId = "tvGoFill"
        } else {
            missingId = "tvDismiss"
        }
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)
        CommonUtils.setOnClickListener(viewBinding.titleText, FillWechatTipClickJumpListener(this))
        CommonUtils.setOnClickListener(viewBinding.subtitleText, FillWechatTipOpenChatListener(this))
    }

    companion object
}
