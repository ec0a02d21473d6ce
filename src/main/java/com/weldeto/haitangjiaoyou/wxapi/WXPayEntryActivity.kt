/*
 * Receives WeChat Pay results. The intent from creation or from onNewIntent goes to
 * IWXAPI.handleIntent, and the SDK answers through onResp. A pay reply becomes a PayEvent tagged
 * WECHAT_PAY whose success flag is true only for errCode 0. The activity finishes after any reply.
 * Unlike the login entry, it does not call registerApp and does not finish when handleIntent
 * returns false.
 */
package com.weldeto.haitangjiaoyou.wxapi

import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.base.dialog.ToolbarActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvovik.base.AppConfig
import com.obvovik.pay.event.PayEvent

open class WXPayEntryActivity : ToolbarActivity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null


    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId(), true)
        // The return value is not checked, so the activity closes only through onResp.
        api?.handleIntent(intent, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        api?.detach()
        // Clearing the field makes any later api?. call a no-op instead of using a detached API.
        api = null
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent means later getIntent calls see it.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onResp(baseResp: BaseResp) {
        if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            //支付
            val wechatPayEvent = when (baseResp.errCode) {
                0 -> PayEvent("WECHAT_PAY", true, baseResp.errCode.toString())
                -1 -> {//失败
                    reportStatusCode(-1)
                    PayEvent("WECHAT_PAY", false, baseResp.errCode.toString())
                }
                -2 -> {//吊起支付后取消
                    reportStatusCode(-2)
                    PayEvent("WECHAT_PAY", false, baseResp.errCode.toString())
                }
                else -> {
                    val failMessage = "订单支付失败: ${baseResp.errCode}"
                    reportStatusCode(-4)
                    PayEvent("WECHAT_PAY", false, baseResp.errCode.toString())
                }
            }

            wechatPayEvent.post()
        }
        // Non-pay responses post nothing but still close the activity.
        finish()
    }

    private fun reportStatusCode(statusCode: Int) {
        val submitParams = Bundle().apply {
            putString("status_code", statusCode.toString())
        }
    }

    override fun onReq(baseReq: BaseReq) {
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
    }

    override fun isSetRequestedOrientationPortrait(): Boolean {
        // Android O (API 26) 上不强制竖屏
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O
    }
}
