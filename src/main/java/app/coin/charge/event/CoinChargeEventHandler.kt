/*
 * Routes bus events for one coin charge bottom sheet to that dialog on the main thread. Balance
 * and product updates fill its views and adapter, and item clicks go to the dialog's click logic.
 * Prepared payments go to the matching pay method on the dialog's handler, and pay results close
 * the dialog and show a toast. Events that carry a request tag are ignored unless the tag matches
 * the dialog's.
 */
package app.coin.charge.event

import android.widget.TextView
import e.i0.app.init.ToastHelper
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CoinChargeDialogEvent
import com.obvovik.lanling.event.coin.CoinChargeDialogItemClickEvent
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.feature.coin.fragment.CoinChargeBottomSheetDialog
import com.obvovik.pay.event.PayEvent
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

internal class CoinChargeEventHandler(val dialog: CoinChargeBottomSheetDialog)
    : SimpleEventHandler() {

    // region Charge Dialog Ui
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinChargeDialogEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) return

        val dialogView = dialog.view
        dialog.getString(R.string.coin_charge_dialog_balance_desc, event.balance).also {
            dialogView?.findViewById<TextView>(com.obvovik.lanling.R.id.balance)!!.text = it
        }
        dialogView?.findViewById<TextView>(com.obvovik.lanling.R.id.tv_points)!!.text = event.pointBalance.ifEmpty { "0" }
        val products = event.products
        dialog.adapter.updateData(products) // 更新

        (dialog.adapter.list.firstOrNull())?.also {
            // After new data arrives, the first product in the adapter is passed to
            // updateItemViews; with an empty product list nothing is called.
            dialog.updateItemViews(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinChargeDialogItemClickEvent) {
        CoinChargeBottomSheetDialog.onChargeItemClick(dialog, event.item)
    }
    // endregion

    // region Pay Event
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreparePayEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) return

        // Any other payWay value matches no branch and starts no payment.
        when (event.payWay) {
            "ALI_PAY" -> {
                dialog.handler.payWithAlipay(event.params)
            }
            "WECHAT_PAY" -> {
                dialog.handler.payWithWechat(event.params)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        // There is no request tag check here, unlike the other handlers. The dialog closes only on
        // success, while a toast appears for both outcomes.
        if (event.isSuccess) {
            dialog.dismissDialog()
        }
        ToastHelper.getInstance()
                .showToastRes(if (event.isSuccess) {
                    R.string.coin_charge_pay_success_toast
                } else {
                    R.string.coin_charge_pay_failure_toast
                })
    }
    // endregion
}
