/*
 * Shows a full-screen recharge dialog that offers two coin products and two pay ways, then starts
 * payment for the chosen pair. onViewCreated wires the clicks and binds a CoinRechargeEventHandler
 * to the fragment; when arguments are present, it also logs the show and requests the product
 * list. The handler stores that list in products, fills the two product slots and calls
 * selectProduct, which records productId. The pay button then sends a prepare-pay request; the
 * handler turns its response into an Alipay or WeChat payment, and a later payment event dismisses
 * the dialog. The companion's show supplies the from argument.
 */
package coin.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import app.base.dialog.PriorityDialogFragment
import app.coin.charge.model.ProductDiscount
import e.i0.app.config.ApiUrls
import app.pay.PayHelper
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinRechargeProductListEvent
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.router.Router
import app.permission.PermissionUtils
import display.AnalyticsManager
import display.ArrayUtils
import com.obvovik.lanling.R as LanlingR
import app.util.CommonUtils.onClick

class CoinRechargeDialogFragment : PriorityDialogFragment() {
    /**
     * Tags every request from this instance, and the handler drops prepare-pay responses that
     * carry another tag.
     */
    val requestTag = Any()
    val payHelper = PayHelper()
    /**
     * Set by the event handler when the product list arrives. It is null until then, and
     * selectProduct returns early while it is null.
     */
    var products: List<ProductDiscount>? = null
    /**
     * Product chosen through selectProduct. The pay button does nothing while this is null.
     */
    var productId: String? = null
    /**
     * Assigned in onViewCreated from the from argument, or blank if that entry is absent, and sent
     * with each prepare-pay request.
     */
    lateinit var from :String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_coin_recharge, container, false)
    }

    /**
     * Inside product?.apply, price and productId resolve to the product's own properties, not to
     * this fragment's field, so the log describes the clicked product. Passing null skips only the
     * log. index must be within products or the list lookup throws. Index 0 highlights the first
     * slot and 1 the second; any other in-range index sets productId without changing the
     * highlight. For example, the handler's call selectProduct(1, null) with two products sets
     * productId to the second product's id and highlights the second layout.
     */
    public fun selectProduct(index: Int, product: ProductDiscount?) {
        // log
        product?.apply {
            val bundle = Bundle().apply {
                putString("coin", price)
                putString("product_id", productId)
            }
            AnalyticsManager.getInstance().tracker?.logEvent("charge_dialog_product_click", bundle)
        }


        val products = products ?: return
        productId = products[index].productId

        if (index == 0) {
            (requireView().findViewById<View>(LanlingR.id.coin_thousand_layout) as LinearLayout).isSelected = true
            (requireView().findViewById<View>(LanlingR.id.coin_thirty_layout) as LinearLayout).isSelected = false
        } else if (index == 1) {
            (requireView().findViewById<View>(LanlingR.id.coin_thousand_layout) as LinearLayout).isSelected = false
            (requireView().findViewById<View>(LanlingR.id.coin_thirty_layout) as LinearLayout).isSelected = true
        }
    }

    /**
     * Only ALI_PAY and WECHAT_PAY change the two toggles, and any other value leaves them
     * unchanged.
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

        requireView().findViewById<View>(LanlingR.id.close).onClick {
            dismiss()

            // log
            val bw = CommonUtils.createBundleWrapper("coin_recharge_dialog_close_click")
            CommonUtils.logBundleWrapper(bw)
        }

        requireView().findViewById<View>(LanlingR.id.coin_thousand_layout).onClick {
            // Passes the layout's tag as the product. A null tag skips only the click log, because
            // the selected id comes from products.
            selectProduct(0, it.tag as ProductDiscount?)
        }

        requireView().findViewById<View>(LanlingR.id.coin_thirty_layout).onClick {
            selectProduct(1, it.tag as ProductDiscount?)
        }

        requireView().findViewById<TextView>(LanlingR.id.coin_more).setOnClickListener {
            // Returns without logging when the fragment is no longer attached to an activity.
            val activity = activity ?: return@setOnClickListener
            // log
            val bw = CommonUtils.createBundleWrapper("coin_recharge_dialog_more_click")
            CommonUtils.logBundleWrapper(bw)
            // Reads the argument again instead of using the from field, with its own fallback when
            // the value is missing.
            val from = arguments?.getString("from") ?: "coin_charge_dialog"
            Router.getInstance().openCoinProductList(activity, from)
        }

        requireView().findViewById<View>(LanlingR.id.ali_pay).onClick {
            selectPayWay("ALI_PAY")
        }

        requireView().findViewById<View>(LanlingR.id.wechat_pay).onClick {
            selectPayWay("WECHAT_PAY")
        }

        requireView().findViewById<Button>(LanlingR.id.coin_charge_dialog_button).setOnClickListener {
            // Nothing is logged or requested until a product has been selected.
            val productId = productId ?: return@setOnClickListener

            // log
            val bw = CommonUtils.createBundleWrapper("coin_recharge_dialog_pay_click")
            CommonUtils.logBundleWrapper(bw)

            // WeChat is checked first. If neither toggle is selected, the click is logged but no
            // request is sent. Both branches send the same query apart from payWay.
            if ((requireView().findViewById<View>(LanlingR.id.wechat_pay) as TextView).isSelected) {
                JsonEventRequest(requestTag, PreparePayEvent::class.java).apply {
                    requestData.setRequestUrl(ApiUrls.PREPARE_PAY)
                    requestData.addQueryData("productId", productId)
                    requestData.addQueryData("payWay", "WECHAT_PAY")
                    requestData.addQueryData("from", from)
                    requestData.addQueryData("where", "coin_charge_dialog")
                }.enqueue()
            } else if ((requireView().findViewById<View>(LanlingR.id.ali_pay) as TextView).isSelected) {
                JsonEventRequest(requestTag, PreparePayEvent::class.java).apply {
                    requestData.setRequestUrl(ApiUrls.PREPARE_PAY)
                    requestData.addQueryData("productId", productId)
                    requestData.addQueryData("payWay", "ALI_PAY")
                    requestData.addQueryData("from", from)
                    requestData.addQueryData("where", "coin_charge_dialog")
                }.enqueue()
            }
        }

        // Bound before the product-list request below is enqueued, so the handler is in place when
        // that request's response is posted.
        AppEventBus.bindContainerAndHandler(this, CoinRechargeEventHandler(this))

        // This whole block, including the product request and the default pay way, runs only when
        // arguments are set, and show always sets them.
        arguments?.let {
            from = it.getString("from") ?: ArrayUtils.blank()
            // log
            val bw = CommonUtils.createBundleWrapper("coin_recharge_dialog_show")
            CommonUtils.putStringParam(bw, "from", from)
            CommonUtils.logBundleWrapper(bw)

            JsonEventRequest(requestTag, CoinRechargeProductListEvent::class.java).apply eventRequest@ {
                val requestData = requestData
                requestData.setRequestUrl(ApiUrls.COIN_RECHARGE_PRODUCT_LIST)
                requestData.addQueryData("from", from)
            }.enqueue()

            selectPayWay("WECHAT_PAY")
        }
    }

    companion object {
        @JvmField
        val TAG = CoinRechargeDialogFragment::class.java.simpleName

        /**
         * Always null.
         */
        @JvmField
        val NULL_INSTANCE: CoinRechargeDialogFragment? = null

        /**
         * JvmStatic wrappers let Java callers reach these instance methods without going through a
         * companion reference.
         */
        @JvmStatic
        fun selectPayWayFor(fragment: CoinRechargeDialogFragment, payWay: String) = fragment.selectPayWay(payWay)

        @JvmStatic
        fun selectProductFor(fragment: CoinRechargeDialogFragment, index: Int, product: ProductDiscount?) =
            fragment.selectProduct(index, product)

        /**
         * Returns without showing anything when the network check fails, when the current activity
         * is not a FragmentActivity, or when that activity is not yet started. The dismiss
         * listener is the activity itself when it implements DismissListener, and null otherwise.
         */
        @JvmStatic
        fun show(from: String) {
            if (!PermissionUtils.NetworkChecker.isAvailable()) return
            val activity = ActivityHolder.getInstance().activity as? FragmentActivity ?: return
            if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
            (CoinRechargeDialogFragment().apply {
                arguments = Bundle().apply { putString("from", from) }
                setOnDismissListener(activity as? PriorityDialogFragment.DismissListener)
            }).show(activity.supportFragmentManager, TAG)
        }
    }
}
