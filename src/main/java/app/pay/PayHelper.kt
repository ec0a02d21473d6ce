/*
 * Starts WeChat and Alipay payments from order data passed in as strings. Each payment runs in a
 * Single that prepares the payment object, goes through CommonUtils.applySchedulers, and handles
 * the outcome in its subscriber. The WeChat path parses JSON into a PayReq and sends it only when
 * the appid matches the configured one. The Alipay path runs payV2 on a PayTask and maps the
 * returned status. Either path posts a PayEvent, and the Alipay path also logs failures to
 * analytics. The SDK objects are instance fields, created on first use and reused by later calls
 * on the same helper.
 */
package app.pay

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvovik.base.AppConfig
import com.obvovik.pay.R
import com.obvovik.pay.event.PayEvent
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import display.AnalyticsManager
import io.reactivex.Single
import io.reactivex.SingleEmitter
import `in`.srain.cube.request.JsonData
import java.lang.ref.WeakReference

class PayHelper {
    /**
     * Created once from the held activity and kept, so later Alipay payments on this helper reuse
     * the first PayTask.
     */
    var aliPayTask: PayTask? = null
    var wxApi: IWXAPI? = null
    var payReq: PayReq? = null

    /**
     * 微信支付
     */
    @SuppressLint("CheckResult")
    fun payWithWechat(data: String) {
        // wxApi and payReq are created and registered together when either one is missing. Any
        // error in this block reaches the error handler below, which posts a failed WECHAT_PAY
        // event.
        Single.create<Any> { emitter: SingleEmitter<Any> ->
            if (wxApi == null || payReq == null) {
                wxApi = WXAPIFactory.createWXAPI(CommonUtils.getAppContext(), AppConfig.wechatAppId(), true)
                wxApi?.registerApp(AppConfig.wechatAppId())
                payReq = PayReq()
            }
            // When WeChat is not installed, a toast is shown and the Single fails, so no request
            // is built.
            if (wxApi == null || !wxApi!!.isWXAppInstalled) {
                ToastHelper.getInstance().showToast(wechatNotInstalledMessage, true)
                emitter.onError(Throwable("isWXAppInstalled false"))
                return@create
            }

            // The string is only wrapped here. Its fields are read in the subscriber after
            // applySchedulers.
            val jsonData = JsonData.create(data)
            emitter.onSuccess(jsonData)
        }.compose { upstream: Single<Any> -> CommonUtils.applySchedulers(upstream) }
                .subscribe({ jsonData: Any ->
                    jsonData as JsonData
                    val appId = jsonData.optString("appid")
                    val nonceStr = jsonData.optString("noncestr")
                    val packageValue = jsonData.optString("package")
                    val partnerId = jsonData.optString("partnerid")
                    val prepayId = jsonData.optString("prepayid")
                    val sign = jsonData.optString("sign")
                    val timeStamp = jsonData.optLong("timestamp")
                    // Only an order whose appid equals the configured WeChat app id is filled in
                    // and sent. A mismatch posts a failed event with an empty status instead of
                    // calling sendReq.
                    if (TextUtils.equals(appId, AppConfig.wechatAppId())) {
                        payReq?.appId = appId
                        payReq?.partnerId = partnerId
                        payReq?.prepayId = prepayId
                        payReq?.packageValue = packageValue
                        payReq?.nonceStr = nonceStr
                        // The timestamp is read as a number and sent as its decimal text, so
                        // 1700000000 becomes "1700000000".
                        payReq?.timeStamp = timeStamp.toString()
                        payReq?.sign = sign
                        wxApi?.registerApp(appId)
                        wxApi?.sendReq(payReq)
                    } else {
                        PayEvent("WECHAT_PAY", false, "").post()
                    }
                }) { throwable: Throwable? ->
                    PayEvent("WECHAT_PAY", false, "").post()
                    throwable?.printStackTrace()
                }

    }


    /**
     * 支付宝支付
     */
    @SuppressLint("CheckResult")
    fun payWithAlipay(data: String) {
        Single.create<Any> { emitter: SingleEmitter<Any> ->
            if (aliPayTask == null) {
                // A PayTask is built only when none exists yet, from whatever activity
                // ActivityHolder currently holds.
                val activity = ActivityHolder.getInstance().activity
                if (activity != null) {
                    val weakReference = WeakReference(activity)
                    if (weakReference.get() != null) {
                        aliPayTask = PayTask(weakReference.get())
                    }
                }
            }
            // With no activity there is no task, so the Single fails and the error handler posts
            // ALI_PAY with success false and an empty status.
            if (aliPayTask == null) {
                emitter.onError(Throwable("top activity null"))
                return@create
            }
            aliPayTask?.run {
                // The order string goes to payV2 with its second argument true, and the returned
                // value is wrapped in AliPayResult for the subscriber.
                val aliPayResult = AliPayResult(payV2(data, true))
                emitter.onSuccess(aliPayResult)
            }
        }.compose { upstream: Single<Any> -> CommonUtils.applySchedulers(upstream) }
                .subscribe({ aliPayResult: Any ->
                    var success = false
                    val result = aliPayResult as AliPayResult
                    // Only "9000" sets success to true. "8000" logs nothing but still posts
                    // success false. The listed codes log their own code, while any other status,
                    // including null, logs an empty status_code.
                    when (result.resultStatus) {
                        // 支付成功
                        "9000" -> success = true
                        "8000" -> {
                        }
                        "6001" -> reportPayFailure("6001")
                        "6002" -> reportPayFailure("6002")
                        "4000" -> reportPayFailure("4000")
                        "5000" -> reportPayFailure("5000")
                        "6004" -> reportPayFailure("6004")
                        else -> {
                            //其他失败
                            reportPayFailure("")
                        }
                    }

                    // A null status posts no event at all, even though the else branch above has
                    // already logged a failure for it.
                    if (result.resultStatus != null) {
                        PayEvent("ALI_PAY", success, result.resultStatus).post()
                    }
                }) { throwable: Throwable? ->
                    PayEvent("ALI_PAY", false, "").post()
                    throwable?.printStackTrace()
                }

    }

    /**
     * Sends a vip_buy_failed analytics event whose bundle carries the given code. Nothing is sent
     * when the tracker is null.
     */
    fun reportPayFailure(status_code: String) {
        val bundle = Bundle()
        bundle.putString("status_code", status_code)
        AnalyticsManager.getInstance().tracker?.logEvent("vip_buy_failed", bundle)
    }

    companion object {
        /**
         * Assembled once, when the companion initializes, from the configured Alipay app id placed
         * between fixed query parameters.
         */
        val aliPayScheme = StringBuilder("alipays://platformapi/startapp?appId=").append(AppConfig.aliPayAppId()).append("&appClearTop=false&startMultApp=YES&sign_params=").toString()
        /**
         * Looked up once, when the companion initializes, and then shown in the toast whenever
         * WeChat is missing.
         */
        val wechatNotInstalledMessage: String = CommonUtils.getStringRes(R.string.wechat_not_installed)
    }
}
