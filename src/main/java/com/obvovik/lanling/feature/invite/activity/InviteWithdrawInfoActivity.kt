/*
 * Collects a name and an account for withdrawing the amount passed in the "money" extra, then
 * submits them. If the intent supplies both user_name and user_account, those fields are filled in
 * and locked, and the request is marked as bound. The submit button stays dimmed and disabled
 * until both fields contain text. Results come back through an InviteWithdrawInfoEventHandler
 * bound on AppEventBus.
 */
package com.obvovik.lanling.feature.invite.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.invite.InviteWithdrawEvent
import kotlinx.android.synthetic.main.activity_invite_withdraw_info.*
import e.i0.app.init.ToastHelper
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.invite.InviteWithdrawInfoEventHandler
import app.dialog.list.text.SimpleTextWatcher
import app.track.ClickTracker
import app.util.CommonUtils

class InviteWithdrawInfoActivity : ToolbarActivity() {
    val requestTag: Any = Any()

    var money: Int = 0

    /**
     * True only when both the name and the account came from the intent. It is sent to the server
     * as the bind flag.
     */
    var accountBound: Boolean = false

    /**
     * Created the first time it is used, which means on the first submit.
     */
    val progressDialog by lazy {
        val pd = ProgressDialog(this)
        pd.setMessage(CommonUtils.getStringRes(R.string.common_loading_please_wait))
        pd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setLightStatusBar()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_withdraw_info)
        initToolbar()
        title = CommonUtils.getStringRes(R.string.invite_withdraw_info_title)

        // Without a money extra, the screen shows a toast and finishes; the rest of onCreate still
        // runs after that.
        if (intent != null && intent.hasExtra("money")) {
            money = intent.getIntExtra("money", 0)

            editMoney.setText("$money 元")

            val userName = intent.getStringExtra("user_name")
            val userAccount = intent.getStringExtra("user_account")

            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userAccount)) {
                accountBound = true
                editName.setText(userName)
                editName.isEnabled = false
                editAccount.setText(userAccount)
                editAccount.isEnabled = false
            }

            refreshSubmitState()
        } else {
            ToastHelper.getInstance().showToast("参数错误！", true)
            finish()
        }

        val watcher = InputTextWatcher()
        editName.addTextChangedListener(watcher)
        editAccount.addTextChangedListener(watcher)

        btnWithdraw.setOnClickListener { v -> onSubmitClick(v) }

        AppEventBus.bindContainerAndHandler(this, InviteWithdrawInfoEventHandler(this))
    }

    private fun onSubmitClick(v: View) {
        ClickTracker.track(v)
        // Skips showing the dialog when the activity is finishing or destroyed, where showing a
        // window can fail. The request is still sent either way.
        if (!isFinishing && !isDestroyed) {
            progressDialog.show()
        }

        // All spaces are stripped before sending, so " a b " is sent as "ab".
        val name = editName.text.toString().replace(" ", "")
        val account = editAccount.text.toString().replace(" ", "")
        JsonEventRequest(requestTag, InviteWithdrawEvent::class.java).also {
            it.requestData.apply {
                setRequestUrl(ApiUrls.INVITE_WITHDRAW)
                addQueryData("amout", money)
                addQueryData("name", name)
                addQueryData("account", account)
                addQueryData("bind", accountBound)
            }
            it.setPostEventWhenFail(true)
            it.enqueue()
        }
    }

    private fun refreshSubmitState() {
        val enabled = !TextUtils.isEmpty(editName.text) && !TextUtils.isEmpty(editAccount.text)
        btnWithdraw.isEnabled = enabled
        // The disabled state is also shown visually, at 30% opacity.
        btnWithdraw.alpha = if (enabled) 1f else 0.3f
    }

    inner class InputTextWatcher : SimpleTextWatcher() {

        override fun afterTextChanged(s: Editable) {
            refreshSubmitState()
        }
    }
}
