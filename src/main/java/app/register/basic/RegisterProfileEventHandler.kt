/*
 * Handles main-thread event-bus results for the first register fragment: random names and avatars,
 * invite-code checks, picked images and the profile-save response. Every handler first compares
 * the event's request tag with the fragment's maleTag, femaleTag or requestTag, so results of
 * other requests are dropped. Name and avatar results are also dropped when they belong to the sex
 * that is not selected. A valid invite code resumes submission through fragment.submitInfo. A
 * successful profile save updates the stored flag and user caches, sends analytics and opens the
 * main tab. Several view lookups use !!, so the fragment's view must exist when events arrive.
 */
package app.register.basic

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RadioButton

import androidx.emoji.widget.EmojiEditText

import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.ishumei.smantifraud.SmAntiFraud
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.register.CheckInviteCodeEvent
import com.obvovik.lanling.event.register.RandomAvatarEvent
import com.obvovik.lanling.event.register.RandomNameEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router

import app.util.CommonUtils
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.login.onekey.OneKeyLoginController
import app.report.conversion.ReportCallback
import app.device.EmulatorDetector as EmulatorChecker
import app.storage.MmkvStore
import e.i0.app.init.ToastHelper
import app.user.UserSession
import display.AnalyticsManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegisterProfileEventHandler(private val fragment: RegisterFirstFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RandomNameEvent) {
        // Only results tagged with one of the two sex-specific tags get past this check.
        if (event.isNotFromThisRequestTag(fragment.maleTag) && event.isNotFromThisRequestTag(fragment.femaleTag)) {
            return
        }
        // Ignore a random name requested for the sex that is no longer selected
        if (event.mRequestTag == fragment.maleTag && fragment.view?.findViewById<RadioButton>(R.id.sex_female)!!.isSelected) {
            return
        }
        if (event.mRequestTag == fragment.femaleTag && fragment.view?.findViewById<RadioButton>(R.id.sex_male)!!.isSelected) {
            return
        }
        val name = fragment.view?.findViewById<EmojiEditText>(R.id.name_edit_text)
        name?.setText(event.name)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckInviteCodeEvent) {
        if (event.valid) {
            // Submits the invite code as it currently reads in the field, trimmed, once the server
            // has accepted it.
            fragment.submitInfo(fragment.view?.findViewById<EmojiEditText>(R.id.invite_code_edit_text)!!.text.toString().trim())
        } else {
            ToastHelper.getInstance().showToast(CommonUtils.getStringRes(R.string.register_invalid_invite_code), true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        // Only selector results with fromType 1 are handled here; any other value returns at once.
        if (event.fromType != 1) {
            return
        }

        if (!event.isMediaEmpty && event.type == "image") {
            // When several images come back, only the first path is used.
            fragment.downloadAndUploadAvatar(event.imagePathList[0])
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RandomAvatarEvent) {
        if (event.isNotFromThisRequestTag(fragment.maleTag) && event.isNotFromThisRequestTag(fragment.femaleTag)) {
            return
        }
        // Ignore a random avatar requested for the sex that is no longer selected
        if (event.mRequestTag == fragment.maleTag && fragment.view?.findViewById<RadioButton>(R.id.sex_female)!!.isSelected) {
            return
        }
        if (event.mRequestTag == fragment.femaleTag && fragment.view?.findViewById<RadioButton>(R.id.sex_male)!!.isSelected) {
            return
        }
        // The avatar is loaded at 96 by 96 with an 8 dp corner radius, and a local placeholder is
        // shown while it loads.
        val builder = ImageRequestConfig.Builder()
        builder.useLocalPlaceholder = true
        builder.setUrl(event.avatar)
        builder.setWidth(96)
        builder.setHeight(96)
        builder.radius = CommonUtils.dpToPx(8).toFloat()
        val imageConfig = builder.build()
        // The tag decides which slot gets the image, and the URL is kept in the matching field so
        // each sex keeps its own avatar.
        if (event.mRequestTag == fragment.maleTag) {
            fragment.maleAvatarUrl = event.avatar
            AvatarBinder.bind(fragment.view?.findViewById<SimpleDraweeView>(R.id.avatar_male), imageConfig)
        } else {
            fragment.femaleAvatarUrl = event.avatar
            AvatarBinder.bind(fragment.view?.findViewById<SimpleDraweeView>(R.id.avatar_female), imageConfig)
        }
        // Puts the URL on the next button under tag index 14, the same index the second screen's
        // handler uses, and then re-evaluates the button.
        CommonUtils.setTagWithKeyAndIndex(fragment.view?.findViewById<View>(R.id.next), 14, event.avatar)
        fragment.updateNextButton()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetProfileEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        // The button is enabled again on both outcomes, so a failed save can be retried.
        fragment.view?.findViewById<Button>(R.id.next)!!.isEnabled = true
        if (event.isFailed) {
            val extras = Bundle()
            val error = event.failData?.exception
            // For a null exception, Log.getStackTraceString gives an empty string, so the error
            // event is still tracked.
            extras.putString("error", Log.getStackTraceString(error))
            AnalyticsManager.getInstance().tracker?.track("register_error", extras)
            return
        }
        // The has-profile flag is stored per uid, and it is written even when hasSetProfile is
        // false.
        MmkvStore.openSingleProcessKv(UserSession.getInstance().uid).putBoolean("key_has_profile", event.hasSetProfile)
        UserExtra.getInstance().updateBasicInfo(event.jsonData)
        UserSession.getInstance().updateUserInfo(event.jsonData)
        // Tracking and navigation happen only when the server reports that the profile is set;
        // otherwise the user stays on this screen.
        if (event.hasSetProfile) {
            if (AnalyticsManager.getInstance().channel == "vivo") {
                AnalyticsManager.getInstance().report(ReportCallback("REGISTER"))
            }
            val user = event.profile.user
            // Maps "MAN" to boy and "WOMAN" to girl; any other value gives an empty string.
            AnalyticsManager.getInstance().setUserProperty("sex", if (user.sex == "MAN") "boy" else if (user.sex == "WOMAN") "girl" else "")
            val extras = Bundle()
            extras.putString("loginType", fragment.activity?.intent?.getStringExtra("key_login_type") ?: "")
            // The emulator check is guarded so that an exception cannot skip the completion event
            // or the navigation.
            try {
                extras.putBoolean("isEmulator", EmulatorChecker.isEmulator(CommonUtils.getAppContext()))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            extras.putString("deviceId", SmAntiFraud.getDeviceId())
            extras.putString("channel_client", AnalyticsManager.getInstance().channel)
            AnalyticsManager.getInstance().tracker?.track("register_complete", extras)
            AnalyticsManager.getInstance().flush()
            // If the fragment is already detached, the navigation is skipped, but the tracking
            // above has already run.
            val activity = fragment.activity ?: return
            Router.getInstance().openMainTab(activity, 0)
            // The one-click login controller is unregistered only after registration through that
            // login type.
            if (fragment.loginType == "oneclick_cellphone") {
                OneKeyLoginController.unregister()
            }
        }
    }
}
