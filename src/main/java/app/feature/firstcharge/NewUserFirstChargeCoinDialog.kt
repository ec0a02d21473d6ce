/*
 * Presents a full-screen, non-cancelable first-charge offer whose reward labels and layout depend
 * on the user's experiment group, and starts a prepare-pay request from any of its buy buttons.
 * The companion show() checks the network and the current activity, sets fromPage and the
 * free-coin options, then shows the fragment. onViewCreated builds the views, enqueues the
 * first-charge and user-group requests, binds NewUserFirstChargeEventHandler to AppEventBus and
 * logs a show event. The payment method picked on either pay panel is kept in defaultPayWay, which
 * every buy button passes to startPay. On dismissal the dialog can hand over to FreeGetCoinDialog.
 */
package app.feature.firstcharge

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinNewFirstChargeEvent
import com.obvovik.lanling.event.coin.UserGroupEvent
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.feature.coin.activity.FreeGetCoinDialog
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import e.i0.app.init.ActivityHolder
import app.pay.PayHelper
import app.track.ClickTracker
import app.user.experiment.UserExperiments
import app.room.effect.createBundleWrapper
import app.room.effect.logBundleWrapper
import app.permission.PermissionUtils.NetworkChecker
import app.room.effect.putStringParam
import kotlinx.android.synthetic.main.new_user_first_charge_dialog.*
import app.util.CommonUtils.hideView
import app.util.CommonUtils.showView
import com.obvovik.lanling.util.extension.dp
import app.util.CommonUtils.onClick

class NewUserFirstChargeCoinDialog : PriorityDialogFragment() {

    val requestHelper = PayHelper()

    var firstChargeEvent: CoinNewFirstChargeEvent? = null

    /**
     * When true, onDismiss opens FreeGetCoinDialog on the host activity after this dialog closes,
     * whatever closed it.
     */
    var showFreeGetCoin: Boolean = false
    /**
     * Handed to FreeGetCoinDialog.type. It is set only through the type argument of show(), which
     * defaults to 0.
     */
    private var freeGetCoinType: Int = 0
    /**
     * Sent as the from query of both the first-charge and the prepare-pay requests, and logged in
     * the show event. It must be set before onViewCreated runs, which show() does inside apply.
     */
    var fromPage = ""

