/*
 * On a click, this validates the screen state and then submits the product exchange request. The
 * checks run in a fixed order: the item must come from the intent extra, the protocol checkbox
 * must be ticked, and payType must not be blank. The first failing check stops the handler,
 * silently for a missing item and with a toast for the other two. The request carries productId
 * and accountTypeName and uses the activity's requestTag.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import android.widget.CheckBox
import e.i0.app.init.ToastHelper
import e.i0.app.config.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.coin.CoinProductConfirmEvent
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem

class ConfirmWithdrawListener(private val activity: CoinExchangeDetailActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // The item is read again from the intent rather than from the activity's lateinit field,
        // so a missing extra returns quietly instead of throwing.
        val item = when (val extra = activity.intent.getSerializableExtra("key_coin_exchange_item")) {
            is CoinExchangeItem -> extra
            else -> return
        }
        if (!activity.findViewById<CheckBox>(id.withdraw_protocol).isChecked) {
            ToastHelper.getInstance().showToast("请先勾选《共享经济服务协议》", true)
            return
        }
        // isBlank also rejects the empty string that the select functions store when a button is
        // unchecked.
        if (activity.payType.isBlank()) {
            ToastHelper.getInstance().showToast("请选择提现方式!", true)
            return
        }
        val request = JsonEventRequest(activity.requestTag, CoinProductConfirmEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.CONFIRM_PRODUCT_EXCHANGE)
        requestData.addQueryData("productId", item.id)
        requestData.addQueryData("accountTypeName", activity.payType)
        request.enqueue()
    }
}
