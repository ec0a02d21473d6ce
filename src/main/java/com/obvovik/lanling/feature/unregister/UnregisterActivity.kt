/*
 * Account cancellation screen. On create it binds UnregisterEventHandler to the event bus and
 * requests the account state. The negative button then depends on accountState: it either shows a
 * confirmation dialog or sends a cancellation request with action false.
 */
package com.obvovik.lanling.feature.unregister

import android.os.Bundle
import android.widget.Button
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.login.AccountCancellationEvent
import com.obvovik.lanling.event.login.AccountStateEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.account.unregister.AccountCancelAction
import app.account.unregister.UnregisterEventHandler

class UnregisterActivity : ToolbarActivity() {

    /**
     * Stays null until something assigns it. The button handler reads it on each click.
     */
    var accountState: AccountStateEvent? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_unregister)
        initToolbar()
        setTitle(getString(R.string.unregister_title))

        findViewById<Button>(com.obvovik.lanling.R.id.negative_button).setOnClickListener {
            accountState.let {
                // A known state whose result is false opens the dialog, with AccountCancelAction
                // as its action. A null state, or a result of true, sends the cancellation request
                // with action false instead.
                if (it != null && !it.result) {
                    LanLingNormalDialog.showByText(supportFragmentManager, "注销确认",
                        "确认注销后账号将退出登录，15天内您仍可取消注销。账号注销后不可恢复，请慎重",
                        "确认", "取消", AccountCancelAction())
                } else {
                    JsonEventRequest(Any(), AccountCancellationEvent::class.java).apply {
                        requestData.setRequestUrl(ApiUrls.ACCOUNT_CANCELLATION)
                        requestData.addPostData("action", false)
                        enqueue()
                    }
                }
            }
        }

        // Bound before the state request below is enqueued, so the handler is registered before
        // that request goes out.
        AppEventBus.bindContainerAndHandler(this, UnregisterEventHandler(this))

        JsonEventRequest(Any(), AccountStateEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.ACCOUNT_STATE)
            enqueue()
        }
    }
}
