/*
 * Shows a choose-payment sheet for one product and starts its payment. The host sets productId and
 * from before showing. A WeChat or Alipay click calls requestPay, which enqueues a prepare-pay
 * request tagged with requestTag. ChargePayEventHandler, bound in onViewCreatedSafely, picks up
 * the matching PreparePayEvent and passes its params to payProcessor. It then closes the sheet
 * when a PayEvent arrives.
 */
package app.feature.firstcharge

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.feature.newusercharge.AliPayClick
import com.obvovik.lanling.feature.newusercharge.WechatPayClick
import app.util.CommonUtils
import app.base.dialog.BaseFragment
import e.i0.app.config.ApiUrls
import app.pay.PayHelper
import app.request.EventRequestFactory
import app.track.ClickTracker

class ChargeChoosePayDialog : BaseFragment() {
    var productId: String = ""
    var from: String = ""
    /**
     * A new identity object per dialog instance. The prepare-pay request carries it, so the
     * handler can drop PreparePayEvents that other requests started.
     */
    val requestTag: Any = Object()
    val payProcessor: PayHelper = PayHelper()

    companion object {
        // Logs the click, then sends productId, payWay, from and a fixed where value to the
        // prepare-pay endpoint. The reply comes back later as a PreparePayEvent, not as a return
        // value.
        fun requestPay(dialog: ChargeChoosePayDialog, payWay: String) {
            EventRequestFactory.trackClick("type_default", "testType", "coin_first_recharge_dialog_pay_click", "testType", "type_default")
            val request = EventRequestFactory.createRequest(payWay, "payWay", dialog.requestTag, PreparePayEvent::class.java)

            request.let {
                it.requestData.setRequestUrl(ApiUrls.PREPARE_PAY)
                it.requestData.addQueryData("productId",dialog.productId)
                it.requestData.addQueryData("payWay",payWay)
                it.requestData.addQueryData("from",dialog.from)
                it.requestData.addQueryData("where","coin_first_charge_dialog")
                it.enqueue()
            }

        }

        fun onCloseClick(dialog: ChargeChoosePayDialog, view: View) {
            ClickTracker.trackViewClick(view)
            dialog.dismissDialog()
        }
        fun onCloseClickListener(dialog: ChargeChoosePayDialog, view: View) {
            ClickTracker.trackViewClick(view)
            dialog.dismissDialog()
        }


    }

    /** Prepares a payment of productId by payWay (see the companion's requestPay). */
    fun requestPay(payWay: String) = requestPay(this, payWay)

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.viewBg).setOnClickListener {
            onCloseClickListener(this,it)
        }
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            onCloseClick(this,it)
        }
        // Binding has to happen before a pay button can be clicked; otherwise the PreparePayEvent
        // reply would not reach ChargePayEventHandler and no payment would start.
        AppEventBus.bindContainerAndHandler(this, ChargePayEventHandler(this))
        // 微信支付点击事件
        CommonUtils.setOnClickListener(requireView().findViewById(R.id.wechat_pay),WechatPayClick(this))
        CommonUtils.setOnClickListener(requireView().findViewById(R.id.ali_pay),AliPayClick(this))

    }

    /**
     * Makes the fragment view's parent container transparent, so only the inflated layout paints a
     * background.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (this.view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.charge_choose_pay_dialog, container, false)
    }
}
