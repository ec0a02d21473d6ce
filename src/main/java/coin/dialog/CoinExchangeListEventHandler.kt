/*
 * Handles the events that drive the coin exchange list screen and runs its multi-step withdrawal
 * flow. A list event fills the balance and adapter. A click on a "coin" item requests a point
 * exchange, and a "money" item starts a chain: verify confirm, then either a verification dialog
 * or a detail request. A quickWechat detail starts WeChat authorization, the auth code is traded
 * for an openId, and the openId is sent with the selected product to confirm the withdrawal. The
 * steps share the activity's requestTag, selectedItem and wxApi, and selectedItem must be set by
 * the detail step before the openId step reads it.
 */
package coin.dialog

import android.Manifest
import android.content.DialogInterface
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.core.base.request.RequestBuilder
import e.i0.app.init.ToastHelper
import e.i0.app.config.ApiUrls
import app.config.wechat.WechatConfig
import app.init2.ConfigManager
import com.alibaba.security.realidentity.RPVerify
import com.weldeto.haitangjiaoyou.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvovik.base.AppConfig
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinExchangeDetailEvent
import com.obvovik.lanling.event.coin.CoinExchangeListEvent
import com.obvovik.lanling.event.coin.CoinExchangeListItemButtonClickEvent
import com.obvovik.lanling.event.coin.PointExchangeCoinEvent
import com.obvovik.lanling.event.coin.WechatWithdrawConfirmEvent
import com.obvovik.lanling.event.coin.WechatWithdrawEvent
import com.obvovik.lanling.event.login.WeChatAuthEvent
import com.obvovik.lanling.event.verify.GetFullVerifyTokenEvent
import com.obvovik.lanling.event.verify.VerifyConfirmEvent
import com.obvovik.lanling.feature.coin.activity.CoinExchangeListActivity
import com.obvovik.lanling.feature.coin.view.LanLingWithdrawSuccessDialog
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.feature.verify.data.VerifyConfirmHandler as VerifyConfirmRequestHandler
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.obvovik.lanling.R as LanlingR