    /**
     * Tag for the first-charge request only. The user-group request gets its own fresh object.
     */
    val requestTag = Any()
    /**
     * Tag given to every prepare-pay request that startPay enqueues.
     */
    val payTag = Any()
    /**
     * Shared by panels A and B, so the last WeChat or Alipay tap on either panel wins, and every
     * buy button sends this value.
     */
    var defaultPayWay = "WECHAT_PAY"
    /**
     * Logged as the type of the buy-click event. It is not sent with the pay request.
     */
    var payProductName = "3元充值"
    /**
     * Nullable and starts empty. Whatever it holds when startPay runs is sent as the productId
     * query.
     */
    var productId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen dim style with no title bar.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.new_user_first_charge_dialog, container, false
        )
    }

    /**
     * Both panels' pay buttons change together, so while disabled a tap on either does nothing.
     */
    fun setPayButtonsEnabled(enabled: Boolean) {
        tvPayA.isEnabled = enabled
        tvPayB.isEnabled = enabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches no longer close the dialog. Only the explicit dismiss()
        // calls below do.
        isCancelable = false

        val experiment = UserExperiments.firstChargePopup
        // An empty group uses group a's layout. Any value other than the four listed leaves the
        // layout's defaults as inflated.
        when (experiment) {
            "experiment_group_a", "" -> {
                // API 24 and up use the overload with flags, and older devices use the
                // one-argument form. In this branch the br tag puts each count on its own line
                // under its label.
                tvTotalCoin.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(
                        "金币<br><font color=\"#DD5A49\">x50</font>",
                        Html.FROM_HTML_MODE_LEGACY, null, null
                    )
                } else Html.fromHtml("金币<br><font color=\"#DD5A49\">x50</font>")

                tvGiveCoin.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(
                        "金币<br><font color=\"#DD5A49\">x20</font>",
                        Html.FROM_HTML_MODE_LEGACY, null, null
                    )
                } else Html.fromHtml("金币<br><font color=\"#DD5A49\">x20</font>")

                tvGiveVip.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(
                        "VIP<br><font color=\"#DD5A49\">x3天</font>",
                        Html.FROM_HTML_MODE_LEGACY, null, null
                    )
                } else Html.fromHtml("VIP<br><font color=\"#DD5A49\">x3天</font>")

                tvGiveFream.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(
                        "头像框<br><font color=\"#DD5A49\">x7天</font>",
                        Html.FROM_HTML_MODE_LEGACY, null, null
                    )
                } else Html.fromHtml("头像框<br><font color=\"#DD5A49\">x7天</font>")

                tvNowBuy.text = "\u00a53 立即拥有"
                (ivBuyCoin.layoutParams as ConstraintLayout.LayoutParams).topMargin = 86.dp
                // Group a hides the three tip views and gives the buy image the larger 86dp top
                // margin.
                hideView(tvGiveCoinTip)
                hideView(tvGiveVipTip)
                hideView(tvGiveFreamTip)
            }

            "experiment_group_b", "experiment_group_c" -> {
                // Groups b and c keep label and count on one line, show the tips, and use a 74dp
                // margin.
                tvTotalCoin.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(
                        "金币<font color=\"#DD5A49\">x50</font>",
                        Html.FROM_HTML_MODE_LEGACY, null, null
                    )
                } else Html.fromHtml("金币<font color=\"#DD5A49\">x50</font>")

                tvGiveCoin.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(
                        "金币<font color=\"#DD5A49\">x20</font>",
                        Html.FROM_HTML_MODE_LEGACY, null, null
                    )
                } else Html.fromHtml("金币<font color=\"#DD5A49\">x20</font>")

                tvGiveVip.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(
                        "VIP<font color=\"#DD5A49\">x3天</font>",
                        Html.FROM_HTML_MODE_LEGACY, null, null
                    )
                } else Html.fromHtml("VIP<font color=\"#DD5A49\">x3天</font>")

                tvGiveFream.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(
                        "头像框<font color=\"#DD5A49\">x7天</font>",
                        Html.FROM_HTML_MODE_LEGACY, null, null
                    )
                } else Html.fromHtml("头像框<font color=\"#DD5A49\">x7天</font>")

                // Only group b keeps the price prefix. Group c shows just the button text.
                tvNowBuy.text = when (experiment) {
                    "experiment_group_b" -> "\u00a53 立即拥有"
                    else -> "立即拥有"
                }

                (ivBuyCoin.layoutParams as ConstraintLayout.LayoutParams).topMargin = 74.dp
                showView(tvGiveCoinTip)
                showView(tvGiveVipTip)
                showView(tvGiveFreamTip)
            }
        }

        // The free-coin and more-charge entries only close the dialog. Whether FreeGetCoinDialog
        // follows still depends on showFreeGetCoin in onDismiss.
        tvFreeCoin.onClick {
            dismiss()
        }

        tvNowBuy.onClick {
            startPay(defaultPayWay)
        }

        tvMoreCharge.onClick {
            dismiss()
        }

        // Only the close button goes through ClickTracker before dismissing.
        close.setOnClickListener {
            onCloseClick(it)
        }

        tvMsgTitleA.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    "聊天消息数 <font color=\"#EE4F40\">x30句</font>",
                    Html.FROM_HTML_MODE_LEGACY, null, null
                )
            } else {
                Html.fromHtml(
                    "聊天消息数 <font color=\"#EE4F40\">x30句</font>"
                )
            }

        closeA.onClick {
            dismiss()
        }

        // Picking a method only stores it. Payment starts from a pay or buy button.
        flWechatPayA.onClick {
            defaultPayWay = "WECHAT_PAY"
        }

        flAliPayA.onClick {
            defaultPayWay = "ALI_PAY"
        }

        tvPayA.onClick {
            startPay(defaultPayWay)
        }

        tvDescB.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    "<font color=\"#EE4F40\">首充送豪礼</font> 仅需 <font color=\"#EE4F40\">3元</font> , <font color=\"#EE4F40\">缘分</font> 扣牢：",
                    Html.FROM_HTML_MODE_LEGACY, null, null
                )
            } else {
                Html.fromHtml(
                    "<font color=\"#EE4F40\">首充送豪礼</font> 仅需 <font color=\"#EE4F40\">3元</font> , <font color=\"#EE4F40\">缘分</font> 扣牢："
                )
            }

        tvSpecialCoinB.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    "金币<font color=\"#EE4F40\">x70</font>",
                    Html.FROM_HTML_MODE_LEGACY, null, null
                )
            } else {
                Html.fromHtml(
                    "金币<font color=\"#EE4F40\">x70</font>"
                )
            }

        tvSpecialVipB.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    "VIP<font color=\"#EE4F40\">x3天</font>",
                    Html.FROM_HTML_MODE_LEGACY, null, null
                )
            } else {
                Html.fromHtml(
                    "VIP<font color=\"#EE4F40\">x3天</font>"
                )
            }

        tvSpecialIconB.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    "头像框<font color=\"#EE4F40\">x7天</font>",
                    Html.FROM_HTML_MODE_LEGACY, null, null
                )
            } else {
                Html.fromHtml(
                    "头像框<font color=\"#EE4F40\">x7天</font>"
                )
            }

        // Both of panel B's buy entries, like tvPayA and tvPayB, call startPay with the stored
        // method.
        buyCoinB.onClick {
            startPay(defaultPayWay)
        }

        specialBuyMsgB.onClick {
            startPay(defaultPayWay)
        }

        flWechatPayB.onClick {
            defaultPayWay = "WECHAT_PAY"
        }

        flAliPayB.onClick {
            defaultPayWay = "ALI_PAY"
        }

        tvPayB.onClick {
            startPay(defaultPayWay)
        }

        closeB.onClick {
            dismiss()
        }

        tvMoreChargeB.onClick {
            dismiss()
        }

        // Enqueued after all listeners are set. The from value is whatever show() stored in
        // fromPage.
        val firstChargeRequest = JsonEventRequest(requestTag, CoinNewFirstChargeEvent::class.java)
        firstChargeRequest.requestData.addQueryData("from", fromPage)
        firstChargeRequest.requestData.setRequestUrl(ApiUrls.COIN_NEW_FIRST_CHARGE)
        firstChargeRequest.enqueue()

        // Uses a fresh tag object and a fixed experiment key. The reply type is UserGroupEvent.
        val userGroupRequest = JsonEventRequest(Any(), UserGroupEvent::class.java)
        userGroupRequest.requestData.setRequestUrl(ApiUrls.USER_GROUP)
        userGroupRequest.requestData.addQueryData("experiment", "first_charge_popup_2_58")
        userGroupRequest.enqueue()

        // Binds this dialog and its NewUserFirstChargeEventHandler on AppEventBus, after both
        // requests have been enqueued.
        AppEventBus.bindContainerAndHandler(this, NewUserFirstChargeEventHandler(this))

        val from = fromPage
        val testType = UserExperiments.firstChargePopup
        // The show event records the entry page and the experiment group, read again from
        // UserExperiments.
        val showEvent = createBundleWrapper("coin_first_recharge_dialog_show")
        showEvent.putStringParam("from", from)
        showEvent.putStringParam("testType", testType)
        logBundleWrapper(showEvent)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Runs for every dismissal path, so with showFreeGetCoin set the free-coin dialog follows
        // a close, a free-coin tap or a more-charge tap alike. It is skipped if the fragment has
        // no activity.
        if (showFreeGetCoin) {
            activity?.run {
                val freeGetCoinDialog = FreeGetCoinDialog()
                freeGetCoinDialog.type = this@NewUserFirstChargeCoinDialog.freeGetCoinType
                freeGetCoinDialog.show(this.supportFragmentManager, "FreeGetCoinDialog")
            }
        }
    }

    // Switches the free-coin and more-charge entries for the user's experiment group
    fun updateUserGroupViews(group: String?) {
        // Groups other than a and b, including null, change nothing. Example: group b shows
        // tvFreeCoin with new text and hides tvMoreCharge, while group a hides both.
        if (group == "experiment_group_a") {
            hideView(tvFreeCoin)
            hideView(tvMoreCharge)
        } else if (group == "experiment_group_b") {
            showView(tvFreeCoin)
            tvFreeCoin.text = "更多充值"
            hideView(tvMoreCharge)
        }
    }

    /**
     * Disables the pay buttons, then logs the click with payProductName. It then enqueues
     * prepare-pay under payTag with productId, the given payWay, fromPage and a fixed where value.
     */
    fun startPay(payWay: String) {
        setPayButtonsEnabled(false)
        val tmp = payProductName
        val clickEvent = createBundleWrapper("chat_buy_click")
        clickEvent.putStringParam("type", tmp)
        logBundleWrapper(clickEvent)
        val payRequest = JsonEventRequest(payTag, PreparePayEvent::class.java)
        payRequest.requestData.setRequestUrl(ApiUrls.PREPARE_PAY)
        payRequest.requestData.addQueryData("productId", productId)
        payRequest.requestData.addQueryData("payWay", payWay)
        payRequest.requestData.addQueryData("from", fromPage)
        payRequest.requestData.addQueryData("where", "coin_first_charge_dialog")
        payRequest.enqueue()
    }

    private fun onCloseClick(target: View) {
        ClickTracker.track(target)
        dismiss()
    }

    companion object {

        /**
         * Each guard returns silently: no network, no current activity, or an activity already
         * finishing or destroyed. After the guards, the fields are set before show() so
         * onViewCreated sees them.
         */
        fun show(from: String, showFreeGetCoin: Boolean = false, type: Int = 0) {
            if (!NetworkChecker.isAvailable()) return

            val activity = ActivityHolder.getInstance().activity ?: return

            if (activity.isFinishing || activity.isDestroyed) return

            NewUserFirstChargeCoinDialog().apply {
                fromPage = from
                // A host activity that is not a DismissListener passes null.
                setOnDismissListener(activity as? PriorityDialogFragment.DismissListener)
                this.showFreeGetCoin = showFreeGetCoin
                this.freeGetCoinType = type
            }.show(activity.supportFragmentManager, "NewUserCoinChargeDialog")
        }
    }
}
