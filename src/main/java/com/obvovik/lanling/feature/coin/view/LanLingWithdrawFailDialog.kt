/*
 * Shows the dialog for a failed withdrawal. onCreate sets a full-screen dimmed style with no title
 * before onCreateView inflates the layout. After the app has finished starting, the created-view
 * hook makes the dialog non-cancelable, so it closes only through the action view.
 */
package com.obvovik.lanling.feature.coin.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.dialog.PriorityDialogFragment
import app.util.CommonUtils
import com.obvovik.lanling.R

/**
 * Description:提现失败弹窗
 */
class LanLingWithdrawFailDialog : PriorityDialogFragment() {

    companion object {
        val TAG: String? = LanLingWithdrawFailDialog::class.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.lanling_withdraw_faild_dialog, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {

        // The layout must contain R.id.action, or the non-null assertion on the next line throws.
        dialog?.setCancelable(false)
        CommonUtils.setOnClickListener(this.view?.findViewById<View>(R.id.action)!!) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.weldeto.haitangjiaoyou.R.style.DialogFullScreenDimStyle)
    }
}
