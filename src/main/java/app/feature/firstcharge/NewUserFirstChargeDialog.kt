/*
 * Builds and runs a full-screen first-recharge dialog that offers a WeChat or Alipay choice.
 * onCreateView inflates the layout, checks each required child and packs them into a
 * MediaGridBinding held in viewBinding. onViewReady then reads that binding, so it depends on
 * onCreateView having run first. It locks the dialog against cancelling, attaches click handlers
 * and an event handler that all receive this dialog, and logs a show event tagged with fromSource
 * and the current experiment value.
 */
package app.feature.firstcharge

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.base.dialog.PriorityDialogFragment
import app.databinding.MediaGridBinding
import app.pay.PayHelper
import app.user.experiment.UserExperiments
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.newusercharge.SelectWechatPayClick
import com.obvovik.lanling.feature.newusercharge.SelectAliPayClick
import com.obvovik.lanling.feature.newusercharge.PayWayReadClick
import com.obvovik.lanling.feature.newusercharge.CloseDialogClick
import app.util.CommonUtils

class NewUserFirstChargeDialog : PriorityDialogFragment() {
    val payManager: PayHelper = PayHelper()

    var isPaying = false
    
    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: MediaGridBinding
    /**
     * Logged as the "from" value when the dialog is shown, so it has to be set before onViewReady
     * runs to be reported.
     */
    var fromSource = ""
    val payLock: Any = Any()

    /**
     * Payment way preselected before the user picks one; WeChat by default.
     */
    var selectedPayWay: String = "WECHAT_PAY"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.new_user_first_charge_group_ab_dialog, container, false)
        // Every child is required; the first missing one is reported by its name
        val aliPayTitle = root.findViewById<TextView>(R.id.ali_pay_title)
            ?: throw NullPointerException("Missing required view with ID: aliPayTitle")
        val close = root.findViewById<ImageView>(R.id.close)
            ?: throw NullPointerException("Missing required view with ID: close")
        val flAliPay = root.findViewById<FrameLayout>(R.id.flAliPay)
            ?: throw NullPointerException("Missing required view with ID: flAliPay")
        val flWechatPay = root.findViewById<FrameLayout>(R.id.flWechatPay)
            ?: throw NullPointerException("Missing required view with ID: flWechatPay")
        val imgAlipayCheck = root.findViewById<ImageView>(R.id.imgAlipayCheck)
            ?: throw NullPointerException("Missing required view with ID: imgAlipayCheck")
        val imgWechatCheck = root.findViewById<ImageView>(R.id.imgWechatCheck)
            ?: throw NullPointerException("Missing required view with ID: imgWechatCheck")
        val ivTopBg = root.findViewById<ImageView>(R.id.ivTopBg)
            ?: throw NullPointerException("Missing required view with ID: ivTopBg")
        val tvGet = root.findViewById<TextView>(R.id.tvGet)
            ?: throw NullPointerException("Missing required view with ID: tvGet")
        val wechatPayTitle = root.findViewById<TextView>(R.id.wechat_pay_title)
            ?: throw NullPointerException("Missing required view with ID: wechatPayTitle")
        // The cast requires the layout's root to be a FrameLayout, otherwise it throws
        // ClassCastException before viewBinding is set.
        val binding = MediaGridBinding(root as FrameLayout, aliPayTitle, close, flAliPay, flWechatPay,
            imgAlipayCheck, imgWechatCheck, ivTopBg, tvGet, wechatPayTitle)
        viewBinding = binding
        return binding.getRoot()
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Non-cancelable, so the back key and taps outside the window do not dismiss it.
        dialog?.setCancelable(false)

        val binding = viewBinding
        // Each handler receives this dialog, and the two payment-row handlers also receive the
        // binding.
        CommonUtils.setOnClickListener(binding.frameB, SelectWechatPayClick(binding, this))
        CommonUtils.setOnClickListener(binding.frameA, SelectAliPayClick(binding, this))
        CommonUtils.setOnClickListener(binding.textA, PayWayReadClick(this))
        CommonUtils.setOnClickListener(binding.icon, CloseDialogClick(this))

        AppEventBus.bindContainerAndHandler(this, CoinPayEventHandler(this))

        val from = this.fromSource
        val testType = UserExperiments.firstChargePopup
        
        // Logs one show event carrying the entry source and the first-charge popup test value read
        // at this moment.
        val sortedParams = CommonUtils.createBundleWrapper("coin_first_recharge_dialog_show")
        CommonUtils.putStringParam(sortedParams, "from", from)
        CommonUtils.putStringParam(sortedParams, "testType", testType)
        CommonUtils.logBundleWrapper(sortedParams)
    }

    /**
     * Only defers to the base class; no extra teardown happens here.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 1: no title
        setStyle(1, R.style.DialogFullScreenDimStyle)
    }

}
