/*
 * Offers new users a first-charge gift pack in a dialog that cannot be cancelled. Launcher.show
 * creates the dialog on the current activity when a network is available, and sets the source
 * label and the free-coin options. onViewCreated wires the pay-method and close buttons, queues a
 * first-charge request and binds a PayEventHandler on AppEventBus. onFirstChargeEvent fills the
 * product tag, image, description and prize lines from a CoinNewFirstChargeEvent. When the dialog
 * is dismissed, it can open a FreeGetCoinDialog.
 */
package com.obvovik.lanling.feature.nordanix

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.coin.CoinNewFirstChargeEvent
import com.obvovik.lanling.feature.coin.activity.FreeGetCoinDialog
import app.base.dialog.PriorityDialogFragment
import app.nordanix.PayEventHandler
import e.i0.app.config.ApiUrls
import app.image.AvatarBinder
import app.pay.PayHelper
import app.user.experiment.UserExperiments
import app.util.CommonUtils
import app.request.EventRequestFactory
import e.i0.app.init.ActivityHolder
import app.track.ClickTracker
import app.permission.PermissionUtils.NetworkChecker

/**
 * 新用户首充礼包
 */
public class NewUserNordaNixDialog : PriorityDialogFragment() {
    val requestState: PayHelper = PayHelper()
    val requestTag = Object()
    /**
     * Launcher.show sets this before the dialog is displayed; only onDismiss reads it, to decide
     * whether to open FreeGetCoinDialog.
     */
    var shouldShowFreeCoin = false
    /**
     * Handed to FreeGetCoinDialog as its PARAM_COIN_COUNT argument.
     */
    var freeCoinMode = 0
    /**
     * The source label sent as the "from" query parameter and logged. It must be set before
     * onViewCreated, because the request is built there.
     */
    var from = ""

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.new_user_gift_pack_dialog, container, false)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps cannot close the dialog, so it closes through its buttons.
        dialog?.setCancelable(false)
        selectPayMethod("WECHAT_PAY")
        CommonUtils.setOnClickListener(view.findViewById(LanlingR.id.ali_pay)) {
            selectPayMethod("ALI_PAY")
        }
        CommonUtils.setOnClickListener(view.findViewById(LanlingR.id.wechat_pay)) {
            selectPayMethod("WECHAT_PAY")
        }
        CommonUtils.setOnClickListener(view.findViewById(LanlingR.id.nowPay)) {
            // onFirstChargeEvent stores the product id on this button's tag, so the tag is unset
            // until the first reply arrives.
            PayButtonClickListener(this).invoke(it)
        }
        CommonUtils.setOnClickListener(view.findViewById(LanlingR.id.more_task)) {
            dismiss()
        }
        CommonUtils.setOnClickListener(view.findViewById(LanlingR.id.more_recharge)) {
            dismiss()
        }
        view.findViewById<ImageView>(LanlingR.id.close).setOnClickListener {
            ClickTracker.trackViewOnClick(it)
            dismiss()
        }
        val request = EventRequestFactory.create(
            requestTag,
            "requestTag",
            from,
            "from",
            requestTag,
            CoinNewFirstChargeEvent::class.java
        )
        // The query and URL are set on the request data after creation and before enqueue.
        val jsonData = request.getRequestData()
        jsonData.addQueryData("from", from)
        jsonData.setRequestUrl(ApiUrls.COIN_NEW_FIRST_CHARGE)
        request.enqueue()
        AppEventBus.bindContainerAndHandler(this, PayEventHandler(this))
        val testType = UserExperiments.coinRecharge
        // Logs a coin_first_recharge_dialog_show event carrying the source and the coinRecharge
        // experiment value.
        val bundle = CommonUtils.createBundleWrapper("coin_first_recharge_dialog_show")
        CommonUtils.putStringParam(bundle, "from", from)
        CommonUtils.putStringParam(bundle, "testType", testType)
        CommonUtils.logBundleWrapper(bundle)
    }

    public override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The free-coin dialog follows only when it was requested and the fragment still has an
        // activity.
        if (shouldShowFreeCoin) {
            val activity = getActivity()
            if (activity != null) {
                val fragmentManager = activity.getSupportFragmentManager()
                val coinDialog = FreeGetCoinDialog()
                coinDialog.arguments = Bundle().apply { putInt(FreeGetCoinDialog.PARAM_COIN_COUNT, freeCoinMode) }
                coinDialog.show(fragmentManager, "FreeGetCoinDialog")
            }
        }
    }

    fun onPayMethodSelected(method: String?) = selectPayMethod(method)

    private fun selectPayMethod(method: String?) {
        // Any other method, including null, leaves both buttons unchanged. This needs the
        // fragment's view, because view!! throws when there is none.
        val isAliPay = method == "ALI_PAY"
        if (isAliPay) {
            view!!.findViewById<TextView>(LanlingR.id.ali_pay).setSelected(true)
            view!!.findViewById<TextView>(LanlingR.id.wechat_pay).setSelected(false)
        } else if (method == "WECHAT_PAY") {
            view!!.findViewById<TextView>(LanlingR.id.ali_pay).setSelected(false)
            view!!.findViewById<TextView>(LanlingR.id.wechat_pay).setSelected(true)
        }
    }

    /** The pay handler's instance form of [Launcher.onFirstChargeEvent]. */
    fun onFirstChargeEvent(event: CoinNewFirstChargeEvent) = Launcher.onFirstChargeEvent(this, event)

    /** Loads the first-charge offer again; its CoinNewFirstChargeEvent refills the page. */
    fun refreshPage() {
        // With no view, this returns without sending a request.
        if (view == null) return
        val request = EventRequestFactory.create(requestTag, "requestTag", from, "from", requestTag, CoinNewFirstChargeEvent::class.java)
        request.getRequestData().addQueryData("from", from)
        request.getRequestData().setRequestUrl(ApiUrls.COIN_NEW_FIRST_CHARGE)
        request.enqueue()
    }

    fun refreshView() = refreshPage()

    public companion object Launcher {
        fun onFirstChargeEvent(
            fragment: NewUserNordaNixDialog,
            event: CoinNewFirstChargeEvent
        ) {
            // Call this only while the dialog's view exists, since the description and prize lines
            // dereference it.
            CommonUtils.setViewTagSimple(fragment.view?.findViewById<View>(LanlingR.id.nowPay), event.productId)
            AvatarBinder.bind(fragment.view?.findViewById<SimpleDraweeView>(LanlingR.id.ivTopTitle), event.imageLayoutParams)
            fragment.view!!.findViewById<TextView>(LanlingR.id.tvProductDesc).setText(event.productDesc)
            // Prize lines are filled only when exactly three prizes arrive. With two or four
            // prizes, the three TextViews keep their previous text, though the tag, image and
            // description are already set.
            if (event.prizes.size != 3) {
                return
            }
            fragment.view!!.findViewById<TextView>(LanlingR.id.tvOneGift).setText(event.prizes[0])
            fragment.view!!.findViewById<TextView>(LanlingR.id.tvTwoGift).setText(event.prizes[1])
            fragment.view!!.findViewById<TextView>(LanlingR.id.tvThreeGift).setText(event.prizes[2])
        }

        public fun show(from: String, shouldShowFreeCoin: Boolean, freeCoinMode: Int) {
            // Nothing is shown without a network, or when the current activity is missing,
            // finishing or destroyed.
            if (!NetworkChecker.isAvailable()) {
                return
            }
            val activity = ActivityHolder.getInstance().getActivity()
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return
            }
            val dialog = NewUserNordaNixDialog()
            dialog.from = from
            var dismissListener: PriorityDialogFragment.DismissListener? = null
            // Only an activity that implements DismissListener itself is told when the dialog
            // closes; for any other activity the listener is null.
            if (activity is PriorityDialogFragment.DismissListener) {
                dismissListener = activity
            }
            dialog.setOnDismissListener(dismissListener)
            dialog.shouldShowFreeCoin = shouldShowFreeCoin
            dialog.freeCoinMode = freeCoinMode
            val fragmentManager = activity.getSupportFragmentManager()
            dialog.show(fragmentManager, "NewUserNordaNixDialog")
        }
    }
}
