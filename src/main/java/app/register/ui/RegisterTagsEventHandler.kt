/*
 * Handles the main-thread bus events of the registration labels screen, filtering request-bound
 * ones by FamilyChestHelper.requestTag. A valid invite code triggers registration with the trimmed
 * code, while an invalid one shows a toast. The label list event fills the adapter and adds one
 * zero counter per label. Click events are forwarded to RegisterTagsActivity.onLabelToggled. The
 * profile-set result either reports the failure or stores the profile, records sex and completion
 * analytics and opens the main tab.
 */
package app.register.ui

import android.os.Bundle
import android.util.Log
import androidx.emoji.widget.EmojiEditText
import app.user.UserSession
import app.storage.MmkvStore
import e.i0.app.init.ToastHelper
import app.family.chest2.FamilyChestHelper
import app.login.onekey.OneKeyLoginController
import app.report.conversion.ReportCallback
import app.device.EmulatorDetector
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.ishumei.smantifraud.SmAntiFraud
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.register.CheckInviteCodeEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.event.user.label.RegisterLabelEvent
import com.obvovik.lanling.feature.register.activity.RegisterTagsActivity
import com.obvovik.lanling.feature.register.data.RegisterTagsClickEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router
import display.AnalyticsManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegisterTagsEventHandler(val activity: RegisterTagsActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckInviteCodeEvent) {
        if (event.isNotFromThisRequestTag(FamilyChestHelper.requestTag)) return

        if (event.valid) {
            // Uses the com.obvovik.lanling R id, not the imported R. The code is trimmed before it
            // is submitted.
            val inviteCode = activity.findViewById<EmojiEditText>(com.obvovik.lanling.R.id.invite_code_edit_text).text.toString()
            RegisterTagsActivity.submitRegister(activity, inviteCode.trim())
        } else {
            ToastHelper.getInstance().showToast(CommonUtils.getStringRes(R.string.register_invalid_invite_code), true)
        }
        // Runs for valid and invalid codes alike, after the submit or toast.
        RegisterTagsActivity.refreshNextButton(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RegisterLabelEvent) {
        if (event.isNotFromThisRequestTag(FamilyChestHelper.requestTag)) return

        activity.labelAdapter.setDataSet(event.labels)
        // Adds one 0 to selectedLabelCounts per label, so a list of 8 labels adds 8 counters; a
        // null list adds none.
        event.labels?.forEach { _ ->
            activity.selectedLabelCounts.add(0)
        }
        activity.labelAdapter.notifyDataSetChanged()

        activity.updateNextButton()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RegisterTagsClickEvent) {
        // Click events carry no request tag and are forwarded unfiltered.
        RegisterTagsActivity.onLabelToggled(activity, event.position, event.item, event.selectedIndex)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetProfileEvent) {
        if (event.isNotFromThisRequestTag(FamilyChestHelper.requestTag)) return

        // Refreshed before branching, so the button is updated on failure as well as success.
        RegisterTagsActivity.refreshNextButton(activity)

        if (event.isFailed) {
            val args = Bundle()
            // The failure's stack trace is sent as the error text; Log.getStackTraceString gives
            // an empty string when the exception is null.
            args.putString("error", Log.getStackTraceString(event.failData?.exception))
            val reporter = AnalyticsManager.getInstance().reporter
            // With no reporter, the error is not logged.
            if (reporter != null) {
                reporter.logEvent("register_error", args)
            }
        } else {
            val userId = UserSession.getInstance().uid
            // The has-profile flag is stored under the current user id before the profile JSON
            // updates both user caches.
            MmkvStore.openSingleProcessKv(userId).putBoolean("key_has_profile", event.hasSetProfile)
            UserExtra.getInstance().updateBasicInfo(event.jsonData)
            UserSession.getInstance().updateFromJson(event.jsonData)
            if (event.hasSetProfile) {
                // The REGISTER conversion is reported only on the vivo channel.
                if (AnalyticsManager.getInstance().getChannel() == "vivo") {
                    AnalyticsManager.getInstance().reportConversion(ReportCallback("REGISTER"))
                }
                val sex = event.profile.user.sex
                // MAN maps to boy, WOMAN to girl, and any other value to an empty string.
                val sexStr = if (sex == "MAN") "boy" else if (sex == "WOMAN") "girl" else ""
                AnalyticsManager.getInstance().setUserProperty("sex", sexStr)

                val json = Bundle()
                val model = activity.registerModel
                json.putString("loginType", model?.loginType)
                // If emulator detection throws, only the isEmulator key is left out, and the event
                // is still logged.
                try {
                    json.putBoolean("isEmulator", EmulatorDetector.isEmulator(CommonUtils.getAppContext()))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                json.putString("deviceId", SmAntiFraud.getDeviceId())
                json.putString("channel_client", AnalyticsManager.getInstance().getChannel())
                val reporter = AnalyticsManager.getInstance().reporter
                if (reporter != null) {
                    reporter.logEvent("register_complete", json)
                }

                // Flushed before navigating away, so the queued events are pushed while this
                // screen is still active.
                AnalyticsManager.getInstance().flush()

                Router.getInstance().openMainTab(activity, 0)

                val loginType = activity.registerModel?.loginType
                // For one-click phone logins, the login controller is unregistered after the main
                // tab opens.
                if (loginType == "oneclick_cellphone") {
                    OneKeyLoginController.unregister()
                }
            }
        }
    }
}
