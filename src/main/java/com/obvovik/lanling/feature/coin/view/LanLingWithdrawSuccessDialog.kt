/*
 * Shows the dialog for a successful withdrawal. Callers open it through the companion's show,
 * which keeps a single instance per FragmentManager. The style is set in onCreate before
 * inflation. The created-view hook then turns off cancel and wires the action view to dismiss.
 */
package com.obvovik.lanling.feature.coin.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.base.dialog.PriorityDialogFragment
import app.util.CommonUtils
import com.obvovik.lanling.R

/**
 * Description:提现成功弹窗
 */
class LanLingWithdrawSuccessDialog : PriorityDialogFragment() {

    companion object {
        val TAG: String? = LanLingWithdrawSuccessDialog::class.simpleName


        /**
         * 显示一次
         */
        fun show(fragmentManager: FragmentManager) {
            // Reuses a fragment already registered under TAG, for example one restored after
            // recreation, and only creates a new one when none is found.
            val instance = fragmentManager.findFragmentByTag(TAG) as? LanLingWithdrawSuccessDialog
                    ?: LanLingWithdrawSuccessDialog()
            // If that instance is already added, nothing happens, so calling show twice does not
            // stack two dialogs.
            if (instance.isAdded) return
            instance.show(fragmentManager, TAG)

        }
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {

        // Back presses and outside taps do not close it; R.id.action must exist in the layout or
        // the assertion below throws.
        dialog?.setCancelable(false)
        CommonUtils.setOnClickListener(this.view?.findViewById<View>(R.id.action)!!) {
            dismiss()
        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.lanling_withdraw_success_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.weldeto.haitangjiaoyou.R.style.DialogFullScreenDimStyle)
    }
}
