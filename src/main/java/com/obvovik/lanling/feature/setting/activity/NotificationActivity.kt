/*
 * Runs the notification settings screen. It has a server-backed app notification switch and a row
 * that opens the app's system settings. A battery-optimization row shows and requests the
 * whitelist state, and a row opens NotificationGuideActivity. onCreate binds the clicks and
 * attaches the switch listener. Each onStart refreshes the disabled-notifications tip and re-syncs
 * the switch from UserExtra, with isSyncingSwitch set so the sync sends nothing. Each onResume
 * re-reads the battery exemption and sets the manufacturer-specific guide title, so changes made
 * in system screens show once the user returns.
 */
package com.obvovik.lanling.feature.setting.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.SwitchCompat
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.moment.photo.CollectionUtils
import app.util.CommonUtils
import app.request.EventRequestFactory
import app.track.ClickTracker
import com.obvovik.lanling.R
import com.obvovik.lanling.event.user.AppNotificationEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router

@Keep
class NotificationActivity : ToolbarActivity() {
    private val requestTag = Any()
    /**
     * Set to true only for the span in which updateNotificationStatus assigns the switch
     * programmatically.
     */
    private var isSyncingSwitch = false

    private fun initBind() {
        findViewById<RelativeLayout>(R.id.notification_settings_layout).setOnClickListener {
            ClickTracker.trackClick(it)
            Router.getInstance().openAppSettings(this)
        }
        findViewById<RelativeLayout>(R.id.notification_battery_layout)?.setOnClickListener {
            ClickTracker.trackClick(it)
            // requestIgnoreBatteryOptimizations requires API 23, so on older devices a tap is
            // tracked and does nothing else.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestIgnoreBatteryOptimizations()
            }
        }
        findViewById<RelativeLayout>(R.id.notification_customize_layout)?.let {
            CommonUtils.setOnClickListener(it) {
                val intent = Intent(this@NotificationActivity, NotificationGuideActivity::class.java)
                intent.putExtra("from", "setting_push_instruction")
                // "0" equals NotificationGuideActivity.TYPE_NOTIFICATION, so the guide shows the
                // notification pages and its settings button.
                intent.putExtra("key_notification_guide_type", "0")
                startActivity(intent)
            }
        }
    }

    private fun initData() {
        val isOreoVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        // This value only holds until the first resume, because onResumeSafelyAfterAppFinishInit
        // then sets the same view to VISIBLE on API 23+ and INVISIBLE below it.
        findViewById<TextView>(R.id.notification_service_guide_title).visibility = if (isOreoVersion) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun initView() {
        setTitle(getString(com.weldeto.haitangjiaoyou.R.string.setting_notification_title))
        findViewById<TextView>(R.id.notification_battery_switch_title).text = "电池优化白名单"
    }

    private fun isIgnoringBatteryOptimizations(): Boolean {
        // PowerManager.isIgnoringBatteryOptimizations is an API 23 call; both callers reach it
        // only on API 23 or higher.
        val pm = CommonUtils.getAppContext().getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isIgnoringBatteryOptimizations(CommonUtils.getAppContext().packageName)
    }

    private fun updateNotificationGuideLayout() {
        // The row is shown on every resume whatever the maker; only its title changes.
        findViewById<RelativeLayout>(R.id.notification_customize_layout).visibility = View.VISIBLE
        // Lower-casing lets a maker reported as "Xiaomi" match "xiaomi"; any maker not listed gets
        // the generic title.
        when (Build.MANUFACTURER.toLowerCase()) {
            "huawei" -> findViewById<TextView>(R.id.notification_customize_title).text = "华为手机通知权限开启指引"
            "xiaomi" -> findViewById<TextView>(R.id.notification_customize_title).text = "小米手机通知权限开启指引"
            "oppo" -> findViewById<TextView>(R.id.notification_customize_title).text = "OPPO手机通知权限开启指引"
            "vivo" -> findViewById<TextView>(R.id.notification_customize_title).text = "VIVO手机通知权限开启指引"
            else -> {
                findViewById<TextView>(R.id.notification_customize_title).text = "手机通知权限开启指引"
            }
        }
    }

    private fun updateNotificationStatus() {
        // The system notification state is checked against the default group id and the default
        // message channel id.
        val areNotificationsEnabled = CollectionUtils.areNotificationsEnabled(this,
                "notification_group_id_default",
                arrayOf("channel_id_default_message"))
        findViewById<TextView>(R.id.notification_disable_tip).visibility = if (areNotificationsEnabled) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Setting isChecked fires the listener registered in onCreate whenever the value changes,
        // so the flag makes the listener skip tracking and the request.
        isSyncingSwitch = true
        // This is the server-side setting cached in UserExtra, not the system permission behind
        // the tip above, so the tip and the switch can disagree.
        findViewById<SwitchCompat>(R.id.appNotification).isChecked = UserExtra.getInstance().baseSetting.appNotification
        isSyncingSwitch = false
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(com.weldeto.haitangjiaoyou.R.layout.setting_notification_activity)
        initToolbar()
        initView()
        initBind()
        initData()

        // Only changes made while isSyncingSwitch is false, which means user toggles, are tracked
        // and sent to ApiUrls.appNotificationSetting.
        findViewById<SwitchCompat>(R.id.appNotification).setOnCheckedChangeListener { view, checked ->
            if (isSyncingSwitch) return@setOnCheckedChangeListener
            ClickTracker.trackClick(view)
            val request = EventRequestFactory.newRequest(requestTag, "requestTag", requestTag, AppNotificationEvent::class.java)
            request.requestData.apply {
                setRequestUrl(ApiUrls.appNotificationSetting)
                addQueryData("enable", checked)
            }
            // Unlike the request on the AV match dispatch screen, this one is set to post its
            // event when it fails.
            request.setPostEventWhenFail(true)
            request.enqueue()
        }
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        super.onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
        // This check runs on resume rather than on create, so the label changes after the user
        // comes back from the battery screen opened by requestIgnoreBatteryOptimizations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<TextView>(R.id.notification_service_guide_title)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.notification_battery_layout)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.notification_battery_tip)?.text = if (isIgnoringBatteryOptimizations()) "已开启" else "未开启"
        } else {
            // INVISIBLE keeps the views' space in the layout, unlike the GONE used in initData.
            findViewById<TextView>(R.id.notification_service_guide_title)?.visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.notification_battery_layout)?.visibility = View.INVISIBLE
        }
        updateNotificationGuideLayout()
    }

    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
        // onStart runs before onResume each time the screen becomes visible, so the tip and switch
        // are refreshed after returning from the system settings.
        updateNotificationStatus()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun requestIgnoreBatteryOptimizations() {
        try {
            var intent: Intent?
            if (isIgnoringBatteryOptimizations()) {
                intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
            } else {
                intent = Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                intent.data = Uri.parse("package:" + packageName)
            }
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
