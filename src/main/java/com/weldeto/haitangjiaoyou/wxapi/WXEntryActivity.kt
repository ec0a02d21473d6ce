/*
 * Receives WeChat SDK callbacks, chiefly login replies. On creation, and again on each new intent,
 * the activity passes its intent to an IWXAPI. The SDK then calls onResp, which posts a
 * WeChatAuthEvent for login replies and closes the activity. If the SDK does not handle an intent,
 * the activity closes at once.
 */
package com.weldeto.haitangjiaoyou.wxapi

import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.base.dialog.ToolbarActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvovik.base.AppConfig
import com.obvovik.lanling.event.login.WeChatAuthEvent

open class WXEntryActivity : ToolbarActivity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun isSetRequestedOrientationPortrait(): Boolean {
        // Android O (API 26) 上不强制竖屏
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        // The third argument turns on signature checking. registerApp must run before handleIntent
        // so the SDK knows the app id.
        api = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId(), true)
        api?.registerApp(AppConfig.wechatAppId())
        // handleIntent returns false for intents the SDK does not handle; finishing then keeps an
        // empty screen from lingering.
        api?.handleIntent(intent, this)?.takeIf {
            !it
        }?.let {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching releases the SDK's hold on this activity.
        api?.detach()
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent means later getIntent calls see it rather than the launch intent.
        setIntent(intent)
        api?.handleIntent(intent, this)?.takeIf {
            !it
        }?.let {
            finish()
        }
    }

    override fun onResp(baseResp: BaseResp) {
        //登录
        if (baseResp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            val success = baseResp.errCode == BaseResp.ErrCode.ERR_OK
            // The cast holds because the type is COMMAND_SENDAUTH. A null code becomes "" so
            // listeners always get a string, and errCode lets them tell a cancel from a failure.
            val code = (baseResp as SendAuth.Resp).code ?: ""
            WeChatAuthEvent(success, code, baseResp.errCode).post()
        } else if (baseResp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            when (baseResp.errCode) {
                0 -> {//成功
                }
                -1 -> {}//失败
                -2 -> {}//用户取消
            }
        }
        // Every response closes the activity, whatever its type.
        finish()
    }

    override fun onReq(baseReq: BaseReq) {
    }
}
