/*
 * Shows the guard detail dialog for the case where the current user is the guarder of another
 * user. It reads guardee, guarder and level icon from the bundle written by showGuardDetail, binds
 * the guarder's name and the three images, then wires four buttons and calls setupWindow. Unlike
 * the guarded variant, it does not read the coin count in the bundle.
 */
package app.guard.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.guard.fragment.AbstractGuardDetailDialogFragment
import com.obvovik.lanling.view.text.UserNameTextView
import app.image.AvatarBinder
import app.util.CommonUtils

class GuardDetailOtherGuardingFragment : AbstractGuardDetailDialogFragment() {

    override val guardType: AbstractGuardDetailDialogFragment.Type
        get() = AbstractGuardDetailDialogFragment.Type.GUARDER_ISSELF

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.guard_detail_other_guarding_fragment, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments

        // Both users must be present and be User instances; otherwise the name and images keep
        // their layout defaults, but the buttons are still wired.
        val guardee = args?.getSerializable("key_guardee") as? User
        if (guardee != null) {
            val guarder = args?.getSerializable("key_guarder") as? User
            if (guarder != null) {
                val levelIcon = args?.getString("key_guard_level_icon") ?: ""

                requireView().findViewById<UserNameTextView>(LanlingR.id.guarder_name).setUser(guarder)

                AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(LanlingR.id.guarder_level), levelIconParam(levelIcon))
                AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(LanlingR.id.guarder_avatar), guarderAvatarParam(guardee, guarder))
                AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(LanlingR.id.guardee_avatar), guardeeAvatarParam(guardee))
            }
        }

        // The upgrade button pops the back stack, while give-up, know and close all dismiss the
        // dialog; the null checks skip any button missing from the layout.
        var button = this.view?.findViewById<Button>(LanlingR.id.upgrade_button)
        if (button != null) {
            CommonUtils.setOnClickListener(button) { fragmentManager?.popBackStack() }
        }

        button = this.view?.findViewById(LanlingR.id.give_up_button)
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
    }
}
