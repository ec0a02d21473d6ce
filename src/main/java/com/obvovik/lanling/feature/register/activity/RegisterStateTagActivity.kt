/*
 * Last registration step: it shows an invite-code field, loads the "current_situation" labels and
 * submits the whole profile. initData requests labels for the model's sex. The RegisterLabelEvent
 * fills labelAdapter, and clicks on labels of that type go to onLabelSelected. submit disables
 * next; a non-empty code is checked first, and a valid CheckInviteCodeEvent leads to
 * submitProfile, while an empty code submits right away. The UserSetProfileEvent re-enables the
 * button, then either logs the failure or stores the profile and opens the main tab. Every handler
 * except the label-click one ignores events that carry another request tag.
 */
package com.obvovik.lanling.feature.register.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import com.weldeto.haitangjiaoyou.R
import com.ishumei.smantifraud.SmAntiFraud
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.register.CheckInviteCodeEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.event.user.label.RegisterLabelEvent
import com.obvovik.lanling.event.user.label.UserRegisterLabelClickEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router
import app.util.CommonUtils
import app.register.RegisterRequests
import app.register.ui.RegisterTagsBaseActivity
import e.i0.app.config.ApiUrls
import app.login.onekey.OneKeyLoginController
import app.report.conversion.ReportCallback as ConversionEvent
import app.device.EmulatorDetector
import app.storage.MmkvStore as UserStorage
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.core.base.request.RequestBuilder
import app.request.EventRequestFactory
import display.AnalyticsManager
import org.greenrobot.eventbus.ThreadMode

class RegisterStateTagActivity : RegisterTagsBaseActivity() {
    private val requestTag = Any()

    // Rebuilds the state tags from the current selection and joins them with the hope and manner tags,
    // dropping the trailing comma.
    private fun buildTagIds(): String {
        // Returns "" when there is no model.
        val model = registerModel ?: return ""
        // State tags are rebuilt from scratch on each call, so repeated calls give the same
        // result. Example: selected ids 7 and 9 give tagState "7,9,", and with tagHope "1," and
        // tagManner "3," raw is "1,3,7,9," and the result is "1,3,7,9".
        model.tagState = ""

        val size = selectedLabels.size()
        if (size > 0) {
            for (i in 0 until size) {
                model.tagState += selectedLabels.valueAt(i).id
                model.tagState += ","
            }
        }

        val raw = model.tagHope + model.tagManner + model.tagState
        return raw.substring(0, raw.length - 1)
    }

    override fun initViews() {
        // The field is shown here because both submit and the invite-code handler read the code
        // from it.
        CommonUtils.showView(findViewById<EmojiEditText>(id.invite_code_edit_text))
        CommonUtils.showView(findViewById<View>(id.invite_code_edit_divider))

        findViewById<TextView>(id.tvTitle).text = "我当前的感情状态是"
        findViewById<TextView>(id.tvSubTitle).text = "告诉别人你的现状和要求"

        findViewById<Button>(id.next).text = "开启海棠交友"
    }

