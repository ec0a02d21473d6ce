/*
 * Builds the settings screen. After the base activity's init it inflates the layout and sets the
 * title. It then shows or hides rows based on the current user and the UserExtra singleton, and
 * wires each row's click to a router call or an activity start. Row visibility is computed once at
 * creation, so it does not update while the screen stays open. The logout row posts both session
 * tokens, and the beauty row is gated on audio state and a runtime permission task.
 */
package com.obvovik.lanling.feature.setting.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.login.LogoutEvent
import com.obvovik.lanling.feature.charge.activity.ChargeLevelActivity
import com.obvovik.lanling.feature.developer.DevelopConsoleActivity
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.feature.unregister.UnregisterActivity
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.AudioStateManager

import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls

import display.DebugFlags

class SettingActivity : ToolbarActivity() {

    /**
     * setContentView must run before any findViewById below, or every lookup returns null.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_setting)
        initToolbar()
        title = getString(R.string.setting_title)

        val matchDispatchLayout = findViewById<FrameLayout>(LanlingR.id.av_match_order_dispatch_layout)
        // Male users never see the match dispatch row, and its click handler below is attached
        // either way.
        matchDispatchLayout.visibility = if (UserSession.currentUserHolder.user.isMale) View.GONE else View.VISIBLE

        val videoCallSwitchLayout = findViewById<FrameLayout>(LanlingR.id.video_call_switch_layout)
        // Uses the same isMale rule as the dispatch row, so both rows appear or disappear
        // together.
        videoCallSwitchLayout.visibility = if (UserSession.currentUserHolder.user.isMale) View.GONE else View.VISIBLE

        val chatWordsSetting = findViewById<FrameLayout>(LanlingR.id.chat_words_layout)
        // Unlike the other rows, this lookup is handled as nullable, so a layout without this row
        // is skipped rather than crashing.
        chatWordsSetting?.let { CommonUtils.setViewGoneOrVisible(it, UserExtra.getInstance().chatContentSwitchShow) }

        val setInviteLayout = findViewById<FrameLayout>(LanlingR.id.set_invite_layout)
        // Passes whether bindInviteUrl is empty, and the row's click later opens that same URL,
        // read again at click time.
        CommonUtils.postGoneOrVisible(setInviteLayout, TextUtils.isEmpty(UserExtra.getInstance().bindInviteUrl))

        CommonUtils.setOnClickListener(findViewById(LanlingR.id.notification_layout)) {
            startActivity(Intent(this, NotificationActivity::class.java))
        }

        CommonUtils.setOnClickListener(findViewById(LanlingR.id.about_us_layout)) {
            Router.getInstance().openActivityClass(this, AboutUsActivity::class.java)
        }

        CommonUtils.setOnClickListener(findViewById(LanlingR.id.prize_layout)){
            Router.getInstance().openActivityClass(this, SettingPrizeActivity::class.java)

        }

        CommonUtils.setOnClickListener(chatWordsSetting) {
            Router.getInstance().openActivityClass(this, SettingChatWordsActivity::class.java)
        }

        CommonUtils.setOnClickListener(findViewById(LanlingR.id.privacy_layout)) {
            Router.getInstance().openActivityClass(this, SettingPrivacyActivity::class.java)
        }

        CommonUtils.setOnClickListener(findViewById(LanlingR.id.logout)) {
            // The request is only enqueued here and this activity does not read its result, which
            // is typed by LogoutEvent.
            val request = JsonEventRequest(Any(), LogoutEvent::class.java)
            val requestData = request.requestData
            requestData.requestUrl = ApiUrls.LOGOUT
            // Both the refresh and access tokens come from the session holder at click time, not
            // at screen creation.
            requestData.addPostData("refreshToken", UserSession.currentUserHolder.tokens.refreshToken)
            requestData.addPostData("accessToken", UserSession.currentUserHolder.tokens.accessToken)
            request.enqueue()
        }

        CommonUtils.setOnClickListener(matchDispatchLayout) {
            Router.getInstance().openAvMatchOrderSettings()
        }

        CommonUtils.setOnClickListener(findViewById(LanlingR.id.charge_setting_layout)) {
            Router.getInstance().openActivityClass(this, ChargeLevelActivity::class.java)
        }

        CommonUtils.setOnClickListener(findViewById(LanlingR.id.close_accounts_layout)) {
            Router.getInstance().openActivityClass(this, UnregisterActivity::class.java)
        }

        CommonUtils.setOnClickListener(videoCallSwitchLayout) {
            Router.getInstance().openActivityClass(this, SettingVideoCallActivity::class.java)
        }
        CommonUtils.setOnClickListener(findViewById(LanlingR.id.safe_mode_layout)) {
            Router.getInstance().openSafeMode(this)
        }
        CommonUtils.setOnClickListener(setInviteLayout) {
            Router.getInstance().openWebPage(this, UserExtra.getInstance().bindInviteUrl)
        }
        CommonUtils.setOnClickListener(findViewById(LanlingR.id.beauty_layout)) {
            // Any non-idle audio state, such as an ongoing call, blocks the beauty screen with a
            // toast and requests no permissions.
            if(!AudioStateManager.isAudioIdle()){
                ToastHelper.getInstance().showToastRes(R.string.call_is_calling_toast)
            }else{
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("click_pre_beautify_setting"))
                val permissionTask = Task(this, Permission.defaultCameraRecord)
                // Audio, camera and storage permissions are added on top of the
                // Permission.defaultCameraRecord preset given to the task.
                permissionTask.addPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                permissionTask.onGranted {
                    val settingBeautyIntent = Intent(this@SettingActivity, SettingBeautyActivity::class.java)
                    // Opens the beauty screen with key_show_setting_activity set to false.
                    settingBeautyIntent.putExtra("key_show_setting_activity", false)
                    startActivity(settingBeautyIntent)
                }
                // Both a plain denial and a do-not-ask-again result show the same toast and then
                // close this settings screen, not just the beauty flow.
                permissionTask.onDenied {
                    ToastHelper.getInstance().showToast("请检查权限是否开启", true)
                    finish()
                }
                permissionTask.onHoldDoNotAskAgain {
                    ToastHelper.getInstance().showToast("请检查权限是否开启", true)
                    finish()
                }
                // All three callbacks are registered before request(), so a result that arrives
                // immediately is still handled.
                permissionTask.request()
            }
        }
        // Only debug builds show the config row and attach a long-press handler to it.
        if (DebugFlags.isDebug) {
            findViewById<TextView>(LanlingR.id.settings_request_config_data).visibility = View.VISIBLE
            // Long press opens the developer console in debug builds
            findViewById<TextView>(LanlingR.id.settings_request_config_data).setOnLongClickListener {
                if (DebugFlags.isDebug) {
                    Router.getInstance().openActivityClass(this, DevelopConsoleActivity::class.java)
                }
                // Returning true consumes the long press, so no normal click is delivered after
                // it.
                true
            }
        } else {
            // Release builds hide the row and also disable long clicks, so it cannot be triggered
            // while hidden.
            findViewById<TextView>(LanlingR.id.settings_request_config_data).visibility = View.GONE
            findViewById<TextView>(LanlingR.id.settings_request_config_data).isLongClickable = false
        }
    }

    companion object {
        /** A long press on the config row opens the developer console in debug builds (SettingLongClickListener). */
        @JvmStatic
        fun handleLongClick(activity: SettingActivity, v: View?) {
            if (DebugFlags.isDebug) {
                Router.getInstance().openActivityClass(activity, DevelopConsoleActivity::class.java)
            }
        }
    }
}
