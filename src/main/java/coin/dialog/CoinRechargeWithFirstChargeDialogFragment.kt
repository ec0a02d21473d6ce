/*
 * Shows a full-screen, dimmed dialog that offers a first-charge product and lets the user choose
 * Alipay or WeChat pay. onViewReady sizes the container, attaches click listeners to every button,
 * binds an event handler to AppEventBus, logs a show event, preselects WeChat, and finally
 * enqueues the first-charge request tagged with requestTag. When a CoinFirstChargeEvent is passed
 * to updateFirstChargeView, its icon is bound and its productId is stored on the charge button.
 */
package coin.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.image.AvatarBinder
import app.pay.PayHelper
import app.util.CommonUtils
import com.google.android.flexbox.FlexboxLayout
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.coin.CoinFirstChargeEvent
import display.DisplayUtil
import kotlinx.android.synthetic.main.coin_recharge_with_first_charge_dialog.*
import app.request.EventRequestFactory

class CoinRechargeWithFirstChargeDialogFragment : PriorityDialogFragment(){
    companion object {
        val TAG = CoinRechargeWithFirstChargeDialogFragment::class.java.simpleName

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment applies the style when it builds its dialog, so it is set here in
        // onCreate, before the view exists.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }
    val presenter = PayHelper()
    /**
     * A fresh identity object for each fragment, used to tag the first-charge request.
     */
    val requestTag = Any()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.coin_recharge_with_first_charge_dialog,container,false)
    }

    fun updateFirstChargeView(event: CoinFirstChargeEvent) = showFirstChargeInfo(event)

    fun showFirstChargeInfo(event : CoinFirstChargeEvent){
        AvatarBinder.bind(this.first_recharge_icon, event.getLoadParam())
        // The product id is kept as the button's view tag, and each new event overwrites it.
        CommonUtils.setViewTagSimple(this.coin_first_recharge_dialog_button, event.productId)
    }

    fun selectPayMethod(payType: String) = updatePayMethodViews(payType)

    /**
     * Only "ALI_PAY" and "WECHAT_PAY" change anything, and each selects one view while clearing
     * the other; any other string leaves the current selection.
     */
    fun updatePayMethodViews(payType : String){
        if("ALI_PAY" == payType){
            this.ali_pay.isSelected = true
            this.wechat_pay.isSelected = false
        }else if("WECHAT_PAY" == payType){
            this.ali_pay.isSelected = false
            this.wechat_pay.isSelected = true
        }
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // The cast requires the container's parent to be a FlexboxLayout, otherwise it throws. On
        // a 1080 px screen, 1080 * 0.8 gives a width of 864.
        this.container.apply {
            val layoutParams = this.layoutParams as FlexboxLayout.LayoutParams
            // dialog takes 80% of the screen width
            layoutParams.width = (DisplayUtil.screenWidth * 0.8).toInt()
            this.layoutParams = layoutParams
        }
        CommonUtils.setOnClickListener(this.ali_pay, AliPayClickListener(this))
        CommonUtils.setOnClickListener(this.wechat_pay, WechatPayClickListener(this))
        CommonUtils.setOnClickListener(this.close, CloseClickListener(this))
        CommonUtils.setOnClickListener(this.more_recharge, MoreRechargeClickListener(this))
        CommonUtils.setOnClickListener(this.more_task, MoreTaskClickListener(this))
        CommonUtils.setOnClickListener(this.coin_first_recharge_dialog_button, FirstRechargeClickListener(this))
        // The handler is bound before the request below is enqueued, so it is already registered
        // when the response arrives.
        AppEventBus.bindContainerAndHandler(this,CoinRechargeWithFirstChargeEventHandler(this))

        // A missing arguments bundle or a missing "from" key falls back to
        // "coin_first_charge_dialog".
        var from = this.arguments?.getString("from") ?: "coin_first_charge_dialog"
        val bundleWrapper = CommonUtils.createBundleWrapper("coin_first_recharge_dialog_show")
        CommonUtils.putStringParam(bundleWrapper, "from", from)
        CommonUtils.putStringParam(bundleWrapper, "testType", "type_default")
        CommonUtils.logBundleWrapper(bundleWrapper)

        updatePayMethodViews("WECHAT_PAY")

        var request : JsonEventRequest<CoinFirstChargeEvent> = EventRequestFactory.createRequest(requestTag,"requestTag",requestTag,
            CoinFirstChargeEvent::class.java)
        request.requestData.requestUrl = ApiUrls.FIRST_CHARGE_URL
        request.enqueue()
    }
}
