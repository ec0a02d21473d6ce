/*
 * Shared base of the guard detail dialogs. Subclasses declare which guard case they show through
 * guardType and inherit image configs for avatars and level icons, plus window setup and close.
 * The dialog is registered on the app bus from onCreate to onDestroy. It passes a
 * UsetPrivacySettingEvent to onEvent only when the event carries this dialog's requestTag and its
 * view still exists.
 */
package com.obvovik.lanling.feature.guard.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.image.AvatarRequest
import app.image.ImageRequestConfig
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.event.privacy.UsetPrivacySettingEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the guard detail dialogs: which case it shows, the avatar/level image configs and the
 * window setup. Listens on the bus while it exists for the replies of its own requests.
 */
abstract class AbstractGuardDetailDialogFragment : DialogFragment() {

    enum class Type { GUARDEE_ISSELF, GUARDER_ISSELF, GUARDER_ISNOBODY, SOMETHING_ELSE }

    abstract val guardType: Type

    /**
     * Incoming privacy events are matched against this tag; only replies carrying it reach
     * onEvent.
     */
    val requestTag = Any()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppEventBus.getInstance().register(this)
    }

    override fun onDestroy() {
        AppEventBus.getInstance().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPrivacySettingEvent(event: UsetPrivacySettingEvent) {
        // The view check drops replies that arrive after the view is gone but before onDestroy
        // unregisters the dialog.
        if (event.isFromThisRequestTag(requestTag) && view != null) onEvent(event)
    }

    /**
     * Does nothing by default; subclasses override it to react to their own privacy-setting
     * replies.
     */
    open fun onEvent(event: UsetPrivacySettingEvent) {}

    /**
     * Level icons are requested at 40 by 16 dp and use the local placeholder.
     */
    fun levelIconParam(levelIcon: String): ImageRequestConfig =
        ImageRequestConfig.Builder().apply {
            useLocalPlaceholder = true
            setUrl(levelIcon)
            setWidthInDP(40)
            setHeightInDP(16)
        }.build()

    fun guarderAvatarParam(guardee: User, guarder: User): ImageRequestConfig =
        AvatarRequest.Builder().setUserAvatar(guarder, AVATAR_SIZE).build()

    fun guardeeAvatarParam(guardee: User): ImageRequestConfig =
        AvatarRequest.Builder().setUserAvatar(guardee, AVATAR_SIZE).build()

    /** Transparent window so the layout's own background shapes the dialog. */
    fun setupWindow() {
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun close() {
        dismiss()
    }

    companion object {
        /**
         * Passed to setUserAvatar for both the guarder and the guardee avatar configs.
         */
        const val AVATAR_SIZE = 70
    }
}
