/*
 * Builds the about screen: a fixed version label, an upgrade tip and three tappable rows. The
 * tip's text, colour and trailing arrow all depend on one boolean read from the default MMKV store
 * under "upgrade_need_upgrade". Two rows open web pages whose URLs are looked up in ConfigManager
 * by key when tapped. The third row builds a new UpdateChecker on each tap and submits it to
 * AsyncTaskRunner. No state is kept in fields; every click handler creates its own objects.
 */
package com.obvovik.lanling.feature.setting.activity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import app.storage.MmkvStore
import e.i0.app.init.ToastHelper
import app.base.dialog.ToolbarActivity
import app.init2.ConfigManager
import app.router.LinkRouter
import app.update.check.UpdateChecker
import app.util.CommonUtils
import com.obvovik.lanling.R
import kotlin.jvm.internal.Ref
import executor.AsyncTaskRunner

class AboutUsActivity : ToolbarActivity() {

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(com.weldeto.haitangjiaoyou.R.layout.activity_about_us)
        initToolbar()
        setTitle(getString(com.weldeto.haitangjiaoyou.R.string.about_us_title))
        val versionNameTextView = findViewById<TextView>(R.id.version_name)
        versionNameTextView.text = "版本号：v2.66.0.678"
        // If the key was never written this is false, so the tip shows the no-upgrade text in the
        // dark colour with no arrow.
        val hasNeedUpgrade = MmkvStore.getDefaultKv().getBoolean("upgrade_need_upgrade", false)
        findViewById<TextView>(R.id.upgrade_tip).apply {
            text = if (hasNeedUpgrade) {
                getString(com.weldeto.haitangjiaoyou.R.string.setting_about_us_upgrade_tip_need_upgrade)
            } else {
                getString(com.weldeto.haitangjiaoyou.R.string.setting_about_us_upgrade_tip_do_not_need_upgrade)
            }
            setTextColor(if (hasNeedUpgrade) {
                CommonUtils.getColorRes(com.weldeto.haitangjiaoyou.R.color.colorTernary)
            } else {
                CommonUtils.getColorRes(com.weldeto.haitangjiaoyou.R.color.colorOnBackgroundDark)
            })
            // The arguments are start, top, end, bottom drawables, and 0 means none, so only the
            // needs-upgrade case gets the right arrow.
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (hasNeedUpgrade) com.weldeto.haitangjiaoyou.R.drawable.icon_common_arrow_right else 0, 0)
        }
        findViewById<FrameLayout>(R.id.user_protocol_layout)?.apply {
            CommonUtils.setOnClickListener(this) {
                // The URL is looked up inside the click handler, so each tap uses the config value
                // current at that moment, not the one present at onCreate.
                val url = ConfigManager.getInstance().getUrl("userProtocol")
                LinkRouter.openWebPage(this@AboutUsActivity, url)
            }
        }
        findViewById<FrameLayout>(R.id.privacy_protocol_layout)?.apply {
            CommonUtils.setOnClickListener(this) {
                val url = ConfigManager.getInstance().getUrl("privacyProtocol")
                LinkRouter.openWebPage(this@AboutUsActivity, url)
            }
        }
        findViewById<FrameLayout>(R.id.check_upgrade_layout)?.apply {
            CommonUtils.setOnClickListener(this) {
                // The runnable only wraps the toast; it shows nothing until UpdateChecker runs it.
                val toastRunnable = Runnable {
                    ToastHelper.getInstance().showToast("当前已是最新版本", true)
                }
                // Ref.ObjectRef is a mutable holder, so UpdateChecker gets a shared reference to
                // the string rather than a fixed value.
                val updateUrlInfo = Ref.ObjectRef<String>()
                updateUrlInfo.element = ""
                val asyncTaskRunner = UpdateChecker(updateUrlInfo, toastRunnable)
                // The check is submitted to AsyncTaskRunner instead of being called inside the
                // click handler.
                AsyncTaskRunner.execute(asyncTaskRunner)
            }
        }
    }
}
