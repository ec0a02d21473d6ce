/*
 * Shows a dialog that cannot be cancelled and asks the user to stay before giving up the task. It
 * shows an HTML-formatted message with the amount highlighted and a withdrawal-count line. A tap
 * on leave or stay reports to a Callback and then dismisses the dialog. The callback lives in the
 * companion, so callers should open the dialog through the companion's show(), which stores the
 * callback before showing.
 */
package com.obvovik.lanling.feature.alvorix.task2.dialog

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.base.dialog.PriorityDialogFragment
import app.databinding.LanlingDontLeaveDialog2Binding
import app.ext.viewBinding
import com.weldeto.haitangjiaoyou.R
import app.util.CommonUtils.onClick

/**
 * 放弃女神晋升任务前的挽留弹窗
 */
class LanLingGoddessTaskDontLeaveDialog : PriorityDialogFragment() {

    private val viewBindingLazy =
        viewBinding { LanlingDontLeaveDialog2Binding.inflate(layoutInflater, null, false) }
    private val viewBinding: LanlingDontLeaveDialog2Binding by viewBindingLazy
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onDestroy() {
        super.onDestroy()
        callback = null
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // With back and outside taps disabled, the dialog closes only through leave or stay, and
        // each of these calls the callback first.
        dialog?.setCancelable(false)
        val content = "完成女神晋升任务，可立即提现<font color ='#FF5670'> 30 </font>元，现在放弃会很可惜哦～"
        // The overload with flags needs API 24 (N), so older devices fall back to the deprecated
        // one-argument parse of the same markup.
        viewBinding.desc1.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, null, null)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(content)
        }
        // The count comes from the clock and grows by one every 100 seconds; for example,
        // 1,700,000,000,000 ms divided by 100000 shows 17000000.
        viewBinding.desc2.text = "已有 ${System.currentTimeMillis() / 100000} 人成功提现"
        viewBinding.leave.onClick {
            callback?.onLeave()
            dismiss()
        }
        viewBinding.stay.onClick {
            callback?.onStay()
            dismiss()
        }
    }

    interface Callback {
        fun onStay()
        fun onLeave()
    }

    companion object {
        val TAG = LanLingGoddessTaskDontLeaveDialog::class.simpleName
        /**
         * This lives in the companion, so it outlives any dialog instance. Each show() replaces
         * it, and onDestroy() clears it.
         */
        private var callback: Callback? = null
        fun show(
            fragmentManager: FragmentManager,
            callback: Callback?
        ) {
            // A fragment already registered under TAG is reused. The callback is replaced before
            // showing, so an earlier caller's callback no longer receives taps.
            val dialog =
                (fragmentManager.findFragmentByTag(TAG) as? LanLingGoddessTaskDontLeaveDialog) ?: LanLingGoddessTaskDontLeaveDialog()
            this.callback = callback
            dialog.show(fragmentManager, TAG)
        }
    }
}
