/*
 * Shows a bottom sheet where the user picks a coin product and either pays for it or, for some
 * products, trades points for it. The from argument is read once through the lazy fromArg, and
 * onViewCreated sets up the list, the pay way toggles and the buttons, binds
 * CoinChargeEventHandler and requests the sheet's contents. A tapped product goes through
 * onChargeItemClick to updateItemViews, which marks it selected, stores it as the charge button's
 * tag and switches between the pay and exchange layouts. The charge button reads that tag back and
 * sends either an exchange request or a prepare pay request.
 */
package com.obvovik.lanling.feature.coin.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.event.coin.CoinChargeDialogEvent
import com.obvovik.lanling.event.coin.PointExchangeCoinEvent
import com.obvovik.lanling.event.pay.PreparePayEvent
import app.user.UserSession
import app.base.dialog.BaseFragment
import app.coin.charge.event.CoinChargeEventHandler
import app.coin.charge.model.CoinChargeDialogItem
import app.coin.charge.view.CoinChargeDialogItemViewHolder
import e.i0.app.config.ApiUrls
import app.pay.PayHelper as PayService
import app.request.EventRequestFactory
import app.track.ClickTracker
import app.util.CommonUtils
import app.list.MultiTypeAdapter
import executor.MainHandler
import com.obvovik.lanling.util.extension.screenWidth

