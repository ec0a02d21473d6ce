/*
 * Shows the guard detail dialog for a guardee who is not the current user and whose guarder is
 * neither the current user nor nobody, with a tip that includes the coin amount. onViewCreated
 * reads the bundle from showGuardDetail, fills the tip, guarder name, level icon and avatars, then
 * wires the buttons and calls setupWindow.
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
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.guard.fragment.AbstractGuardDetailDialogFragment
import com.obvovik.lanling.view.text.UserNameTextView
import app.image.AvatarBinder
import app.util.CommonUtils

class GuardDetailOtherGuardedFragment : AbstractGuardDetailDialogFragment() {

    override val guardType: AbstractGuardDetailDialogFragment.Type
        get() = AbstractGuardDetailDialogFragment.Type.SOMETHING_ELSE

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.guard_detail_other_guarded_fragment, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments

        val guardee = args?.getSerializable("key_guardee") as? User
        if (guardee != null) {
            val guarder = args?.getSerializable("key_guarder") as? User
            if (guarder != null) {
                val levelIcon = args?.getString("key_guard_level_icon") ?: ""

                // getInt returns 0 when the key is absent, so coinNum is null only when arguments
                // itself is null; it is put into the tip as text, so 50 becomes "50".
                val coinNum = args?.getInt("key_coin_num")
                if (coinNum != null) {
                    requireView().findViewById<TextView>(LanlingR.id.tip).setText(getString(R.string.guard_detail_other_guarded_tip, coinNum.toString()))
                    requireView().findViewById<UserNameTextView>(LanlingR.id.guarder_name).setUser(guarder)

                    AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(LanlingR.id.guarder_level), levelIconParam(levelIcon))
                    AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(LanlingR.id.guarder_avatar), guarderAvatarParam(guardee, guarder))
                    AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(LanlingR.id.guardee_avatar), guardeeAvatarParam(guardee))
                }
            }
        }

        // The replace button pops the fragment manager's back stack instead of dismissing, while
        // give-up and close dismiss the dialog.
        var button = this.view?.findViewById<Button>(LanlingR.id.replace_button)
        if (button != null) {
            CommonUtils.setOnClickListener(button) { fragmentManager?.popBackStack() }
        }

        button = this.view?.findViewById(LanlingR.id.give_up_button)
        if (button != null) {
            CommonUtils.setOnClickListener(button) { dismiss() }
        }

        var imageButton = this.view?.findViewById<ImageButton>(LanlingR.id.close)
        if (imageButton != null) {
            CommonUtils.setOnClickListener(imageButton) { dismiss() }
        }

        // setupWindow runs after the buttons are wired, whether or not the arguments could be
        // read.
        setupWindow()
    }
}
