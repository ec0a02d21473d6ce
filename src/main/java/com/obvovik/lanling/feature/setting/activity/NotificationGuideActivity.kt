/*
 * Shows a manufacturer-specific guide page from the app's bundled assets in a WebView. The page
 * comes in two variants, chosen by the "key_notification_guide_type" extra. onCreate reads the
 * extras first and logs a "push_instruction_page_enter" event with the "from" extra. It then calls
 * loadNotificationGuideImage, which uses mType to set the title, the visibility of the settings
 * button and the asset file. The file name is the maker in upper case plus "1" for
 * TYPE_NOTIFICATION or "2" for any other type. The button opens the system notification settings
 * through Router.
 */
package com.obvovik.lanling.feature.setting.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.annotation.Keep
import app.base.dialog.ToolbarActivity
import app.util.CommonUtils
import app.track.ClickTracker
import com.obvovik.lanling.R
import com.obvovik.lanling.router.Router

@Keep
class NotificationGuideActivity : ToolbarActivity() {
    /**
     * onCreate overwrites this default with the extra. If the extra is missing, getStringExtra
     * gives null, which is not equal to "0", so the second title, the "2" asset and a hidden
     * button are used.
     */
    private var mType: String? = TYPE_NOTIFICATION

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadNotificationGuideImage() {
        // JavaScript is turned on before any of the loads below, so it applies to whichever asset
        // page is opened.
        findViewById<WebView>(R.id.web_view).settings.javaScriptEnabled = true
        setTitle(if (mType == TYPE_NOTIFICATION) CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.setting_notification_guide_title1) else CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.setting_notification_guide_title2))
        // The button is shown only for the notification variant, since its action opens the
        // notification settings.
        findViewById<Button>(R.id.button).visibility = if (mType == TYPE_NOTIFICATION) View.VISIBLE else View.GONE
        // For example, maker "Xiaomi" with type "0" loads XIAOMI1.html, while "samsung" with type
        // "1" falls to the else branch and loads UNIVERSAL2.html.
        when (Build.MANUFACTURER.toLowerCase()) {
            "huawei" -> {
                if (mType == TYPE_NOTIFICATION) {
                    ClickTracker.loadUrl(findViewById(R.id.web_view), "file:///android_asset/HUAWEI1.html")
                } else {
                    ClickTracker.loadUrl(findViewById(R.id.web_view), "file:///android_asset/HUAWEI2.html")
                }
            }
            "xiaomi" -> {
                if (mType == TYPE_NOTIFICATION) {
                    ClickTracker.loadUrl(findViewById(R.id.web_view), "file:///android_asset/XIAOMI1.html")
                } else {
                    ClickTracker.loadUrl(findViewById(R.id.web_view), "file:///android_asset/XIAOMI2.html")
                }
            }
            "oppo" -> {
                if (mType == TYPE_NOTIFICATION) {
                    ClickTracker.loadUrl(findViewById(R.id.web_view), "file:///android_asset/OPPO1.html")
                } else {
                    ClickTracker.loadUrl(findViewById(R.id.web_view), "file:///android_asset/OPPO2.html")
                }
            }
            "vivo" -> {
                if (mType == TYPE_NOTIFICATION) {
                    ClickTracker.loadUrl(findViewById(R.id.web_view), "file:///android_asset/VIVO1.html")
                } else {
                    ClickTracker.loadUrl(findViewById(R.id.web_view), "file:///android_asset/VIVO2.html")
                }
            }
            else -> {
                if (mType == TYPE_NOTIFICATION) {
                    ClickTracker.loadUrl(findViewById(R.id.web_view), "file:///android_asset/UNIVERSAL1.html")
                } else {
                    ClickTracker.loadUrl(findViewById(R.id.web_view), "file:///android_asset/UNIVERSAL2.html")
                }
            }
        }
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(com.weldeto.haitangjiaoyou.R.layout.setting_notification_guide_activity)
        initToolbar()

        val from = intent.getStringExtra("from")
        // Any value other than "0", including null, selects the second variant in
        // loadNotificationGuideImage.
        mType = intent.getStringExtra("key_notification_guide_type")
        val bundle = CommonUtils.createBundleWrapper("push_instruction_page_enter").apply {
            // isNullOrBlank covers both a missing extra and whitespace, so the logged event always
            // has a non-blank "from"; NotificationActivity passes "setting_push_instruction".
            CommonUtils.putStringParam(this, "from", if (from.isNullOrBlank()) {
                "default"
            } else {
                from
            })
        }
        CommonUtils.logBundleWrapper(bundle)
        // This must come after mType is read from the intent, because it chooses the title, button
        // and page from that value.
        loadNotificationGuideImage()
        findViewById<Button>(R.id.button).apply {
            CommonUtils.setOnClickListener(this) {
                Router.getInstance().openNotificationSettings()
            }
        }
    }

    companion object {
        /**
         * NotificationActivity sends this same "0" as the guide type.
         */
        const val TYPE_NOTIFICATION = "0"
        const val TYPE_SYSTEM_ALERT_WINDOW = "1"
    }
}
