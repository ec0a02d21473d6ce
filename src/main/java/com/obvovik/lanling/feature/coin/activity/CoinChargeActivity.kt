/*
 * Shows one coin product passed in the intent and offers Alipay or WeChat Pay for it. The
 * HTML-rendered title and prefixed price fill the layout. The product is stored as the tag of both
 * payment layouts, where the click handlers read it back. Pay events go to a
 * CoinChargePayEventHandler bound to this activity.
 */
package com.obvovik.lanling.feature.coin.activity

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.dialog.ToolbarActivity
import app.pay.PayHelper
import app.util.CommonUtils
import coin.dialog.CoinChargePayEventHandler
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.coin.model.CoinProductItem
import app.request.EventRequestFactory

class CoinChargeActivity : ToolbarActivity() {
    /**
     * A plain object that both payment handlers use as the tag for their requests.
     */
    val requestTag: Any = Object()
    val eventHelper: PayHelper = PayHelper()
    public override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(com.weldeto.haitangjiaoyou.R.layout.activity_coin_charge)

        initToolbar()
        setTitle(com.weldeto.haitangjiaoyou.R.string.coin_charge_title)

        val alipayLayout = findViewById<ConstraintLayout>(R.id.ali_pay_layout)
        CommonUtils.setOnClickListener(alipayLayout, CoinChargeAlipayClick(this))
        val wechatPayLayout = findViewById<ConstraintLayout>(R.id.wechat_pay_layout)
        CommonUtils.setOnClickListener(wechatPayLayout, CoinChargeWechatPayClick(this))

        AppEventBus.bindContainerAndHandler(this, CoinChargePayEventHandler(this))

        val serializable = intent.getSerializableExtra("key_coin_product_item")
        // An extra that is missing or is not a CoinProductItem yields null, so both payment
        // layouts get a null tag.
        val item = if (serializable is CoinProductItem) serializable else null
        val coinTitle = findViewById<TextView>(R.id.coin_title)
        // Android N and later use the flags form. Older versions use the single-argument
        // Html.fromHtml.
        coinTitle.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) EventRequestFactory.fromHtml(
            item?.subject,
            Html.FROM_HTML_MODE_LEGACY,
            null,
            null
        ) else Html.fromHtml(
            item?.subject
        )
        val coinPrice = findViewById<TextView>(R.id.coin_price)
        coinPrice.text = CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.coin_product_price_prefix, item?.price)

        // The tags must hold the product because both click handlers read them to find what to pay
        // for.
        CommonUtils.setViewTagSimple(findViewById<ConstraintLayout>(R.id.ali_pay_layout), item)
        CommonUtils.setViewTagSimple(findViewById<ConstraintLayout>(R.id.wechat_pay_layout), item)
    }
}
