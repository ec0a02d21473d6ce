/*
 * On click, reads the VIP dialog's selected product, pay way, source and request tag, then
 * enqueues a pay request whose response is delivered as a PreparePayEvent.
 */
package com.obvovik.lanling.feature.myprivilege.dialog

import android.text.TextUtils
import android.view.View
import app.request.EventRequestFactory
import e.i0.app.config.ApiUrls
import app.privilege.openvip.PrivilegeOpenVipDialog
import com.obvovik.lanling.event.pay.PreparePayEvent

/**
 * 按所选商品和支付方式发起预支付请求
 */
class InitBindClickListener(private val dialog: PrivilegeOpenVipDialog) : (View) -> Unit {
  override fun invoke(view: View) {
    val product = dialog.memberTypeAdapter.selectedProduct
    // With no selection or an empty product id, the click does nothing.
    if (product == null || TextUtils.isEmpty(product.productId)) {
      return
    }
    val requestTag = dialog.requestTag
    val productId = product.productId!!
    // A pay way must be selected by the time a valid product is clicked; null throws here.
    val payWay = dialog.selectedPayWay!!
    val from = dialog.from
    EventRequestFactory.create(
      payWay,
      "payWay",
      requestTag,
      PreparePayEvent::class.java
    ).apply {
      with(requestData) {
        requestUrl = ApiUrls.PAY_URL
        addQueryData("productId", productId)
        addQueryData("payWay", payWay)
        addQueryData("from", from)
        addQueryData("where", "coin_charge")
      }
    }.enqueue()
  }
}
