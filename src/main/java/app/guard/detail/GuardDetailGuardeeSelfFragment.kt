/*
 * Shows the guard detail dialog seen by a guardee who is the current user, filled from the bundle
 * written by showGuardDetail. onViewCreated binds the guarder's name, level icon and both avatars,
 * wires every button to dismiss and calls setupWindow. It then enqueues a request to
 * ApiUrls.USER_PRIVACY_SETTING tagged with requestTag. The resulting UsetPrivacySettingEvent
 * reaches onEvent, which swaps the description text and toggles between the privacy icon and the
 * level icon.
 */
package app.guard.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.privacy.UsetPrivacySettingEvent
import com.obvovik.lanling.feature.guard.fragment.AbstractGuardDetailDialogFragment
import com.obvovik.lanling.view.text.UserNameTextView
import e.i0.app.config.ApiUrls
import app.image.AvatarBinder
import app.util.CommonUtils

class GuardDetailGuardeeSelfFragment : AbstractGuardDetailDialogFragment() {

    override val guardType: AbstractGuardDetailDialogFragment.Type
        get() = AbstractGuardDetailDialogFragment.Type.GUARDEE_ISSELF

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.guard_detail_me_guarded_fragment, viewGroup, false)
    }

    /**
     * After each event exactly one of guard_privacy and guarder_level is visible: hiding the guard
     * shows the privacy icon and privacy tip, otherwise the level icon and the normal tip;
     * requireView means the view must still exist when the event arrives.
     */
    override fun onEvent(event: UsetPrivacySettingEvent) {
        if (event.hideGuardSwitch) {
            requireView().findViewById<TextView>(LanlingR.id.desc).text = getString(R.string.guard_detail_me_guarded_privacy_tip)
            requireView().findViewById<SimpleDraweeView>(LanlingR.id.guard_privacy).visibility = View.VISIBLE
            requireView().findViewById<SimpleDraweeView>(LanlingR.id.guarder_level).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(LanlingR.id.desc).text = getString(R.string.guard_detail_me_guarded_tip)
            requireView().findViewById<SimpleDraweeView>(LanlingR.id.guard_privacy).visibility = View.GONE
            requireView().findViewById<SimpleDraweeView>(LanlingR.id.guarder_level).visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments

        // If either user is missing or not a User, the text and images keep their layout defaults,
        // but the buttons below are still wired and the privacy request is still sent.
        val guardee = args?.getSerializable("key_guardee") as? User
        if (guardee != null) {
            val guarder = args?.getSerializable("key_guarder") as? User
            if (guarder != null) {
                // Missing strings fall back to empty, so the bind calls below always get a
                // non-null value.
                val levelIcon = args?.getString("key_guard_level_icon") ?: ""
                val from = args?.getString("from") ?: ""

                requireView().findViewById<Button>(LanlingR.id.profile_button).text = getString(R.string.guard_dialog_show_my_guardian)
                requireView().findViewById<UserNameTextView>(LanlingR.id.guarder_name).setUser(guarder)

                AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(LanlingR.id.guarder_level), levelIconParam(levelIcon))
                AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(LanlingR.id.guarder_avatar), guarderAvatarParam(guardee, guarder))
                AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(LanlingR.id.guardee_avatar), guardeeAvatarParam(guardee))
                // The from value is stored as the profile button's tag; the click handler set
                // below only dismisses the dialog.
                CommonUtils.setViewTagSimple(requireView().findViewById<View>(LanlingR.id.profile_button), from)
            }
        }

        var button = this.view?.findViewById<Button>(LanlingR.id.profile_button)
        if (button != null) {
            CommonUtils.setOnClickListener(button) { dismiss() }
        }

        button = this.view?.findViewById(LanlingR.id.know_button)
        if (button != null) {
            CommonUtils.setOnClickListener(button) { dismiss() }
        }

        var imageButton = this.view?.findViewById<ImageButton>(LanlingR.id.close)
        if (imageButton != null) {
            CommonUtils.setOnClickListener(imageButton) { dismiss() }
        }

        setupWindow()

        // The request is sent on every onViewCreated, so a recreated view asks the server again.
        var registry = JsonEventRequest(requestTag, UsetPrivacySettingEvent::class.java)
        registry.requestData.setRequestUrl(ApiUrls.USER_PRIVACY_SETTING)
        registry.enqueue()
    }
}
