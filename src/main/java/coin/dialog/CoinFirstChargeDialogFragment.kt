/*
 * A first-charge dialog that lets the user pick Alipay or WeChat Pay and then charge. When its
 * view is ready it wires the four click listeners and binds a CoinFirstChargeEventHandler to
 * itself. It also logs a show event and preselects WeChat Pay. It then requests the first-charge
 * offer under its own requestTag, and the handler writes the returned productId onto the charge
 * button.
 */
package coin.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.pay.PayHelper
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinFirstChargeEvent
import com.obvovik.lanling.feature.coin.activity.aliPayClickListener
import com.obvovik.lanling.feature.coin.activity.chargeClickListener
import com.obvovik.lanling.feature.coin.activity.closeClickListener
import com.obvovik.lanling.feature.coin.activity.wechatPayClickListener
import com.obvovik.lanling.R as LanlingR

class CoinFirstChargeDialogFragment : PriorityDialogFragment() {

    val payHelper = PayHelper()
    /**
     * A new object per instance, so each dialog only accepts replies to its own requests.
     */
    val requestTag = Object()

    companion object{
        val TAG = CoinFirstChargeDialogFragment::class.java.simpleName
    }

    /**
     * Calls updatePayWaySelection, which uses requireView(), so this throws if the view has not
     * been created yet.
     */
    public fun setPayWay(payWay:String?){
        updatePayWaySelection(payWay);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.coin_first_charge_a_dialog, container, false)
    }

    fun updateChargeButton(event: CoinFirstChargeEvent) {
        // view is null before onCreateView or after the view is destroyed, and then null is passed
        // on as the button.
        val button = view?.findViewById<View>(LanlingR.id.charge_button)
        CommonUtils.setViewTagSimple(button, event.productId)
    }

    /**
     * Exactly one of the two pay views is selected for "ALI_PAY" or "WECHAT_PAY"; any other value,
     * including null, leaves the current selection unchanged.
     */
    public fun updatePayWaySelection(payWay:String?){
        val isAliPay = payWay == "ALI_PAY"
        if(isAliPay){
            requireView().findViewById<TextView>(LanlingR.id.ali_pay).isSelected = true
            requireView().findViewById<TextView>(LanlingR.id.wechat_pay).isSelected = false
        }else if (payWay == "WECHAT_PAY"){
            requireView().findViewById<TextView>(LanlingR.id.ali_pay).isSelected = false
            requireView().findViewById<TextView>(LanlingR.id.wechat_pay).isSelected = true
        }
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val aliPay = requireView().findViewById<View?>(LanlingR.id.ali_pay)
        CommonUtils.setOnClickListener(aliPay, aliPayClickListener(this))
        val wechatPay = requireView().findViewById<View?>(LanlingR.id.wechat_pay)
        CommonUtils.setOnClickListener(wechatPay, wechatPayClickListener(this))
        val close = requireView().findViewById<View?>(LanlingR.id.close)
        CommonUtils.setOnClickListener(close, closeClickListener(this))
        val chargeButton = requireView().findViewById<View?>(LanlingR.id.charge_button)
        CommonUtils.setOnClickListener(chargeButton, chargeClickListener(this))

        // The handler is bound before the request is enqueued, so it is already in place when the
        // CoinFirstChargeEvent reply is posted.
        AppEventBus.bindContainerAndHandler(this,
                CoinFirstChargeEventHandler(this)
        )

        // When there are no arguments or no "from" key, the log records
        // "coin_first_charge_a_dialog" as the source.
        val from = arguments?.getString("from")?:"coin_first_charge_a_dialog"
        val bundle = CommonUtils.createBundleWrapper("coin_first_recharge_dialog_show")
        CommonUtils.putStringParam(bundle, "from", from)
        CommonUtils.putStringParam(bundle, "testType", "type_a")
        CommonUtils.logBundleWrapper(bundle)
        // WeChat Pay starts selected each time the view is set up.
        updatePayWaySelection("WECHAT_PAY")
        val request = JsonEventRequest(requestTag, CoinFirstChargeEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.URL_COIN_FIRST_CHARGE)
        request.enqueue()
    }
}
