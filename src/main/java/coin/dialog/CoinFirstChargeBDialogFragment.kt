/*
 * Shows a full-screen first-charge offer dialog: once its view exists, it wires the pay-way
 * toggles, a close button and a charge button, binds an event handler to the fragment, logs a show
 * event and requests first-charge data. The two pay-way views act as a radio pair through their
 * selected state, and WeChat is selected by default. updateChargeButton stores the event's product
 * id as the charge button's tag, and the charge click reads that tag back. Until that update has
 * run, a click on the charge button does nothing.
 */
package coin.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.util.CommonUtils
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.pay.PayHelper
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinFirstChargeEvent
import com.obvovik.lanling.R as LanlingR
import app.util.CommonUtils.onClick

class CoinFirstChargeBDialogFragment : PriorityDialogFragment() {

    companion object {
        val TAG = CoinFirstChargeBDialogFragment::class.java.simpleName
    }

    /**
     * Identity object passed to this dialog's requests so that their responses can be matched to
     * this instance.
     */
    val requestTag = Any()
    val payHelper = PayHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.coin_first_charge_b_dialog, container, false)
    }

    /**
     * view is null before onCreateView and after the view is destroyed, so a null view is passed
     * at those times.
     */
    fun updateChargeButton(event: CoinFirstChargeEvent) {
        CommonUtils.setViewTagSimple(view?.findViewById<View>(LanlingR.id.charge_button), event.productId)
    }

    fun selectPayWayFor(payWay: String) = selectPayWay(payWay)

    /**
     * Only the exact strings ALI_PAY and WECHAT_PAY change the selection, and any other value
     * leaves both views as they were. requireView throws if the view does not exist yet.
     */
    fun selectPayWay(payWay: String) {
        if (payWay == "ALI_PAY") {
            (requireView().findViewById<View>(LanlingR.id.ali_pay) as TextView).isSelected = true
            (requireView().findViewById<View>(LanlingR.id.wechat_pay) as TextView).isSelected = false
        } else if (payWay == "WECHAT_PAY") {
            (requireView().findViewById<View>(LanlingR.id.ali_pay) as TextView).isSelected = false
            (requireView().findViewById<View>(LanlingR.id.wechat_pay) as TextView).isSelected = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<View>(LanlingR.id.ali_pay).onClick {
            selectPayWay("ALI_PAY")
        }

        requireView().findViewById<View>(LanlingR.id.wechat_pay).onClick {
            selectPayWay("WECHAT_PAY")
        }

        requireView().findViewById<View>(LanlingR.id.close).onClick {
            dismiss()

            // log
            val bw = CommonUtils.createBundleWrapper("coin_first_charge_b_dialog_close_click")
            CommonUtils.logBundleWrapper(bw)
        }

        requireView().findViewById<View>(LanlingR.id.charge_button).onClick {
            // Null until updateChargeButton has tagged the button, and in that case the click does
            // nothing.
            val productId = CommonUtils.getTagCached<String?>(it)
            if (productId != null) {
                // log
                val bw = CommonUtils.createBundleWrapper("coin_first_charge_b_dialog_click")
                // WeChat is checked first. If neither toggle is selected, the log is still sent
                // but without a payWay parameter.
                if ((requireView().findViewById<View>(LanlingR.id.wechat_pay) as TextView).isSelected) {
                    CommonUtils.putStringParam(bw, "payWay", "WECHAT_PAY")
                } else if ((requireView().findViewById<View>(LanlingR.id.ali_pay) as TextView).isSelected) {
                    CommonUtils.putStringParam(bw, "payWay", "ALI_PAY")
                }
                CommonUtils.logBundleWrapper(bw)
            }
        }

        AppEventBus.bindContainerAndHandler(this, BaseDialogEventHandler(this))
        // Falls back to the dialog's own name when there are no arguments or no from entry.
        val from = arguments?.getString("from") ?: "coin_first_charge_b_dialog"
        // log
        val bw = CommonUtils.createBundleWrapper("coin_first_recharge_dialog_show")
        CommonUtils.putStringParam(bw, "from", from)
        CommonUtils.putStringParam(bw, "testType", "type_b")
        CommonUtils.logBundleWrapper(bw)

        // Sets the default pay way before the request, so the toggles are in a known state before
        // any response arrives.
        selectPayWay("WECHAT_PAY")
        JsonEventRequest(requestTag, CoinFirstChargeEvent::class.java).apply eventRequest@ {
            requestData.setRequestUrl(ApiUrls.COIN_FIRST_CHARGE)
        }.enqueue()
    }
}
