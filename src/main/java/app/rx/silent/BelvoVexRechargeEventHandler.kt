/*
 * Drives the recharge dialog from EventBus events on the main thread. A count-item click marks one
 * option as chosen. Index responses update the coin balance. A buy-wish result either refreshes
 * the index and closes the dialog, or opens the coin charge sheet. A successful payment requests
 * the index again with requestTag, and the new balance then arrives through the index handler.
 */
package app.rx.silent

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.belvovex.AVRoomSkyLightBuyWishEvent
import com.obvovik.lanling.event.family.belvovex.AVRoomSkyLightIndexEvent
import com.obvovik.lanling.event.family.belvovex.SkyLightCountItemClickEvent
import com.obvovik.lanling.feature.coin.fragment.CoinChargeBottomSheetDialog
import com.obvovik.lanling.feature.family.belvovex.fragment.BelvoVexRechargeDialog
import com.obvovik.pay.event.PayEvent
import e.i0.app.init.ToastHelper
import belvovex.skylight.request.requestSkyLightIndex
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class BelvoVexRechargeEventHandler(private val rechargeDialog: BelvoVexRechargeDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SkyLightCountItemClickEvent) {
        with(rechargeDialog) {
            val item: BelvoVexRechargeDialog.SkyLightCount = event.item
            // Only entries equal to the clicked item are checked; all others are cleared. If
            // nothing matches, every entry ends up unchecked and selectedCount keeps its earlier
            // value.
            for (ent in countAdapter.entities) {
                if (ent == item) {
                    ent.isChecked = true
                    selectedCount = ent
                } else {
                    ent.isChecked = false
                }
            }
            countAdapter.notifyDataSetChanged()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomSkyLightIndexEvent) {
        rechargeDialog.coinCountView.text = "${event.remainCoin}"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomSkyLightBuyWishEvent) {
        // Any result other than the exact string "success", null included, goes down the failure
        // branch.
        if ("success".equals(event.result)) {
            ToastHelper.getInstance().showToast("购买成功", true)
            requestSkyLightIndex(rechargeDialog.requestTag)
            rechargeDialog.dismiss()
        } else {
            ToastHelper.getInstance().showToast("金币不足，请充值", true)
            // If the dialog is no longer attached, the toast still shows but the charge sheet is
            // skipped.
            val currentActivity = rechargeDialog.activity ?: return
            CoinChargeBottomSheetDialog.show(currentActivity.supportFragmentManager, "BelvoVexRecharge")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        if (event.isSuccess) {
            requestSkyLightIndex(rechargeDialog.requestTag)
        }
    }
}