    override fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: CheckInviteCodeEvent) {
                // Events carry the tag of the request that caused them. Events from other requests
                // are ignored.
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                if (event.valid) {
                    // The code is read again from the field and trimmed the same way as in submit.
                    val code = findViewById<EmojiEditText>(id.invite_code_edit_text).text.toString().trim()
                    submitProfile(code)
                } else {
                    ToastHelper.getInstance().showToast(CommonUtils.getStringRes(R.string.register_invalid_invite_code), true)
                    // Re-enabled so the user can edit the code. No profile is sent for an invalid
                    // code.
                    findViewById<Button>(id.next).isEnabled = true
                }
            }

            @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserSetProfileEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                // Re-enabled for both failure and success.
                findViewById<Button>(id.next).isEnabled = true

                if (event.isFailed) {
                    val bundle = Bundle()
                    var throwable: Throwable? = null
                    val failData = event.failData
                    if (failData != null) {
                        throwable = failData.exception
                    }
                    // With no failData, throwable stays null, and Log.getStackTraceString(null)
                    // yields an empty string.
                    bundle.putString("error", Log.getStackTraceString(throwable))
                    AnalyticsManager.getInstance().tracker?.logEvent("register_error", bundle)
                } else {
                    // The flag is stored per uid before it is checked, so a false value is saved
                    // too.
                    UserStorage.forUser(UserSession.getInstance().uid).putBoolean("key_has_profile", event.hasSetProfile)
                    UserExtra.getInstance().updateBasicInfo(event.jsonData)
                    UserSession.getInstance().updateFromJson(event.jsonData)
                    // Completion reporting and navigation run only when the response says the
                    // profile is set. Otherwise the user stays on this screen with the button
                    // enabled.
                    if (event.hasSetProfile) {
                        // This conversion report is sent only for one specific channel value.
                        if (AnalyticsManager.getInstance().channel == "vivo") {
                            AnalyticsManager.getInstance().report(ConversionEvent("REGISTER"))
                        }
                        val user = event.profile.user
                        AnalyticsManager.getInstance().setUserProperty(
                            "sex",
                            when (user.sex) {
                                "MAN" -> "boy"
                                "WOMAN" -> "girl"
                                else -> ""
                            }
                        )

                        val bundle = Bundle()
                        bundle.putString("loginType", registerModel?.loginType)
                        // Wrapped so that a failing emulator check only leaves isEmulator out of
                        // the bundle, instead of stopping completion.
                        try {
                            bundle.putBoolean("isEmulator", EmulatorDetector.isEmulator(CommonUtils.getAppContext()))
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        // Device id from the anti-fraud SDK, sent along with the completion event.
                        bundle.putString("deviceId", SmAntiFraud.getDeviceId())
                        bundle.putString("channel_client", AnalyticsManager.getInstance().channel)
                        AnalyticsManager.getInstance().tracker?.logEvent("register_complete", bundle)
                        AnalyticsManager.getInstance().clearUser()
                        // Opens the main screen at tab index 0.
                        Router.getInstance().openMainTab(this@RegisterStateTagActivity, 0)
                        // The one-click login controller is unregistered only when that login type
                        // was used.
                        if (registerModel?.loginType == "oneclick_cellphone") {
                            OneKeyLoginController.unregister()
                        }
                    }
                }
            }

            @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RegisterLabelEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                var tItem: RegisterLabelEvent.TitleLabel? = null
                for (label in event.labels) {
                    // Takes the first group whose type is "current_situation". If there is none,
                    // setLabels receives null.
                    if (label.type == "current_situation") {
                        tItem = label
                        break
                    }
                }
                labelAdapter.setLabels(tItem?.personalityLabels)
                labelAdapter.notifyDataSetChanged()
            }

            @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserRegisterLabelClickEvent) {
                // Clicks on other label types are ignored. This handler does no request-tag check.
                if (event.item.type != "current_situation") {
                    return
                }
                onLabelSelected(event.item, event.position)
            }
        })
    }

    private fun submitProfile(inviteCode: String) {
        // Nothing is sent when there is no model.
        val model = registerModel ?: return
        val nickname = model.nickname
        val avatarUrl = model.avatar
        val sex = model.sex
        val birthday = model.birthday
        val tags = buildTagIds()
        val request = RequestBuilder(requestTag, UserSetProfileEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.USER_SET_PROFILE_URL)
        // Failures are also posted as UserSetProfileEvent, so the handler above runs on failure
        // and re-enables next.
        request.request.setPostEventWhenFail(true)
        request.request.setPostEventWhenFail(true)
        request.requestData.addPostData("name", nickname)
        request.requestData.addPostData("avatar", avatarUrl)
        request.requestData.addPostData("sex", sex)
        request.requestData.addPostData("birthday", birthday)
        request.requestData.addPostData("inviteCode", inviteCode)
        // Comma-joined hope, manner and state ids from buildTagIds.
        request.requestData.addPostData("chooseLabelIds", tags)
        // Sent asynchronously. The result comes back as a UserSetProfileEvent tagged with
        // requestTag.
        request.request.enqueue()
        // Debug log of the submitted fields. buildTagIds is called again here and returns the same
        // string.
        val log = "\n" + model.loginType +
            " \n " + model.sex +
            " \n " + model.nickname +
            " \n " + model.avatar +
            " \n " + model.birthday +
            " \n " + inviteCode +
            " \n " + buildTagIds()
        Log.d("nuanliao", log)
    }

    override fun submit() {
        // Trimmed, so a code of only spaces counts as no code.
        val code = findViewById<EmojiEditText>(id.invite_code_edit_text).text.toString().trim()
        // Disabled to block repeat submits. It is enabled again when a UserSetProfileEvent for
        // this tag arrives, or when the invite code is reported invalid.
        findViewById<Button>(id.next).isEnabled = false
        if (code.isNotEmpty()) {
            // The result arrives as a CheckInviteCodeEvent, and the profile is submitted only if
            // it is valid.
            RegisterRequests.checkInviteCode(requestTag, code)
        } else {
            submitProfile("")
        }
    }

    override fun initData() {
        val model = registerModel ?: return
        val sex = model.sex
        val request = JsonEventRequest(requestTag, RegisterLabelEvent::class.java)
        // Labels are requested for the model's sex. The reply arrives as a RegisterLabelEvent
        // under requestTag.
        EventRequestFactory.sendRequest(request.requestData, ApiUrls.REGISTER_LABELS_URL, "sex", sex, request)
        // Page tracking uses the same mapping: "MAN" is reported as boy and every other value as
        // girl.
        EventRequestFactory.logEvent("register_tagPage_3", "sexChoice", if (model.sex == "MAN") "boy" else "girl")
    }
}
