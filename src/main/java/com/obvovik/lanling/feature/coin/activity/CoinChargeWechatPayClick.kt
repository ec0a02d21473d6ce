package com.obvovik.lanling.feature.coin.activity

import android.view.View
import app.util.CommonUtils
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.feature.coin.model.CoinProductItem
import e.i0.app.config.ApiUrls
import app.request.EventRequestFactory

class CoinChargeWechatPayClick(private val activity: CoinChargeActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // If the view carries no product tag, nothing is logged and no request is sent.
        val model = CommonUtils.getTagCached(view) as CoinProductItem?
        if (model != null) {
            CommonUtils.logBundleWrapper(
                CommonUtils.createBundleWrapper("coin_recharge_click")
            )
            // Falls back to coin_charge when the launching intent carried no from extra. The where
            // parameter, by contrast, is fixed at coin_charge.
            val from = activity.intent.getStringExtra("from") ?: "coin_charge"
            val requestTag: Any = activity.requestTag
            val productId = model.productId
            val request: JsonEventRequest<*> = EventRequestFactory.create(
                "WECHAT_PAY",
                "payWay",
                requestTag,
                PreparePayEvent::class.java
            )
            val data = request.requestData
            data.requestUrl = ApiUrls.PREPARE_PAY_URL
            data.addQueryData("productId", productId)
            data.addQueryData("payWay", "WECHAT_PAY")
            data.addQueryData("from", from)
            data.addQueryData("where", "coin_charge")
            request.enqueue()
        }
    }
}