class CoinChargeBottomSheetDialog : BaseFragment() {
    /**
     * Makes the view holding this fragment's layout transparent, so only the inflated layout's own
     * background shows.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val parent = view?.parent as View
        parent.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.coin_charge_bottom_sheet_dialog, container, false)
    }

    /**
     * Sets selected to true only on items whose productId equals the target's, which clears any
     * earlier choice, and stores each match as the charge button's tag. With items A, B and C and
     * target B, only B ends selected and becomes the tag; if two items shared B's productId, the
     * later one would be the tag.
     */
    fun updateItemViews(target: CoinChargeDialogItem) {
        var selected = false
        for (item in adapter.list) {
            selected = item.productId == target.productId
            item.selected = selected
            if (selected) {
                CommonUtils.setViewTagSimple(requireView().findViewById<View>(R.id.charge_button), item)
            }
        }

        // Outside the depthPopRechargeCoin entry every product is paid for, so the pay way choice
        // stays visible whatever pointExchange says.
        if (from != "depthPopRechargeCoin") {
            CommonUtils.showView(requireView().findViewById(R.id.pay_way_title))
            CommonUtils.showView(requireView().findViewById(R.id.wechat_pay))
            CommonUtils.showView(requireView().findViewById(R.id.ali_pay))
            val button: TextView = requireView().findViewById(R.id.charge_button)
            button.text = "充值"
        } else if (from == "depthPopRechargeCoin") {
            // Exchange products need no pay way, so the choice is hidden and the label becomes 兑换.
            // Other products in this entry show the choice again with 充值, which undoes an earlier
            // hide.
            if (target.pointExchange) {
                CommonUtils.hideView(requireView().findViewById(R.id.pay_way_title))
                CommonUtils.hideView(requireView().findViewById(R.id.wechat_pay))
                CommonUtils.hideView(requireView().findViewById(R.id.ali_pay))
                val button: TextView = requireView().findViewById(R.id.charge_button)
                button.text = "兑换"
            } else {
                CommonUtils.showView(requireView().findViewById(R.id.pay_way_title))
                CommonUtils.showView(requireView().findViewById(R.id.wechat_pay))
                CommonUtils.showView(requireView().findViewById(R.id.ali_pay))
                val button: TextView = requireView().findViewById(R.id.charge_button)
                button.text = "充值"
            }
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * Leaves exactly one pay frame selected. Any other value, null included, leaves both frames as
     * they were. The charge button reads these selected states to choose its pay branch.
     */
    private fun updatePayWayViews(payWay: String?) {
        if (payWay == "ALI_PAY") {
            requireView().findViewById<FrameLayout>(R.id.ali_pay).isSelected = true
            requireView().findViewById<FrameLayout>(R.id.wechat_pay).isSelected = false
        } else if (payWay == "WECHAT_PAY") {
            requireView().findViewById<FrameLayout>(R.id.ali_pay).isSelected = false
            requireView().findViewById<FrameLayout>(R.id.wechat_pay).isSelected = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.register(0, null, CoinChargeDialogItemViewHolder::class.java, 9)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        EventRequestFactory.setupRecyclerView(
            2,
            8,
            8,
            false,
            recyclerView
        )
        recyclerView.adapter = adapter

        // WeChat starts selected, so the charge button has a pay way even if the user never taps
        // one.
        updatePayWayViews("WECHAT_PAY")


        // The points label is visible only in the depthPopRechargeCoin entry and only for a female
        // user.
        val tvPoints = view.findViewById<View>(R.id.tv_points)
        CommonUtils.setViewGoneOrVisible(
            tvPoints,
            from == "depthPopRechargeCoin" && UserSession.instance.user.isFemale
        )

        view.findViewById<ImageButton>(R.id.close).setOnClickListener {
            ClickTracker.track(it)
            // Posting runs dismiss after this click callback has returned, not inside it.
            MainHandler.handler.post { dismiss() }
        }

        val chargeButton = view.findViewById<View>(R.id.charge_button)
        CommonUtils.setOnClickListener(chargeButton) {
            // Only updateItemViews sets this tag, so before any product is chosen the tap does
            // nothing. A missing from argument also stops here.
            val item = CommonUtils.getTagCached(it) as CoinChargeDialogItem?
            if (item == null) {
                return@setOnClickListener
            }
            val from = arguments?.getString("from")
            if (from == null) {
                return@setOnClickListener
            }

            // Exchange products take priority over the pay way. The request is built and
            // configured for POINT_EXCHANGE_COIN with productId, and the dialog closes at once
            // without waiting for a result.
            if (item.pointExchange) {
                val productId = item.productId
                val request = EventRequestFactory.create(
                    productId,
                    "item.productId",
                    requestTag,
                    "requestTag",
                    productId,
                    "productId",
                    requestTag,
                    PointExchangeCoinEvent::class.java
                )
                EventRequestFactory.configure(
                    request.requestData,
                    ApiUrls.POINT_EXCHANGE_COIN,
                    "productId",
                    productId,
                    request
                )
                dismiss()
            } else if (requireView().findViewById<FrameLayout>(R.id.ali_pay)
                    .isSelected
            ) { // 支付宝
                val productId = item.productId
                logRechargeDialogClickEvent(productId)
                val request = EventRequestFactory.create(
                    "ALI_PAY",
                    "payWay",
                    requestTag,
                    PreparePayEvent::class.java
                )
                val data = request.requestData
                data.setRequestUrl(ApiUrls.PREPARE_PAY)
                data.addQueryData("productId", item.productId)
                data.addQueryData("payWay", "ALI_PAY")
                data.addQueryData("from", from)
                data.addQueryData("where", "family_red_packet")
                request.enqueue()
            } else if (requireView().findViewById<FrameLayout>(R.id.wechat_pay).isSelected) {
                val productId = item.productId
                logRechargeDialogClickEvent(productId)

                val request = EventRequestFactory.create(
                    "WECHAT_PAY",
                    "payWay",
                    requestTag,
                    PreparePayEvent::class.java
                )
                val data = request.requestData
                data.setRequestUrl(ApiUrls.PREPARE_PAY)
                data.addQueryData("productId", item.productId)
                data.addQueryData("payWay", "WECHAT_PAY")
                data.addQueryData("from", from)
                data.addQueryData("where", "family_red_packet")
                request.enqueue()
            }
        }
        CommonUtils.setOnClickListener(
            requireView().findViewById<View>(R.id.ali_pay)
        ) {
            updatePayWayViews("ALI_PAY")
        }

        CommonUtils.setOnClickListener(
            requireView().findViewById<View>(R.id.wechat_pay)
        ) {
            updatePayWayViews("WECHAT_PAY")
        }

        // Binds a CoinChargeEventHandler built around this fragment to AppEventBus, with the
        // fragment as its container.
        AppEventBus.bindContainerAndHandler(this, CoinChargeEventHandler(this))

        // Only when there is a from value does the sheet log its show event and request its
        // contents. requestFrom keeps depthPopRechargeCoin and maps any other value to
        // family_red_packet, so from = "wallet" requests the family_red_packet contents.
        if (from != null) {
            val showParams = CommonUtils.createBundleWrapper("new_coin_recharge_dialog_show")
            CommonUtils.putStringParam(showParams, "from", from)
            CommonUtils.logBundleWrapper(showParams)
            val requestFrom =
                if (from == "depthPopRechargeCoin") "depthPopRechargeCoin" else "family_red_packet"

            val request = EventRequestFactory.create(
                requestTag,
                "requestTag",
                requestFrom,
                "from",
                requestTag,
                CoinChargeDialogEvent::class.java
            )
            EventRequestFactory.configure(request.requestData, ApiUrls.COIN_CHARGE_DIALOG, "from", requestFrom, request)
        }
    }

    /**
     * Products shown in the grid; updateItemViews changes their selected flags in place.
     */
    val adapter =
        MultiTypeAdapter<CoinChargeDialogItem>()

    /**
     * One identity per dialog, attached to the contents, exchange and prepare pay requests it
     * sends.
     */
    val requestTag = Any()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { dialog2: DialogInterface -> setupBottomSheet(dialog2) }
        return dialog
    }

    /**
     * Opens the sheet fully expanded, sets its peek height to the screen width and lets it be
     * dragged away. If the dialog is not a BottomSheetDialog or has no design_bottom_sheet
     * FrameLayout, nothing changes.
     */
    private fun setupBottomSheet(dialog: DialogInterface) {
        val bottomSheetDialog = dialog as? BottomSheetDialog
        val designBottomSheet = bottomSheetDialog
            ?.findViewById<View>(com.weldeto.haitangjiaoyou.R.id.design_bottom_sheet) as? FrameLayout
        designBottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = screenWidth
            behavior.isHideable = true
        }
    }

    val handler = PayService()

    /**
     * Read on first use and cached after that. requireArguments throws when the fragment has no
     * arguments; show supplies them.
     */
    private val fromArg: String? by lazy {
        requireArguments().getString("from")
    }

    private val from: String?
        get() = fromArg

    /**
     * Logs one pay click event carrying the product id. Only the two pay branches call it, not the
     * exchange branch.
     */
    private fun logRechargeDialogClickEvent(productId: String) {
        val clickParams = CommonUtils.createBundleWrapper("new_coin_recharge_dialog_pay_click")
        CommonUtils.putStringParam(clickParams, "productId", productId)
        CommonUtils.logBundleWrapper(clickParams)
    }

    companion object {

        private val TAG = CoinChargeBottomSheetDialog::class.java.simpleName

        /** A tapped product becomes the selected one and the list redraws its marks. */
        fun onChargeItemClick(dialog: CoinChargeBottomSheetDialog, item: CoinChargeDialogItem) {
            dialog.updateItemViews(item)
            dialog.adapter.notifyDataSetChanged()
        }

        /**
         * Creates a new dialog with from stored in its arguments and shows it using the class's
         * simple name as the tag.
         */
        fun show(fragmentManager: FragmentManager, from: String) {
            val args = Bundle()
            args.putString("from", from)
            val fragment = CoinChargeBottomSheetDialog()
            fragment.arguments = args
            fragment.show(fragmentManager, TAG)
        }
    }
}
