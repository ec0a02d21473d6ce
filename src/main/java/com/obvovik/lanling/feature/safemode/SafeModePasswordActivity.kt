/*
 * Collects a safe-mode password and sends the switch request. On a first open, the button walks
 * step from 0 (enter) to 1 (confirm) to 2 (compare and submit), always enabling. Otherwise a
 * single tap submits password with youngEnable set to safeModeSwitch. Text changes go to
 * SafeModePasswordWatcher, and responses go to SafeModePasswordEventHandler. This class reads
 * password and confirmPassword but never assigns them after they start empty.
 */
package com.obvovik.lanling.feature.safemode

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.event.safemode.SafeModeSetSwitchEvent
import com.obvovik.lanling.view.verficypassword.SeparatedEditText

import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.router.LinkRouter.Navigator as WebPageRouter
import app.safemode.SafeModePasswordEventHandler
import app.safemode.SafeModePasswordWatcher

import `in`.srain.cube.request.JsonData

class SafeModePasswordActivity : ToolbarActivity() {
    var step = 0//0 输入，1再次确定，2开启||关闭
    val requestTag = Any()
    var password = ""
    var confirmPassword = ""
    /**
     * Lazy, so the intent is read on first use rather than at construction.
     */
    val firstOpenSafeMode: Boolean by lazy {
        intent.getBooleanExtra("key_first_open_safe_mode", false)
    }
    /**
     * The requested target state: true asks to enable safe mode, false to disable it.
     */
    val safeModeSwitch: Boolean by lazy {
        intent.getBooleanExtra("key_safe_mode_switch", false)
    }

    fun refreshStep() {
        when (step) {
            0 -> {
                findViewById<Button>(R.id.next).text = "下一步"
                setTitle("设置密码开启青少年模式")
            }
            1 -> {
                findViewById<Button>(R.id.next).text = "确定开启"
                setTitle("再次确定密码")
                // The field is cleared so the confirmation is typed fresh instead of reusing the
                // first entry.
                findViewById<SeparatedEditText>(R.id.editUnderline).setText("")
            }
            2 -> {
                if (password != confirmPassword) {
                    ToastHelper.getInstance().showToast("两次密码不一致，请重新输入", true)
                    // Step falls back to 1 without refreshing the views, so the next tap raises it
                    // to 2 again and repeats the comparison.
                    step = 1
                    return
                }
                val request = JsonEventRequest(requestTag, SafeModeSetSwitchEvent::class.java)
                request.requestData.setRequestUrl(ApiUrls.SAFE_MODE_SWITCH_URL)
                request.requestData.addQueryData("pwd", confirmPassword)
                // Always true, because this step-driven path only runs on a first open, which
                // turns safe mode on.
                request.requestData.addQueryData("youngEnable", true)
                request.setPostEventWhenFail(true)
                request.enqueue()
            }
        }
    }

    override fun onBackPressed() {
        // From step 1, back returns to step 0 and puts the first password back into the field.
        // From any other step, it closes the screen.
        if (step == 1) {
            step = 0
            val editUnderline = findViewById<SeparatedEditText>(R.id.editUnderline)
            editUnderline.setText(password)
            refreshStep()
        } else {
            finish()
        }
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(R.layout.activity_safe_mode_password)
        this.setLightStatusBar()
        initToolbar()
        var title = ""
        if (firstOpenSafeMode) {
            val tvForgetPass = findViewById<TextView>(R.id.tvForgetPass)
            // INVISIBLE rather than GONE keeps the layout space of the hidden link.
            tvForgetPass.visibility = View.INVISIBLE
            title = "设置密码开启青少年模式"
        } else {
            val tvForgetPass = findViewById<TextView>(R.id.tvForgetPass)
            tvForgetPass.visibility = View.VISIBLE
            if (safeModeSwitch) {
                title = "输入密码开启青少年模式"
                findViewById<Button>(R.id.next).text = "确定开启"
            } else {
                findViewById<Button>(R.id.next).text = "确定关闭"
                title = "输入密码关闭青少年模式"
            }
        }
        setTitle(title)
        findViewById<SeparatedEditText>(R.id.editUnderline).addTextChangedListener(
            SafeModePasswordWatcher(
                this
            )
        )
        // On a first open each tap raises step by one. After a successful step 2, a further tap
        // makes step 3, which refreshStep ignores.
        CommonUtils.setOnClickListener(findViewById<Button>(R.id.next)) {
            if (firstOpenSafeMode) {
                step++
                refreshStep()
            } else {
                val request = JsonEventRequest(requestTag, SafeModeSetSwitchEvent::class.java)
                request.requestData.setRequestUrl(ApiUrls.SAFE_MODE_SWITCH_URL)
                // This path sends password, not confirmPassword, since there is no confirmation
                // step here.
                request.requestData.addQueryData("pwd", password)
                request.requestData.addQueryData("youngEnable", safeModeSwitch)
                request.setPostEventWhenFail(true)
                request.enqueue()
            }

        }
        val tvForgetPass = findViewById<TextView>(R.id.tvForgetPass)
        CommonUtils.setOnClickListener(tvForgetPass) {
            // The remote config "h5_help_page" value is parsed as JSON and its "url" field is
            // taken. When that field is missing or empty, nothing opens.
            val url = JsonData.create(
                RemoteConfigClient.getInstance().config.skip.optString(
                    "h5_help_page",
                    ""
                )
            ).optString("url")
            if (!url.isNullOrEmpty()) {
                // The contact path is appended directly to the configured url, so the url must end
                // where that path can follow.
                WebPageRouter.instance.openUrl(this, url + "contact?from=teenagerForgetPassWord")
            }
        }
        // Bound last, after every view and listener on this screen is set up.
        AppEventBus.bindContainerAndHandler(this, SafeModePasswordEventHandler(this))
    }
}