class CoinExchangeListEventHandler(context_t:CoinExchangeListActivity): SimpleEventHandler() {
    val activity:CoinExchangeListActivity = context_t
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(coinExchangeListEvent: CoinExchangeListEvent) {
        // Most handlers here drop events whose tag differs from this activity's requestTag, so
        // responses to other screens' requests are ignored.
        if (coinExchangeListEvent.isNotFromThisRequestTag(this.activity.requestTag)) {
            return
        }
        // The point balance is shown through a formatted string resource, converted to text first.
        this.activity.findViewById<TextView>(LanlingR.id.balance).text = this.activity.getString(
            R.string.coin_exchange_list_balance,
            coinExchangeListEvent.pointBalance.toString()
        )
        // The adapter's data is replaced and the whole list redrawn, not diffed.
        this.activity.adapter.setData(coinExchangeListEvent.products)
        this.activity.adapter.notifyDataSetChanged()
        // When the server sets showFrame, an info dialog is shown whose HTML text links to the
        // "withdrawalInstructions" URL from ConfigManager.
        if (coinExchangeListEvent.showFrame) {
            LanLingNormalDialog.showByText(
                this.activity.supportFragmentManager,
                "提现说明",
                StringBuilder("根据平台最新提现规则，提现将正常收取手续费，详情查看 <a href=")
                    .append(ConfigManager.getInstance().getUrl("withdrawalInstructions"))
                        .append("><font color='#47A6F4'><b>星河社区提现手续费说明</b></font></a><br/><br/>")
                        .append("鉴于您是平台老用户，您在 2021.08.31 前提现免手续费，之后按月累计提现金额正常收取。").toString(),
                        "",
                        "我知道了",
                        null
                ,
                3
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(coinExchangeListItemButtonClickEvent: CoinExchangeListItemButtonClickEvent) {
        // Item types other than "money" and "coin" do nothing.
        val itemType = coinExchangeListItemButtonClickEvent.item.type
        if (itemType == "money") {
            // Withdrawing money needs an identity check first; the answer comes back as VerifyConfirmEvent
            val requestTag = this.activity.requestTag
            val productId = coinExchangeListItemButtonClickEvent.item.id
            val requestBuilder = RequestBuilder.create(VerifyConfirmEvent::class.java)
            requestBuilder.requestData.setRequestUrl(ApiUrls.URL_VERIFY_CONFIRM)
            // The handler receives the productId and requestTag; the VerifyConfirmEvent handler
            // below filters on that tag and reads productId from the event.
            requestBuilder.request.setRequestHandler(VerifyConfirmRequestHandler(productId, requestTag))
            requestBuilder.request.enqueue()
        } else if (itemType == "coin") {
            // Tagged with the activity's requestTag so the PointExchangeCoinEvent reply passes the
            // tag check below.
            val jsonEventRequest = JsonEventRequest(this.activity.requestTag, PointExchangeCoinEvent::class.java)
            val requestData = jsonEventRequest.requestData
            requestData.setRequestUrl(ApiUrls.URL_POINT_EXCHANGE_COIN)
            requestData.addQueryData("productId", coinExchangeListItemButtonClickEvent.item.id)
            jsonEventRequest.enqueue()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(pointExchangeCoinEvent: PointExchangeCoinEvent) {
        if (pointExchangeCoinEvent.isNotFromThisRequestTag(this.activity.requestTag)) {
            return
        }
        // A failed exchange is silent; only success reloads through initData and shows the toast.
        if (!pointExchangeCoinEvent.success) {
            return
        }
        this.activity.initData()
        ToastHelper.getInstance().showToastRes(R.string.coin_exchange_point_exchange_coin_toast)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(verifyConfirmEvent: VerifyConfirmEvent) {
        if (verifyConfirmEvent.isNotFromThisRequestTag(this.activity.requestTag)) {
            return
        }
        val result = verifyConfirmEvent.result
        // FACE_VERIFY and FULL_VERIFY each show a dialog whose positive button hands off to a
        // different activity method. Any other result needs no verification and goes straight to
        // the detail request for verifyConfirmEvent.productId.
        if (result == VerifyConfirmEvent.FACE_VERIFY) {
            val builder = AlertDialog.Builder(this.activity)
            builder.setMessage(this.activity.getString(R.string.coin_exchange_list_face_verify_dialog_message))
                .setPositiveButton(
                    R.string.coin_exchange_list_verify_dialog_positive_button,
                    DialogInterface.OnClickListener { dialog, which ->
                        this.activity.onRedeemDialogClick(
                            dialog,
                            which
                        )
                    })
            builder.show()
        } else if (result == VerifyConfirmEvent.FULL_VERIFY) {
            val builder = AlertDialog.Builder(this.activity)
            builder.setMessage(this.activity.getString(R.string.coin_exchange_list_full_verify_dialog_message))
                .setPositiveButton(
                    R.string.coin_exchange_list_verify_dialog_positive_button,
                    DialogInterface.OnClickListener { dialog, which ->
                        this.activity.requestVerifyToken(
                            dialog,
                            which
                        )
                    })
            builder.show()
        } else {
            // The detail reply arrives as CoinExchangeDetailEvent, handled below.
            val jsonEventRequest = JsonEventRequest(this.activity.requestTag, CoinExchangeDetailEvent::class.java)
            val requestData = jsonEventRequest.requestData
            requestData.setRequestUrl(ApiUrls.URL_COIN_EXCHANGE_DETAIL)
            requestData.addQueryData("id", verifyConfirmEvent.productId)
            jsonEventRequest.enqueue()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(getFullVerifyTokenEvent: GetFullVerifyTokenEvent) {
        if (getFullVerifyTokenEvent.isNotFromThisRequestTag(this.activity.requestTag)) {
            return
        }
        val verifyToken = getFullVerifyTokenEvent.verifyToken
        // The callbacks are registered before request(), so they are in place when the permission
        // result comes back; denial handling comes from static members of the activity.
        val task = Task(this.activity, Permission.defaultVerifyCamera)

        task.addPermissions(Manifest.permission.CAMERA)
        // With the camera granted, start the real-person verification with the token
        task.onGranted {
            RPVerify.getInstance(this.activity).start(this.activity, verifyToken, RealIdentityVerifyListener())
        }
        task.onDenied(CoinExchangeListActivity.verifyDenied)
        task.onHoldDoNotAskAgain(CoinExchangeListActivity.verifyHoldDoNotAskAgain)
        task.request()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(coinExchangeDetailEvent: CoinExchangeDetailEvent) {
        if (coinExchangeDetailEvent.isNotFromThisRequestTag(this.activity.requestTag)) {
            return
        }
        // quickWechat items start WeChat authorization instead of opening the detail screen. The
        // item is stored in selectedItem because the WechatWithdrawEvent handler needs its id
        // later.
        if (coinExchangeDetailEvent.item.quickWechat) {
            this.activity.selectedItem =(coinExchangeDetailEvent.item)
            // A new WXAPI instance is created on each quick-withdraw detail event and kept on the
            // activity.
            this.activity.wxApi =
                WXAPIFactory.createWXAPI(this.activity, AppConfig.wechatAppId(), true)
            var wxApi = activity.wxApi
            if (wxApi != null) {
                // Without the WeChat app installed, the flow stops here with a toast and no auth
                // request is sent.
                if (!wxApi.isWXAppInstalled) {
                    ToastHelper.getInstance().showToastRes(R.string.wechat_not_installed)
                    return
                }
                wxApi.registerApp(AppConfig.wechatAppId())
                val req = SendAuth.Req()
                req.state = WechatConfig.wechatState
                // The auth request asks for the "snsapi_userinfo" scope and carries
                // WechatConfig.wechatState as its state.
                req.scope = "snsapi_userinfo"
                wxApi.sendReq(req)
                return
            }
            return
        }
        // Items that are not quickWechat open the detail screen with the returned item.
        Router.getInstance().openCoinExchangeDetail(this.activity, coinExchangeDetailEvent.item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(weChatAuthEvent: WeChatAuthEvent) {
        // This handler has no tag check; a failed authorization only shows a toast.
        if (weChatAuthEvent.isSuccess) {
            // Exchange the WeChat auth code for the user's openId
            val code = weChatAuthEvent.code
            // The request is tagged with a fresh Any(), not the activity's requestTag. The
            // WechatWithdrawEvent handler below has no tag check, so it still receives the reply.
            val request = JsonEventRequest(Any(), WechatWithdrawEvent::class.java)
            val requestData = request.requestData
            request.setPostEventWhenFail(true)
            requestData.setRequestUrl(ApiUrls.URL_WECHAT_WITHDRAW)
            requestData.addQueryData("wechatAuthCode", code)
            request.enqueue()
            return
        }
        ToastHelper.getInstance().showToast("微信授权失败，请重试", true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wechatWithdrawEvent: WechatWithdrawEvent) {
        // TextUtils.isEmpty covers both null and "" openId. If selectedItem is null, the event is
        // dropped with no message.
        if (TextUtils.isEmpty(wechatWithdrawEvent.openId)) {
            ToastHelper.getInstance().showToast("获取openId失败", true)
        } else if (activity.selectedItem != null) {
            // productId comes from the item stored during the detail step, pairing the openId with
            // the product the user chose.
            val productId = activity.selectedItem!!.id
            val openId = wechatWithdrawEvent.openId
            val jsonEventRequest = JsonEventRequest(this.activity.requestTag, WechatWithdrawConfirmEvent::class.java)
            val requestData = jsonEventRequest.requestData
            requestData.setRequestUrl(ApiUrls.URL_WECHAT_WITHDRAW_CONFIRM)
            requestData.addQueryData("productId", productId)
            requestData.addQueryData("openId", openId)
            jsonEventRequest.enqueue()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wechatWithdrawConfirmEvent: WechatWithdrawConfirmEvent) {
        if (wechatWithdrawConfirmEvent.isNotFromThisRequestTag(this.activity.requestTag)) {
            return
        }
        // On success the screen reloads through initData and the success dialog is shown; any
        // false result only toasts.
        if (wechatWithdrawConfirmEvent.result) {
            this.activity.initData()
            LanLingWithdrawSuccessDialog.show(activity.supportFragmentManager)
            return
        }
        ToastHelper.getInstance().showToast("提现失败", true)
    }
}
