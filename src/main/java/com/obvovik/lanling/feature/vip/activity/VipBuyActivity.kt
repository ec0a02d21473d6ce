/*
 * Lets the user buy a VIP product. The product list comes from the intent extra
 * key_vip_product_list, and its first entry is preselected, shown in the header and marked in a
 * product grid. Two pay-way views act as a radio pair through isSelected, with WeChat as the
 * default. The button sends a prepare-pay request with the product id, pay way, the intent's from
 * extra and where=vip_center. The PreparePayEvent reply goes to VipBuyEventHandler, which is bound
 * last in onCreate.
 */
package com.obvovik.lanling.feature.vip.activity

import android.os.Bundle
import app.base.dialog.ToolbarActivity
import e.i0.d.j.k1.vip.event.VipBuyEventHandler
import app.vip.product.ui.ProductViewHolder
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import e.i0.app.config.ApiUrls
import app.pay.PayHelper
import app.request.EventRequestFactory
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.feature.vip.model.ProductItem
import kotlinx.android.synthetic.main.vip_buy_activity.*
import app.list.MultiTypeAdapter
import java.util.ArrayList

class VipBuyActivity : ToolbarActivity() {

    val lock = Object()

    val requestHelper = PayHelper()
    /**
     * Assigned only when the intent carries the product list. The pay button reads it, so a click
     * without that extra throws UninitializedPropertyAccessException.
     */
    lateinit var selectedProduct: ProductItem
    val productAdapter = MultiTypeAdapter<ProductItem>()

    /**
     * Exactly one view is selected for the two known values, e.g. "ALI_PAY" selects Alipay and
     * clears WeChat. Any other string clears both. The button is enabled in every case.
     */
    private fun updatePayWayState(s: String?) {
        ali_pay_radio_check.isSelected = (s == "ALI_PAY")
        wechat_pay_radio_check.isSelected = (s == "WECHAT_PAY")
        button.isEnabled = true
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.vip_buy_activity)
        initToolbar()
        title = getString(R.string.vip_buy_title)

        // pay way
        updatePayWayState("WECHAT_PAY")

        productAdapter.registerHolder(0, null, ProductViewHolder::class.java, 3)
        product_recyclerview.adapter = productAdapter
        EventRequestFactory.setupGridSpacing(
            3,
            8,
            0,
            false,
            product_recyclerview
        )

        CommonUtils.setOnClickListener(ali_pay_radio_check) {
            updatePayWayState("ALI_PAY")
        }

        CommonUtils.setOnClickListener(wechat_pay_radio_check) {
            updatePayWayState("WECHAT_PAY")
        }

        CommonUtils.setOnClickListener(button) {
            // May be null when the caller set no from extra; it is added to the query unchanged.
            val from = intent.getStringExtra("from")
            // The branches differ only in the pay-way string. If neither view is selected, the
            // click sends nothing.
            if (ali_pay_radio_check.isSelected) {
                val productId = selectedProduct.id
                val request = EventRequestFactory.createRequest("ALI_PAY", "payWay", lock, PreparePayEvent::class.java)
                val requestData = request.requestData
                requestData.requestUrl = ApiUrls.PREPARE_PAY
                requestData.addQueryData("productId", productId)
                requestData.addQueryData("payWay", "ALI_PAY")
                requestData.addQueryData("from", from)
                requestData.addQueryData("where", "vip_center")
                request.enqueue()
            } else if (wechat_pay_radio_check.isSelected) {
                val productId = selectedProduct.id
                val request = EventRequestFactory.createRequest("WECHAT_PAY", "payWay", lock, PreparePayEvent::class.java)
                val requestData = request.requestData
                requestData.requestUrl = ApiUrls.PREPARE_PAY
                requestData.addQueryData("productId", productId)
                requestData.addQueryData("payWay", "WECHAT_PAY")
                requestData.addQueryData("from", from)
                requestData.addQueryData("where", "vip_center")
                request.enqueue()
            }
        }

        // as? gives null when the extra is missing or not an ArrayList; the element type is not
        // checked.
        val productList = intent.getSerializableExtra("key_vip_product_list") as? ArrayList<ProductItem>
        if (productList != null) {
            // Requires a non-empty list: an empty one throws IndexOutOfBoundsException here.
            selectedProduct = productList[0]
            // A null vipInfo makes the string template append the literal text null after the
            // prefix.
            subject.text = "贵族・" + selectedProduct.vipInfo?.name
            val requestConfig = ImageRequestConfig.Builder()
            requestConfig.useLocalPlaceholder = true
            AvatarBinder.instance.bind(
                icon,
                EventRequestFactory.buildImageRequest(
                    requestConfig, selectedProduct.vipInfo?.icon, 160, 120
                )
            )
            // Marks in the grid the same product that selectedProduct holds, so the header and the
            // grid agree.
            productList[0].select = true
            productAdapter.setData(productList)
            productAdapter.notifyDataSetChanged()
        }

        AppEventBus.bindContainerAndHandler(this, VipBuyEventHandler(this))
    }

}
